/*
 * Read-only news envelope whose "response" array becomes NewsItem objects; status is primitive, so
 * a missing key makes isSuccess return false.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNewsApi {

    @SerializedName("response")
    public List<NewsItem> response;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public boolean status;

    public List<NewsItem> getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return status;
    }
}
