/*
 * Read-only envelope for a month's entries: Gson fills the MonthDays list, the message and the
 * status, and only getters are exposed.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMonthlyDaysApi {
    @SerializedName("response")
    public List<MonthDays> response;

    @SerializedName("message")
    public String message;

    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("status")
    public boolean status;

    public List<MonthDays> getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
