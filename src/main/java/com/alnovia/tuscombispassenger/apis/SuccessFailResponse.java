/*
 * Minimal reply carrying only a message and a boxed status; isSuccess returns null when the JSON
 * lacks "status".
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

public class SuccessFailResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public Boolean status;

    public String getMessage() {
        return message;
    }

    public Boolean isSuccess() {
        return status;
    }
}
