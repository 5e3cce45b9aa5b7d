package com.alnovia.tuscombispassenger;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.apis.FavouriteCompanyResponse;
import com.alnovia.tuscombispassenger.models.Passenger;
import com.alnovia.tuscombispassenger.models.ReservationItem;
import com.alnovia.tuscombispassenger.models.StopsItem;
import com.alnovia.tuscombispassenger.models.TripItem;
import com.alnovia.tuscombispassenger.models.WeekDaysItem;
import com.alnovia.tuscombispassenger.utils.Preference;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The application: one Volley queue for every request, and the booking state that the screens
 * hand on to each other.
 */
public class AppController extends Application {

    /**
     * Set in onCreate; getInstance and getLoggedInPassenger read it, so it is null before the
     * Application is created.
     */
    public static AppController instance;
    /**
     * The company colour MainActivity applied, or 0 while none is set.
     */
    public static int companyColor;

    /**
     * Made on the first addToRequestQueue call; it stays null until a request is sent.
     */
    public RequestQueue requestQueue;

    public FavouriteCompanyResponse selectedCompany;
    public TripItem selectedTrip;
    public StopsItem selectedStop;
    public ReservationItem editingReservation;
    public String editingTripEveryDayId;
    public boolean isPayByCash, isMonthlySelected, isMonthlyEditReservation;
    /**
     * Positions in R.array.weekDays; a set, so remove(position) removes that value, in order.
     */
    public TreeSet<Integer> selectedWeekDays = new TreeSet<>();
    public ArrayList<WeekDaysItem> selectedTripEveryDays = new ArrayList<>();

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Read from the stored "passenger" each time, so clearing the preference logs the passenger
     * out; null when none is stored.
     */
    public static Passenger getLoggedInPassenger() {
        String json = Preference.getInstance().getValue(instance, "passenger", "");
        // The empty default stands for "nothing stored", which gives null rather than a parse.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Passenger.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Every request of the app goes through this one queue.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /**
     * Clears only the editing state and the cash flag; the selected trip, stop, company, week days
     * and monthly choice are kept.
     */
    public void resetEditingMode() {
        editingReservation = null;
        editingTripEveryDayId = null;
        isMonthlyEditReservation = false;
        isPayByCash = false;
    }
}
