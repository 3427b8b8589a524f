/*
 * Stand-in for com.androidnetworking.interfaces.JSONObjectRequestListener (Fast Android
 * Networking). The library is not served by any registry here. Both methods are called on the main
 * thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
