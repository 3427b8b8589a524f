/*
 * Stand-in for com.androidnetworking.error.ANError (Fast Android Networking). The library is not
 * served by any registry here. It wraps the Volley failure of a request: getErrorCode() is the
 * HTTP status when the server answered (0 when no answer came, e.g. no connection, a timeout, or a
 * reply that is not a JSON object), getErrorDetail() names the kind of failure.
 */
package com.androidnetworking.error;

import com.android.volley.VolleyError;

/**
 * Lacks the library's getErrorBody; its detail is a Volley class name, not the library's strings.
 */
public class ANError extends Exception {

    private final int errorCode;
    private final String errorDetail;

    public ANError(VolleyError cause) {
        super(cause.getMessage(), cause);
        errorCode = cause.networkResponse != null ? cause.networkResponse.statusCode : 0;
        errorDetail = cause.getClass().getSimpleName();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "ANError{errorCode=" + errorCode + ", errorDetail=" + errorDetail + ", message=" + getMessage() + "}";
    }
}
