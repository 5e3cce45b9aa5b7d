/*
 * Gson model for one bookable trip day. It holds seats, counts, status and timing from the server
 * plus a local selection flag. Fields map to JSON keys through @SerializedName. Only freeSeats is
 * numeric; busySeats, totalseats and the cash and QR counts stay strings.
 */
package com.alnovia.tuscombispassenger.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class WeekDaysItem {

	@SerializedName("freeSeats")
	public int freeSeats;

	@SerializedName("date")
	public String date;

	@SerializedName("driver_id")
	public String driverId;

	@SerializedName("trip_id")
	public String tripId;

	@SerializedName("company_id")
	public String companyId;

	@SerializedName("tripday")
	public String tripday;

	@SerializedName("delay")
	public String delay;

	@SerializedName("cash_count")
	public String cashCount;

	@SerializedName("hours")
	public String hours;

	@SerializedName("id")
	public String id;

	/**
	 * Declared as Object, so it holds whatever Gson builds for that value: a string, a number, a
	 * map or null.
	 */
	@SerializedName("name")
	public Object name;

	@SerializedName("qr_count")
	public String qrCount;

	@SerializedName("status")
	public String status;

	@SerializedName("totalseats")
	public String totalseats;

	@SerializedName("busySeats")
	public String busySeats;

	@SerializedName("trip_title")
	public String tripTitle;

	@SerializedName("avoid_token")
	public String avoidToken;

	public String getAvoidToken() {
		return avoidToken;
	}

	public boolean isSelected;

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public int getFreeSeats(){
		return freeSeats;
	}

	public String getDate(){
		return date;
	}

	public String getDriverId(){
		return driverId;
	}

	public String getTripId(){
		return tripId;
	}

	public String getCompanyId(){
		return companyId;
	}

	public String getTripday(){
		return tripday;
	}

	public String getDelay(){
		return delay;
	}

	public String getCashCount(){
		return cashCount;
	}

	public String getHours(){
		return hours;
	}

	public String getId(){
		return id;
	}

	public Object getName(){
		return name;
	}

	public String getQrCount(){
		return qrCount;
	}

	public String getStatus(){
		return status;
	}

	public String getTotalseats(){
		return totalseats;
	}

	public String getBusySeats(){
		return busySeats;
	}

	public String getTripTitle(){
		return tripTitle;
	}

	/**
	 * Returns the id, so any widget that renders the item through toString displays its id.
	 */
	@NonNull
	@Override
	public String toString() {
		return id;
	}
}
