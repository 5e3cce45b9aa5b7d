/*
 * A stop entry built from a JSON object string or from the four-argument constructor, and passed
 * between screens as a Parcelable. Only title, hours, id and passenger count go into the parcel,
 * so status, time and distance come back null after a round trip. getDate and setDate are aliases
 * for the hours field.
 */
package com.alnovia.tuscombispassenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alnovia.tuscombispassenger.stops.OrderStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class StopsItem implements Parcelable {
    /**
     * These annotations affect Gson only; parseJSON reads its keys by hand, including
     * "passenger_count", which fills mPassengerCount.
     */
    @SerializedName("stoptitle")
    public String title;
    public String hours;
    @SerializedName("id")
    public String id;

    /**
     * No JSON key fills this field. It is set only through the constructor or setStatus, so
     * parseJSON leaves it null.
     */
    public OrderStatus mStatus;
    @SerializedName("time")
    public String time;
    @SerializedName("distance")
    public String distance;
    public String mPassengerCount;

    public StopsItem() {
    }

    /**
     * The date argument is stored in hours, the same field getDate returns.
     */
    public StopsItem(String title, String date, OrderStatus status,
                     String passengerCount) {
        this.title = title;
        hours = date;
        mStatus = status;
        mPassengerCount = passengerCount;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: title, hours, id and
     * passenger count.
     */
    public StopsItem(Parcel in) {
        this.title = in.readString();
        hours = in.readString();
        this.id = in.readString();
        this.mPassengerCount = in.readString();
    }

    /**
     * "stoptitle" and "id" are required; a missing one throws, the catch runs, and the method
     * returns null. The other keys are optional. The text "null" also ends in null here, because
     * new JSONObject rejects anything that is not an object.
     */
    public static StopsItem parseJSON(String jsonData) {
        StopsItem stop = new StopsItem();
        try {

            JSONObject obj = new JSONObject(jsonData);
            if (obj.has("hours")) {
                stop.setHours(obj.getString("hours"));
            }

            stop.setTitle(obj.getString("stoptitle"));
            stop.setId(obj.getString("id"));
            if (obj.has("time")) {
                stop.setTime(obj.getString("time"));
            }
            if (obj.has("distance")) {
                stop.setDistance(obj.getString("distance"));
            }
            if (obj.has("passenger_count")) {
                stop.setmPassengerCount(obj.getString("passenger_count"));
            }

            return stop;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both getDate and getHours return hours.
     */
    public String getDate() {
        return hours;
    }

    public String getDistance() {
        return distance;
    }

    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    public OrderStatus getStatus() {
        return mStatus;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getmPassengerCount() {
        return mPassengerCount;
    }

    public void setDate(String date) {
        hours = date;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(OrderStatus status) {
        mStatus = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmPassengerCount(String mPassengerCount) {
        this.mPassengerCount = mPassengerCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.hours);
        dest.writeString(this.id);
        dest.writeString(this.mPassengerCount);
    }

    public static final Parcelable.Creator<StopsItem> CREATOR = new Parcelable.Creator<StopsItem>(){
        @Override
        public StopsItem createFromParcel(Parcel source) {
            return new StopsItem(source);
        }

        @Override
        public StopsItem[] newArray(int size) {
            return new StopsItem[size];
        }
    };
}
