/*
 * Passenger profile mapped by Gson. Three fields are bound to snake_case keys and the rest are
 * marked @Expose under their own names. getId and setId work on different fields, which matters to
 * code that sends the passenger's id to the server. toString serializes the whole object with a
 * new Gson each time.
 */
package com.alnovia.tuscombispassenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Passenger {

    @SerializedName("passenger_type")
    public String passengerType;

    @SerializedName("passenger_code")
    public String passengerCode;

    @SerializedName("passenger_service_prices")
    public String passengerServicePrices;

    @Expose
    public String created;

    @Expose
    public String email;

    @Expose
    public String firstname;

    @Expose
    public String password;

    @Expose
    public String phone;

    @Expose
    public String ptype;

    @Expose
    public String usertype;

    @Expose
    public String uid;

    @Expose
    public String id;

    @Expose
    public String lastname;

    @Expose
    public String month;


    /**
     * Empty constructor
     */
    public Passenger() {
    }

    public String getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstname;
    }

    /**
     * Joins the two names with one space; a missing part prints as "null", so first name "x" with
     * a null last name gives "x null".
     */
    public String getFullName() {
        return this.firstname + " " + this.lastname;

    }

    /**
     * Returns uid, not id. getPassengerID returns id, setId writes id, and setUid writes uid, so a
     * value passed to setId never comes back from getId. ReservationFragment posts this uid value.
     */
    public String getId() {
        return uid;
    }

    public String getLastName() {
        return lastname;
    }

    public String getMonth() {
        return month;
    }

    public String getPassengerCode() {
        return passengerCode;
    }

    public String getPassengerID() {
        return id;
    }

    public String getPassengerServicePrices() {
        return passengerServicePrices;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPtype() {
        return ptype;
    }


    public String getUsertype() {
        return usertype;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstname = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastname = lastName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPassengerCode(String passengerCode) {
        this.passengerCode = passengerCode;
    }

    public void setPassengerServicePrices(String passengerServicePrices) {
        this.passengerServicePrices = passengerServicePrices;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so the JSON lists only the fields that are set,
        // under their serialized names.
        return new Gson().toJson(this);
    }
}
