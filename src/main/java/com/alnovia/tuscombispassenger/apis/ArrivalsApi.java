/*
 * Gson maps a JSON envelope with "response", "message" and "status" keys onto the public fields.
 * Callers then read the list of stops and the status flag through the accessors.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;
import com.alnovia.tuscombispassenger.models.StopsItem;

import java.util.List;

public class ArrivalsApi {

    @SerializedName("response")
    public List<StopsItem> response;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public Boolean status;

    public void setResponse(List<StopsItem> response) {
        this.response = response;
    }

    public List<StopsItem> getResponse() {
        return response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the boxed "status" value as read, which is null when the key was absent from the
     * JSON.
     */
    public Boolean isSuccess() {
        return status;
    }

}
