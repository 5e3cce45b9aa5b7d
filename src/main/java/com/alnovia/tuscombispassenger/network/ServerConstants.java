/*
 * Builds the full endpoint URLs of the REST API by appending each path to a base URL read from
 * preferences. Every URL is an instance field computed when the object is constructed, and
 * getInstance always constructs a new object. A changed "server" preference therefore reaches
 * callers on their next getInstance call, while an instance already held keeps the old URLs.
 */
package com.alnovia.tuscombispassenger.network;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.utils.Preference;

public class ServerConstants {
    /**
     * Paths are appended with no separator, so the stored base must end in "/". A base ending
     * "/restapi/" yields ".../restapi/Api/passenger", while one ending "/restapi" would yield
     * ".../restapiApi/passenger".
     */
    public String LOGIN_URL = getBaseUrl() + "Api/passenger";
    public String URL_SIGNUP = getBaseUrl() + "Api/passengerSignup";
    public String GET_TRIPS = getBaseUrl() + "Api/getTrips";
    public String GET_COMPANIES = getBaseUrl() + "Api/getAllCompanies";
    public String POST_MESSAGE = getBaseUrl() + "Api/message";
    public String FORGET_PASSWORD = getBaseUrl() + "Api/forgetpassword";
    public String GET_DAYS = getBaseUrl() + "Api/getDays";
    public String GET_WEEK_DAYS = getBaseUrl() + "Api/getWeekDays";
    public String GET_MONTH_DAYS = getBaseUrl() + "Api/getMonthlyBookingDays";
    public String GET_DEPARTMENTS = getBaseUrl() + "Api/getDepartments";
    public String UPDATE_DEPARTMENT = getBaseUrl() + "Api/updateDepartment";
    public String GET_STOPS = getBaseUrl() + "Api/getStop";
    public String GET_STOPS_ARRIVALS = getBaseUrl() + "Api/getStopsWithDistance";
    public String GET_MAPS_ARRIVAL = getBaseUrl() + "Api/getDriverAndTripInfo";
    public String RESERVE_STOPS = getBaseUrl() + "Api/ReserveStop";
    public String RESERVE_MONTHLY_WEEK_DAY = getBaseUrl() + "Api/reserveMonthlyWeekDays";
    public String RESERVE_MULTI_DAYS = getBaseUrl() + "Api/reserveMultiDays";
    public String UPDATE_STOPS = getBaseUrl() + "Api/updateReservation";
    public String CHECK_PASSENGER_CODE = getBaseUrl() + "Api/checkPassengerCode";
    public String CHECK_PASSENGER_PHONE = getBaseUrl() + "Api/checkPhone";
    public String DELETE_RESERVATION = getBaseUrl() + "Api/DeleteStopPassenger";
    public String CHANGE_PASSWORD = getBaseUrl() + "Api/changePassword";
    public String GETAVAILABLETRIP = getBaseUrl() + "Api/getAvailableTripsForAllCompany";
    public String UPDATEPASSENGER = getBaseUrl() + "Api/passengerUpdate";
    public String URL_VERIFICATION_CODE = getBaseUrl() + "Api/getOTP";
    public String GET_RESERVATIONS = getBaseUrl() + "Api/getReservations";
    public String GET_ALL_FAVOURITE_COMPANIES = getBaseUrl() + "Api/getAllFavouriteCompanies";
    public String ADD_FAVOURITE = getBaseUrl() + "Api/addFavourite";
    public String GET_FAVOURITE_COMPANIES = getBaseUrl() + "Api/getFavouriteCompanies";
    public String VERIFY_OTP = getBaseUrl() + "Api/verifyOTP";
    public String REMOVE_FAVOURITE = getBaseUrl() + "Api/removeFavourite";
    public String GET_NEWS = getBaseUrl() + "Api/getNews";
    public String UPDATE_TOKEN = getBaseUrl() + "Api/updateToken";
    public String GET_COMPANY_BY_DOMAIN = getBaseUrl() + "Api/getCompanyByDomain";
    /**
     * Static and not built from the base URL, unlike the fields around it.
     */
    public static String IS_CHOOSER = "isChooser";

    public String TERMS_CONDITION = getBaseUrl() + "Api/terms_status";


    // Base URL stored in preferences, with a built-in default
    public static String getBaseUrl() {
        // Reads key "server" on every call through the application instance; the built-in default
        // is used when no value is stored.
        return Preference.getGlobalInstance().getValue(AppController.getInstance(), "server", "https://transit.example/restapi/");
    }


    /**
     * Returns a fresh object each time rather than a cached one, which re-reads the base URL for
     * every endpoint.
     */
    public static ServerConstants getInstance() {
        return new ServerConstants();
    }
}
