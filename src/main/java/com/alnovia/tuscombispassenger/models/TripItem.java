/*
 * Carries one trip's summary between screens: parseJSON fills it from a server JSON object, and
 * the Parcelable methods let Android pass it inside an Intent or Bundle. Only eight of the twelve
 * fields come from JSON. busySeats, qrCount, cashCount and tripEverydatyId stay null or zero until
 * a setter assigns them. writeToParcel and the Parcel constructor must list the fields in the same
 * order and with the same types, or reading back shifts values into the wrong fields.
 */
package com.alnovia.tuscombispassenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TripItem implements Parcelable {

    public String title;
    public String hours;
    public String id;
    public String company_id;
    public String totalSeats;
    public String date;
    public String freeSeats;
    public String busySeats;
    /**
     * Plain ints, so an item never given counts reads 0 rather than null, unlike the string
     * fields.
     */
    public int qrCount;
    public int cashCount;
    public String tripEverydatyId;

    public String delay;

    /**
     * No-argument constructor used by parseJSON; every field starts null or zero.
     */
    public TripItem() {

    }


    public String getBusySeats() {
        return busySeats;
    }

    public void setBusySeats(String busySeats) {
        this.busySeats = busySeats;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    /**
     * Maps server keys that differ from the field names: "trip_title" goes to title, "trip_id" to
     * id and "freeseats" to freeSeats. A missing key or non-object text throws JSONException,
     * which is printed and turns the result into null.
     */
    public static TripItem parseJSON(String response) {
        TripItem tripItem = null;
        try {
            JSONObject jobj = new JSONObject(response);
            tripItem = new TripItem();
            tripItem.setTitle(jobj.getString("trip_title"));
            tripItem.setCompany_id(jobj.getString("company_id"));
            tripItem.setHours(jobj.getString("hours"));
            tripItem.setTotalSeats(jobj.getString("totalseats"));
            tripItem.setDate(jobj.getString("date"));
            tripItem.setId(jobj.getString("trip_id"));
            tripItem.setFreeSeats(jobj.getString("freeseats"));
            tripItem.setDelay(jobj.getString("delay"));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return tripItem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public void setTotalSeats(String totalSeats) {
        this.totalSeats = totalSeats;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFreeSeats() {
        return freeSeats;
    }

    public void setFreeSeats(String freeSeats) {
        this.freeSeats = freeSeats;
    }

    public int getQrCount() {
        return qrCount;
    }

    public void setQrCount(int qrCount) {
        this.qrCount = qrCount;
    }

    public int getCashCount() {
        return cashCount;
    }

    public void setCashCount(int cashCount) {
        this.cashCount = cashCount;
    }

    public String getTripEverydatyId() {
        return tripEverydatyId;
    }

    public void setTripEverydatyId(String tripEverydatyId) {
        this.tripEverydatyId = tripEverydatyId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: eight strings, two ints, then two strings. Any
        // reordering here must be mirrored in TripItem(Parcel).
        dest.writeString(this.title);
        dest.writeString(this.hours);
        dest.writeString(this.id);
        dest.writeString(this.company_id);
        dest.writeString(this.totalSeats);
        dest.writeString(this.date);
        dest.writeString(this.freeSeats);
        dest.writeString(this.busySeats);
        dest.writeInt(this.qrCount);
        dest.writeInt(this.cashCount);
        dest.writeString(this.tripEverydatyId);
        dest.writeString(this.delay);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. For example, swapping qrCount and
     * cashCount in only one of the two methods would silently exchange the two counts.
     */
    public TripItem(Parcel in) {
        this.title = in.readString();
        this.hours = in.readString();
        this.id = in.readString();
        this.company_id = in.readString();
        this.totalSeats = in.readString();
        this.date = in.readString();
        this.freeSeats = in.readString();
        this.busySeats = in.readString();
        this.qrCount = in.readInt();
        this.cashCount = in.readInt();
        this.tripEverydatyId = in.readString();
        this.delay = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild items from a parcel. newArray
     * supplies typed arrays when lists of items are parcelled.
     */
    public static final Creator<TripItem> CREATOR = new Creator<TripItem>() {
        @Override
        public TripItem createFromParcel(Parcel source) {
            return new TripItem(source);
        }

        @Override
        public TripItem[] newArray(int size) {
            return new TripItem[size];
        }
    };
}
