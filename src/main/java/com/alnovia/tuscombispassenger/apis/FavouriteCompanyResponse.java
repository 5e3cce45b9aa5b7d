/*
 * Holds one company record as sent by the server, used alone inside CompanyByDomainApi and as list
 * items in GetAllFavouriteCompaniesApi. Every field except the reservation flag is kept as a
 * string, including id and created, so nothing is parsed or checked here. toString serialises the
 * object back to JSON through Gson, so the printed form uses the wire keys.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FavouriteCompanyResponse {

    @SerializedName("color")
    public String color;

    @SerializedName("created")
    public String created;

    @SerializedName("id")
    public String id;

    @SerializedName("logo")
    public String logo;

    @SerializedName("name")
    public String name;

    @SerializedName("p_id")
    public String pId;

    /**
     * The company's own "status" string, separate from the envelope's boolean status.
     */
    @SerializedName("status")
    public String status;

    /**
     * Boxed, so a missing key leaves it null, and isReservationDisabled returns that null
     * unchanged.
     */
    @SerializedName("disable_reservation")
    public Boolean disableReservation;

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated() {
        return created;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getPId() {
        return pId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public Boolean isReservationDisabled() {
        return disableReservation;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call; the output uses the @SerializedName keys, for example
        // "p_id" rather than pId, and Gson leaves out null fields by default.
        return new Gson().toJson(this);
    }
}
