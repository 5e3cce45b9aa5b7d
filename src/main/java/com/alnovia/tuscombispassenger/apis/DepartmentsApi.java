/*
 * Top-level department envelope: Gson parses "response" into a DepartmentResponse, which carries
 * the Department list, next to the message text and the status flag.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

public class DepartmentsApi {

    @SerializedName("response")
    public DepartmentResponse response;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public Boolean status;

    public void setResponse(DepartmentResponse response) {
        this.response = response;
    }

    public DepartmentResponse getResponse() {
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
     * Returns the boxed value, which is null when the "status" key is absent.
     */
    public Boolean getStatus() {
        return status;
    }

}
