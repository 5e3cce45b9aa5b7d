/*
 * Envelope for the list of companies: Gson fills "response" with one FavouriteCompanyResponse per
 * array element, next to the message and the status flag.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllFavouriteCompaniesApi {

    @SerializedName("response")
    public List<FavouriteCompanyResponse> response;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public Boolean status;

    public void setResponse(List<FavouriteCompanyResponse> response) {
        this.response = response;
    }

    public List<FavouriteCompanyResponse> getResponse() {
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
     * Returns the boxed "status" value as read: null if the key was missing, true or false
     * otherwise.
     */
    public Boolean isSucess() {
        return status;
    }
}
