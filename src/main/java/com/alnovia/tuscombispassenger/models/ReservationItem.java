/*
 * A reservation row that is parsed from one JSON object string, shown by the reservation list, and
 * passed between screens as a Parcelable. parseJSON returns null for the literal text "null" or
 * when any required key is missing; "date" is the only optional key. The parcel constructor and
 * writeToParcel must keep the same field order, or the fields come back shifted.
 */
package com.alnovia.tuscombispassenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationItem implements Parcelable {
    public String reservation_id;
    public String trip_title;
    public String month, date;
    public String hours;
    public String isActive;
    public String is_cash;
    public String companyName;
    public String company_id;
    public String stopTitle;

    public ReservationItem() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: id, title, month, date,
     * hours, isActive, company name, stop title, is_cash and company_id. A new field needs the
     * same slot in both methods.
     */
    public ReservationItem(Parcel in){
        this.reservation_id= in.readString();
        this.trip_title= in.readString();
        this.month= in.readString();
        this.date= in.readString();
        this.hours= in.readString();
        this.isActive= in.readString();
        this.companyName= in.readString();
        this.stopTitle= in.readString();
        this.is_cash= in.readString();
        this.company_id= in.readString();
    }
    public static ReservationItem parseJSON(String jsonData) {
        ReservationItem reservation = new ReservationItem();
        try {
            // The literal text "null", which the list reply's getString gives for a JSON null
            // element, skips parsing and falls through to the null return.
            if (!jsonData.equals("null")) {
                JSONObject obj = new JSONObject(jsonData);
                // Each getString except the one for date throws JSONException when its key is
                // absent. The catch turns that into a null return, so the caller drops the row.
                reservation.setReservationId(obj.getString("reservation_id"));
                reservation.setTripTitle(obj.getString("trip_title"));
                reservation.setMonth(obj.getString("month"));
                // When "date" is absent it stays null, and that null is what makes the list
                // relabel and display the month instead.
                if (obj.has("date")) {
                    reservation.setDate(obj.getString("date"));
                }
                reservation.setHours(obj.getString("hours"));
                reservation.setIsActive(obj.getString("is_active"));
                reservation.setStopTitle(obj.getString("stoptitle"));
                reservation.setIsCash(obj.getString("is_cash"));
                // The company name comes from the "name" key, and the stop title from "stoptitle"
                // at 650.
                reservation.setCompanyName(obj.getString("name"));
                reservation.setCompany_id(obj.getString("company_id"));

                return reservation;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getDate() {
        return date;
    }

    public String getHours() {
        return hours;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getMonth() {
        return month;
    }

    public String getReservation_id() {
        return reservation_id;
    }

    public String getStopTitle() {
        return stopTitle;
    }

    public String getTripTitle() {
        return trip_title;
    }

    /**
     * The underscore and camelCase accessor pairs, getTrip_title and getTripTitle,
     * setReservation_id and setReservationId, each read or write the same field.
     */
    public String getTrip_title() {
        return trip_title;
    }

    public String isCash() {
        return is_cash;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsCash(String is_cash) {
        this.is_cash = is_cash;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setReservationId(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public void setStopTitle(String stopTitle) {
        this.stopTitle = stopTitle;
    }

    public void setTripTitle(String trip_title) {
        this.trip_title = trip_title;
    }

    public void setTrip_title(String trip_title) {
        this.trip_title = trip_title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reservation_id);
        dest.writeString(this.trip_title);
        dest.writeString(this.month);
        dest.writeString(this.date);
        dest.writeString(this.hours);
        dest.writeString(this.isActive);
        dest.writeString(this.companyName);
        dest.writeString(this.stopTitle);
        dest.writeString(this.is_cash);
        dest.writeString(this.company_id);
    }

    /**
     * Parcelable needs this CREATOR to rebuild the item from an intent extra such as the
     * "reservation" one the list sends.
     */
    public static final Parcelable.Creator<ReservationItem> CREATOR = new Parcelable.Creator<ReservationItem>(){
        @Override
        public ReservationItem createFromParcel(Parcel source) {
            return new ReservationItem(source);
        }

        @Override
        public ReservationItem[] newArray(int size) {
            return new ReservationItem[size];
        }
    };
}
