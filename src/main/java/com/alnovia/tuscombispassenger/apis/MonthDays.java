/*
 * Holds one dated entry from GetMonthlyDaysApi, tying the tripeveryday, stop-passenger and company
 * ids to a date. All four are plain strings with getters only, so the date format is whatever the
 * server sends.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

public class MonthDays {

    @SerializedName("tripeveryday_id")
    public String tripeverydayId;

    @SerializedName("stop_passenger_id")
    public String stopPassengerId;

    @SerializedName("company_id")
    public String companyId;

    @SerializedName("date")
    public String date;

    public String getTripeverydayId() {
        return tripeverydayId;
    }

    public String getStopPassengerId() {
        return stopPassengerId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDate() {
        return date;
    }
}
