package com.alnovia.tuscombispassenger.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs a failed request; the callers' callbacks are not called for it.
 */
public class VolleyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf keeps a null error from failing; the throwable's stack trace is logged
        // with it.
        Log.e("VOLLEY_ERROR", String.valueOf(error), error);
    }
}
