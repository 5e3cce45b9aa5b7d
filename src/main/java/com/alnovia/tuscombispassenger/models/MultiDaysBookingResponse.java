/*
 * Gson target for a booking reply that carries a status flag, a message and a list of strings,
 * read through getters only.
 */
package com.alnovia.tuscombispassenger.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiDaysBookingResponse {
    @SerializedName("message")
    public String message;
    @SerializedName("response")
    public List<String> response;
    @SerializedName("status")
    public boolean status;

    public String getMessage() {
        return message;
    }

    public List<String> getResponse() {
        return response;
    }

    public boolean isStatus() {
        return status;
    }
}
