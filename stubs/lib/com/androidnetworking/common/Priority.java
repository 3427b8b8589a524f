/*
 * Stand-in for com.androidnetworking.common.Priority (Fast Android Networking). The library is not
 * served by any registry here; FANUploadSite uses MEDIUM and HIGH, which map onto Volley's queue
 * priorities.
 */
package com.androidnetworking.common;

import com.android.volley.Request;

/**
 * The library also has LOW and IMMEDIATE; this stub has neither.
 */
public enum Priority {
    MEDIUM(Request.Priority.NORMAL),
    HIGH(Request.Priority.HIGH);

    final Request.Priority volleyPriority;

    Priority(Request.Priority volleyPriority) {
        this.volleyPriority = volleyPriority;
    }
}
