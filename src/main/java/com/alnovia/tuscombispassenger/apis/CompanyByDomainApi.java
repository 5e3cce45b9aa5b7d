/*
 * Envelope for a single company record: Gson fills the nested FavouriteCompanyResponse plus the
 * message and status from the same keys the other response classes use.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

public class CompanyByDomainApi {

    @SerializedName("response")
    public FavouriteCompanyResponse response;

    @SerializedName("message")
    public String message;

    /**
     * Primitive boolean, so a missing "status" key reads as false rather than null.
     */
    @SerializedName("status")
    public boolean status;

    public FavouriteCompanyResponse getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setResponse(FavouriteCompanyResponse response) {
        this.response = response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
