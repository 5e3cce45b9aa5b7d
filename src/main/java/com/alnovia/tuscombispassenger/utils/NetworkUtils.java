/*
 * Wraps each passenger-side server call as a Volley POST request: every method builds a parameter
 * map, takes values such as the passenger id, selected company, pay-by-cash flag or chosen days
 * from the shared AppController state, wraps them in a CustomRequest for an endpoint from
 * ServerConstants, and adds it to the app-wide request queue. Results come back asynchronously
 * through the DeliveryBoy callback, either as the raw response string or after parsing with Gson
 * or org.json, and transport errors go to a VolleyErrorListener. Some methods also pass
 * CustomRequest an activity and a status text such as "Requesting...". AppController's logged-in
 * passenger, and for some calls its selected company or editing reservation, must be set before
 * calling.
 */
package com.alnovia.tuscombispassenger.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.DepartmentResponse;
import com.alnovia.tuscombispassenger.apis.DepartmentsApi;
import com.alnovia.tuscombispassenger.apis.FavouriteCompanyResponse;
import com.alnovia.tuscombispassenger.apis.GetAllFavouriteCompaniesApi;
import com.alnovia.tuscombispassenger.apis.GetMonthlyDaysApi;
import com.alnovia.tuscombispassenger.apis.MonthDays;
import com.alnovia.tuscombispassenger.apis.SuccessFailResponse;
import com.alnovia.tuscombispassenger.models.Company;
import com.alnovia.tuscombispassenger.models.Passenger;
import com.alnovia.tuscombispassenger.models.TripEverydayItem;
import com.alnovia.tuscombispassenger.models.WeekDaysItem;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkUtils {
    /**
     * Shared instance created by getInstance. The constructor stays public, so callers can also
     * make separate instances with their own activity.
     */
    public static NetworkUtils instance;
    /**
     * Supplies string resources and the Toast context inside the listeners. It is also the
     * CustomRequest activity for the methods that take no activity parameter.
     */
    public Activity activity;

    public NetworkUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the instance on the first call only. Later calls return that instance and ignore
     * their argument, so the activity field stays the one passed first.
     */
    public static NetworkUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new NetworkUtils(activity);
        }
        return instance;
    }

    /**
     * Sends the company ids as one string under company_ids, with the passenger's getId() as pid.
     * Delivers true only when the reply parses to a SuccessFailResponse whose isSuccess() is true,
     * and false otherwise. The request uses the activity parameter, not the field.
     */
    public void addFavouriteCompany(Activity activity, String companyIds, final DeliveryBoy<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", AppController.getLoggedInPassenger().getId());
        params.put("company_ids", companyIds);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().ADD_FAVOURITE, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        // Trimming strips surrounding whitespace before Gson parses. An empty
                        // reply makes fromJson return null, which the outer else branch turns into
                        // false.
                        SuccessFailResponse successFailResponse = new Gson().fromJson(response.trim(), SuccessFailResponse.class);
                        if (successFailResponse != null) {
                            if (successFailResponse.isSuccess()) {
                                callback.deliver(true);
                            } else {
                                callback.deliver(false);
                            }
                        } else {
                            callback.deliver(false);
                        }
                    }
                }, new VolleyErrorListener(), activity, "Requesting...");

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * The raw response string is delivered unparsed, so the caller must decide whether the change
     * succeeded.
     */
    public void changePassword(final DeliveryBoy callback, String email, String oldPassword, String newPassword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().CHANGE_PASSWORD, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener(), activity, "Updating");

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Delivers the server's isSuccess() flag for the given code. This request is built without an
     * activity or status text.
     */
    public void checkPassengerCode(final DeliveryBoy<Boolean> callback, String passengerCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passenger_code", passengerCode);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().CHECK_PASSENGER_CODE, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        SuccessFailResponse successFailResponse = new Gson().fromJson(response, SuccessFailResponse.class);
                        callback.deliver(successFailResponse.isSuccess());
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Same flow as checkPassengerCode, keyed by phone instead of passenger code.
     */
    public void checkPassengerPhone(final DeliveryBoy<Boolean> callback, String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().CHECK_PASSENGER_PHONE, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        SuccessFailResponse successFailResponse = new Gson().fromJson(response, SuccessFailResponse.class);
                        callback.deliver(successFailResponse.isSuccess());
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * The server takes the reservation id under the key "stop_id".
     */
    public void deleteReservation(final DeliveryBoy callback, String reservationId, String companyId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stop_id", reservationId);
        // Here pid is getPassengerID(), while the favourite-company calls send getId() as pid. The
        // two getters are not interchangeable for these endpoints.
        params.put("pid", AppController.getLoggedInPassenger().getPassengerID());
        params.put("company_id", companyId);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().DELETE_RESERVATION, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener(), activity, activity.getString(R.string.deleting));

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Changes the stop of an existing reservation. company_id comes from AppController's
     * editingReservation, which must be set before this call. is_cash is sent as the text "true"
     * or "false".
     */
    public void editStop(final DeliveryBoy callback, String reservationId, String stopId,String triveveryDayId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservation_id", reservationId);
        params.put("stop_id", stopId);
        params.put("passenger_id", AppController.getLoggedInPassenger().getPassengerID());
        params.put("company_id", AppController.getInstance().editingReservation.getCompany_id());
        params.put("is_cash", Boolean.toString(AppController.getInstance().isPayByCash));
        // tripeveryday_id is added only when given, so for a null argument the key is absent from
        // the request rather than sent empty.
        if(triveveryDayId!=null)
            params.put("tripeveryday_id", triveveryDayId);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().UPDATE_STOPS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * The request is tied to the activity parameter, but the status text is read through the
     * field's activity.
     */
    public void forgetPassword(final DeliveryBoy callback, String email, Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().FORGET_PASSWORD, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener(), activity, this.activity.getString(R.string.submiting));

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Delivers the parsed list on success. It delivers null for an empty reply or when isSucess()
     * is false, so callers must handle null.
     */
    public void getAllFavouriteCompanies(Activity activity, final DeliveryBoy<List<FavouriteCompanyResponse>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", AppController.getLoggedInPassenger().getId());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_ALL_FAVOURITE_COMPANIES, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        GetAllFavouriteCompaniesApi allFavouriteCompaniesApi = new Gson().fromJson(response.trim(), GetAllFavouriteCompaniesApi.class);
                        if (allFavouriteCompaniesApi != null) {
                            if (allFavouriteCompaniesApi.isSucess()) {
                                callback.deliver(allFavouriteCompaniesApi.getResponse());
                            } else {
                                callback.deliver(null);
                            }
                        } else {
                            callback.deliver(null);
                        }
                    }
                }, new VolleyErrorListener(), activity, activity.getString(R.string.fetching_companies));

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Sends the id under passenger_id and delivers the raw reply string.
     */
    public void getAvailableTrip(final DeliveryBoy callback, String passgerID) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("passenger_id", passgerID);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GETAVAILABLETRIP, param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener(), activity, "Updating");

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Parses the reply as a JSON array of company objects. The callback runs only with a non-empty
     * list: a reply containing "fail" shows a Toast instead, and an empty array or a JSON parse
     * error delivers nothing.
     */
    public void getCompanies(final DeliveryBoy callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", AppController.getLoggedInPassenger().getId());
        // Created per call and filled inside the listener, so each delivery gets its own list.
        final ArrayList<Company> companies = new ArrayList<>();
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_COMPANIES, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This is a plain substring test. Any reply with "fail" anywhere in its text takes
                // this branch and never reaches the JSON parse.
                if (response.contains("fail")) {
                    Log.e("NetworkHelper", response);
                    Toast.makeText(activity, R.string.unable_to_fetch_companies, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONArray jArray = new JSONArray(response);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            // Each element is read back as its JSON text and handed to
                            // Company.parseJSON.
                            Company company = Company.parseJSON(jArray.getString(i));
                            companies.add(company);
                        }
                        callback.deliver(companies);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new VolleyErrorListener());
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    public void getDepartments(final DeliveryBoy<DepartmentResponse> callback) {
        String email = AppController.getLoggedInPassenger().getEmail();
        String domain = AppController.getLoggedInPassenger().getEmail().substring(email.indexOf("@") + 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("domain", domain);
        params.put("uid", AppController.getLoggedInPassenger().getId());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_DEPARTMENTS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DepartmentsApi departmentsApi = new Gson().fromJson(response, DepartmentsApi.class);
                        // Nothing is delivered when parsing yields null, status is false or the
                        // response part is null.
                        if (departmentsApi != null && departmentsApi.getStatus()) {
                            if (departmentsApi.getResponse() != null) {
                                callback.deliver(departmentsApi.getResponse());
                            }
                        }
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Delivers the month-day list only when isStatus() is true. Any RuntimeException during
     * parsing, including a Gson syntax error or a null parse result, is printed and the callback
     * is not called.
     */
    public void getMonthDays(final DeliveryBoy<List<MonthDays>> callback, String stopPassengerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stop_passenger_id", stopPassengerId);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_MONTH_DAYS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            GetMonthlyDaysApi getMonthlyDaysApi = new Gson().fromJson(response, GetMonthlyDaysApi.class);
                            if (getMonthlyDaysApi.isStatus()) {
                                callback.deliver(getMonthlyDaysApi.getResponse());
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Uses the same endpoint as getTripEveryday but delivers only the first array element as a
     * single TripEverydayItem. An empty array or a "fail" reply delivers nothing.
     */
    public void getSingleTripEveryday(final DeliveryBoy callback, String company_id, String trip_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", company_id);
        params.put("trip_id", trip_id);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_DAYS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("fail")) {
                    Log.e("NetworkHelper", response);
                    Toast.makeText(activity, activity.getString(R.string.unable_to_fetch_trips), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONArray jArray = new JSONArray(response);
                    if (jArray.length() > 0) {
                        TripEverydayItem tripEverydayItem = TripEverydayItem.parseJSON(jArray.getString(0));
                        callback.deliver(tripEverydayItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new VolleyErrorListener());
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * The parameter activity shadows the field. The Toast therefore reaches the field through
     * NetworkUtils.this, while the parameter is used only for the request and its "fetching trips"
     * text.
     */
    public void getTripEveryday(final DeliveryBoy callback, String company_id, String trip_id, Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", company_id);
        params.put("trip_id", trip_id);
        final ArrayList<TripEverydayItem> tripEverydayItems = new ArrayList<>();
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_DAYS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same substring test as in getCompanies: any reply containing "fail" shows the
                // Toast and returns without delivering.
                if (response.contains("fail")) {
                    Log.e("NetworkHelper", response);
                    Toast.makeText(NetworkUtils.this.activity, NetworkUtils.this.activity.getString(R.string.unable_to_fetch_trips), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONArray jArray = new JSONArray(response);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            TripEverydayItem tripEverydayItem = TripEverydayItem.parseJSON(jArray.getString(i));
                            tripEverydayItems.add(tripEverydayItem);
                        }
                        callback.deliver(tripEverydayItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new VolleyErrorListener(), activity, activity.getString(R.string.fetching_trips));
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Same shape as getTripEveryday, but for the weekly endpoint. Each element is mapped straight
     * into WeekDaysItem with Gson instead of a parseJSON helper.
     */
    public void getWeeklyTripEveryday(final DeliveryBoy<ArrayList<WeekDaysItem>> callback, String company_id, String trip_id, Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", company_id);
        params.put("trip_id", trip_id);
        final ArrayList<WeekDaysItem> weekDaysItems = new ArrayList<>();
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_WEEK_DAYS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("fail")) {
                    Log.e("NetworkHelper", response);
                    Toast.makeText(NetworkUtils.this.activity, NetworkUtils.this.activity.getString(R.string.unable_to_fetch_trips), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONArray jArray = new JSONArray(response);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            // Gson raises its own runtime exception on malformed element text.
                            // That is not a JSONException, so it leaves the catch below and
                            // propagates out of the listener.
                            WeekDaysItem weekDaysItem = new Gson().fromJson(jArray.getString(i), WeekDaysItem.class);
                            weekDaysItems.add(weekDaysItem);
                        }
                        callback.deliver(weekDaysItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new VolleyErrorListener(), activity, activity.getString(R.string.fetching_trips));
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Sends the company under cid, unlike company_ids in addFavouriteCompany. When the reply
     * parses to null, the callback is skipped rather than called with false.
     */
    public void removeFavouriteCompany(String companyId, final DeliveryBoy<Boolean> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", AppController.getLoggedInPassenger().getId());
        params.put("cid", companyId);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().REMOVE_FAVOURITE, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        SuccessFailResponse successFailResponse = new Gson().fromJson(response.trim(), SuccessFailResponse.class);
                        if (successFailResponse != null) {
                            callback.deliver(successFailResponse.isSuccess());
                        }
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Reads selectedCompany and selectedWeekDays from AppController, which must both be set.
     * source_id is always the literal "1".
     */
    public void reserveMonthlyWeekDay(final DeliveryBoy callback, String stopsIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stop_id", stopsIds);
        params.put("passenger_id", AppController.getLoggedInPassenger().getPassengerID());
        params.put("company_id", AppController.getInstance().selectedCompany.getId());
        params.put("is_cash", Boolean.toString(AppController.getInstance().isPayByCash));
        params.put("source_id", "1");
        // TextUtils.join joins the elements' toString values with commas. For example, a list of
        // 1, 3 and 5 becomes "1,3,5".
        params.put("weekdays", TextUtils.join(",", AppController.getInstance().selectedWeekDays));
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().RESERVE_MONTHLY_WEEK_DAY, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Takes the stop ids as one prepared string. Company, pay-by-cash flag and chosen days come
     * from AppController.
     */
    public void reserveMultiDays(final DeliveryBoy<String> callback, String stopsIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stop_id", stopsIds);
        params.put("passenger_id", AppController.getLoggedInPassenger().getPassengerID());
        params.put("company_id", AppController.getInstance().selectedCompany.getId());
        params.put("is_cash", Boolean.toString(AppController.getInstance().isPayByCash));
        params.put("source_id", "1");
        // tripeveryday_id is added only when selectedTripEveryDays is non-null. An empty list
        // would still be sent, as an empty string.
        if(AppController.getInstance().selectedTripEveryDays!=null)
        params.put("tripeveryday_id", TextUtils.join(",", AppController.getInstance().selectedTripEveryDays));
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().RESERVE_MULTI_DAYS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Unlike reserveMultiDays, the trip-everyday ids arrive already joined as a parameter and are
     * skipped when null. Company and pay-by-cash flag still come from AppController.
     */
    public void reserveStop(final DeliveryBoy callback, String stopsIds,String tripeverydayIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stop_id", stopsIds);
        params.put("passenger_id", AppController.getLoggedInPassenger().getPassengerID());
        params.put("company_id", AppController.getInstance().selectedCompany.getId());
        params.put("is_cash", Boolean.toString(AppController.getInstance().isPayByCash));
        params.put("source_id", "1");
        if(tripeverydayIds!=null)
            params.put("tripeveryday_id", tripeverydayIds);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().RESERVE_STOPS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Posts the message with getPassengerID() as pid and delivers the raw reply.
     */
    public void sendMessagetoCompany(final DeliveryBoy callback, String companyId, String messageString) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", companyId);
        params.put("message", messageString);
        params.put("pid", AppController.getLoggedInPassenger().getPassengerID());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().POST_MESSAGE, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener(), activity, activity.getString(R.string.sending_message));

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Derives the domain exactly as getDepartments does. It delivers the parsed
     * SuccessFailResponse, which is null for an empty reply.
     */
    public void updateDepartment(final DeliveryBoy<SuccessFailResponse> callback, String id) {
        Passenger passenger = AppController.getLoggedInPassenger();
        String email = passenger.getEmail();
        String domain = passenger.getEmail().substring(email.indexOf("@") + 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("dept_id", id);
        params.put("domain", domain);
        params.put("uid", passenger.getId());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().UPDATE_DEPARTMENT, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SuccessFailResponse successFailResponse = new Gson().fromJson(response, SuccessFailResponse.class);
                        callback.deliver(successFailResponse);
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Sends the fields of the passed passenger, not the logged-in one, with id from getId(). The
     * reply is delivered raw.
     */
    public void updatePassenger(final DeliveryBoy<String> callback, Passenger thisPassenger) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", thisPassenger.getEmail());
        params.put("phone", thisPassenger.getPhone());
        params.put("firstname", thisPassenger.getFirstName());
        params.put("lastname", thisPassenger.getLastName());
        params.put("id", thisPassenger.getId());
        params.put("passenger_code", thisPassenger.getPassengerCode());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().UPDATEPASSENGER, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        callback.deliver(response);
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * The only method here that checks the callback for null, so callers may pass null when they
     * do not need the reply.
     */
    public void updateToken(final DeliveryBoy<String> callback, String token) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("uid", AppController.getLoggedInPassenger().getId());
        body.put("is_android", "1");
        // Unlike the string values, app_version is put as an int and boxed to Integer in the
        // Object map.
        body.put("app_version", 8);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().UPDATE_TOKEN, body,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        if (callback != null) {
                            callback.deliver(response);
                        }
                    }
                }, new VolleyErrorListener());

        AppController.getInstance().addToRequestQueue(customRequest);
    }
}
