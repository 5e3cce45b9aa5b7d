/*
 * Sends a form POST through Volley and delivers the reply text to a listener. getParams turns each
 * value into text. parseNetworkResponse decodes the body with the charset from the response
 * headers. With the longer constructor, a progress dialog opens at construction and closes on
 * either outcome before the callback runs.
 */
package com.alnovia.tuscombispassenger.network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts its params as a form and hands the answer's text to the listener. Made with an Activity
 * and a message, it shows a progress dialog until the answer or the error comes.
 */
public class CustomRequest extends Request<String> {

    public final Map<String, Object> params;
    public final Response.Listener<String> listener;
    /**
     * Null when the short constructor is used; closeProgress handles that case.
     */
    public ProgressDialog progressDialog;

    public CustomRequest(int method, String url, HashMap<String, Object> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    public CustomRequest(int method, String url, HashMap<String, Object> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener,
                         Activity activity, String message) {
        this(method, url, params, listener, errorListener);
        // The last argument makes the dialog indeterminate; it opens as soon as the request is
        // built, before it is queued.
        progressDialog = ProgressDialog.show(activity, null, message, true);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns numbers into decimal text and null into "null"; Volley encodes
            // this map as the request body.
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return form;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the Content-Type header, falling back to UTF-8 when none is
        // given.
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        // The dialog is closed before the listener runs, so the listener can open its own dialog.
        closeProgress();
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        closeProgress();
        // The superclass passes the error to the error listener given in the constructor.
        super.deliverError(error);
    }

    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
