/*
 * Holds one dated run of a trip as plain strings, built from JSON object text by parseJSON, which
 * fills every field through its setter. The fields are public and also have getter/setter pairs,
 * so callers may use either and both reach the same storage. Values that look numeric, such as
 * seat counts, delay and cash or QR counts, are kept as text, so any arithmetic needs parsing by
 * the caller.
 */
package com.alnovia.tuscombispassenger.models;

import org.json.JSONException;
import org.json.JSONObject;

public class TripEverydayItem {

    public String id;
    public String date;
    public String delay;
    public String trip_id;
    /**
     * Seat totals and busy counts stay strings exactly as received. Comparing them as text would
     * order "10" before "9", so parse them first.
     */
    public String busySeats;
    public String company_id;
    public String hours;
    public String totalseats;
    public String driver_id;
    public String status;
    public String cash_count;
    public String qr_count;

    /**
     * Filled from key "avoid_token" like the other fields and kept as an unparsed string.
     */
    public String avoid_token;

    /**
     * Reads all thirteen keys with getString, which throws JSONException when a key is absent. One
     * missing key, or text that is not a JSON object, makes the whole parse return null instead of
     * a partly filled item.
     */
    public static TripEverydayItem parseJSON(String response) {
        TripEverydayItem tripItem = null;
        try {
            JSONObject jobj = new JSONObject(response);
            // The item is created only after the text parses as an object, so a malformed string
            // never yields an instance.
            tripItem = new TripEverydayItem();
            tripItem.setId(jobj.getString("id"));
            tripItem.setDate(jobj.getString("date"));
            tripItem.setBusySeats(jobj.getString("busySeats"));
            tripItem.setCompany_id(jobj.getString("company_id"));
            tripItem.setDelay(jobj.getString("delay"));
            tripItem.setHours(jobj.getString("hours"));
            tripItem.setTotalseats(jobj.getString("totalseats"));
            tripItem.setDriver_id(jobj.getString("driver_id"));
            tripItem.setTrip_id(jobj.getString("trip_id"));
            tripItem.setCash_count(jobj.getString("cash_count"));
            tripItem.setQr_count(jobj.getString("qr_count"));
            tripItem.setAvoid_token(jobj.getString("avoid_token"));
            tripItem.setStatus(jobj.getString("status"));

        } catch (JSONException e) {
            // The error is only printed, so callers must check the returned value for null.
            e.printStackTrace();
            return null;
        }
        return tripItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getBusySeats() {
        return busySeats;
    }

    public void setBusySeats(String busySeats) {
        this.busySeats = busySeats;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getTotalseats() {
        return totalseats;
    }

    public void setTotalseats(String totalseats) {
        this.totalseats = totalseats;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCash_count() {
        return cash_count;
    }

    public void setCash_count(String cash_count) {
        this.cash_count = cash_count;
    }

    public String getQr_count() {
        return qr_count;
    }

    public void setQr_count(String qr_count) {
        this.qr_count = qr_count;
    }

    public String getAvoid_token() {
        return avoid_token;
    }

    public void setAvoid_token(String avoid_token) {
        this.avoid_token = avoid_token;
    }
}
