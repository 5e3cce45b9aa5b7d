/*
 * Holds one arrival record for Gson. Each SerializedName annotation binds a public field to its
 * lowercase or snake_case JSON key, and every value, coordinates and distance included, is kept as
 * a String. The getters and setters read and write those same fields without conversion.
 */
package com.alnovia.tuscombispassenger.models;

import com.google.gson.annotations.SerializedName;

public class Arrivals {
    @SerializedName("company_id")
    public String CompanyId;
    /**
     * This annotation applies to Distance even with the blank line between them, so the "distance"
     * key fills Distance.
     */
    @SerializedName("distance")

    public String Distance;
    @SerializedName("id")
    public String Id;
    @SerializedName("latitude")
    public String Latitude;
    @SerializedName("longitude")
    public String Longitude;
    @SerializedName("stoptitle")
    public String Stoptitle;
    @SerializedName("time")
    public String Time;
    @SerializedName("tripid")
    public String Tripid;

    public String getCompanyId() {
        return CompanyId;
    }

    public String getDistance() {
        return Distance;
    }

    public String getId() {
        return Id;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getStoptitle() {
        return Stoptitle;
    }

    public String getTime() {
        return Time;
    }

    public String getTripid() {
        return Tripid;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setStoptitle(String stoptitle) {
        Stoptitle = stoptitle;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setTripid(String tripid) {
        Tripid = tripid;
    }
}
