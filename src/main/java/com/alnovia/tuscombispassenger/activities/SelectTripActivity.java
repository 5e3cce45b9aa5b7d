/*
 * Shows the trips that the logged-in passenger can book, fetched once when the screen is created,
 * and passes the tapped trip on to the next screen. onCreate builds a POST from shared
 * AppController state: the passenger, a company taken from the reservation being edited or else
 * from the selected company, and a chooser flag read from the intent. The JSON array in the reply
 * is parsed into tripItems, and then the adapter is refreshed. The adapter reads tripItems
 * directly, so a list position is also a tripItems index. A tap stores that trip in
 * AppController.selectedTrip before the next activity starts.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.TripItem;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectTripActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Backing list for the adapter, filled in server order in the same loop as tripJsonList, so
     * index i of both lists refers to the same trip.
     */
    public ArrayList<TripItem> tripItems;
    public ListView tripListView;
    /**
     * True only when the intent's IS_CHOOSER extra is true. It adds is_arrival_screen to the
     * request and sends taps to the arrival-time map instead of the booking flow.
     */
    public boolean isChooserMode;
    /**
     * Raw JSON text of each trip, aligned by index with tripItems. It stays null until a reply
     * that is not a failure reaches the parsing step.
     */
    public ArrayList<String> tripJsonList;


    @Override
    public void onBackPressed() {
        // After the normal back handling, the shared editing mode in AppController is also reset.
        // The home arrow reaches this method too, through onOptionsItemSelected.
        super.onBackPressed();
        AppController.getInstance().resetEditingMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_trip_list_view);
        setTitle(getString(R.string.available_trips_for_this_company));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tripItems = new ArrayList<>();

        tripListView = findViewById(R.id.lstTrips);
        // The adapter is final so the response listener can refresh this same adapter once the
        // trips arrive. Until then tripItems is empty and the list shows no rows.
        final TripListAdapter adapter = new TripListAdapter();
        tripListView.setAdapter(adapter);
        // Starting Request to Server
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("passenger_id", AppController.getLoggedInPassenger().getPassengerID());
        // The reservation being edited takes priority over the selected company. If neither is
        // set, the request goes out without a company_id.
        if (AppController.getInstance().editingReservation != null) {
            params.put("company_id", AppController.getInstance().editingReservation.getCompany_id());
        } else if (AppController.getInstance().selectedCompany != null) {
            params.put("company_id", AppController.getInstance().selectedCompany.getId());
        }

        if (getIntent().hasExtra(ServerConstants.IS_CHOOSER)) {
            isChooserMode = getIntent().getBooleanExtra(ServerConstants.IS_CHOOSER, false);
        }
        // is_arrival_screen is only sent in chooser mode. In every other case the key is left out
        // of the request entirely.
        if (isChooserMode)
            params.put("is_arrival_screen", true);

        // passenger_id is always put above, so params is never empty here and the request is
        // always queued.
        if (!params.isEmpty()) {
            CustomRequest tripsRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_TRIPS,
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String responseStr) {

                    // Any reply that contains "fail" anywhere counts as an error. The screen shows
                    // a toast and closes itself without trying to parse the reply.
                    if (responseStr.contains("fail")) {
                        Log.e("SelectTripActivity", responseStr);
                        Toast.makeText(SelectTripActivity.this, getString(R.string.unable_to_fetch_trips), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        try {

                            // Otherwise the reply must be a JSON array with one trip per element.
                            // If a JSONException is thrown partway through, the trips added so far
                            // are kept, but the empty check and the adapter refresh below are
                            // skipped.
                            JSONArray tripsArray = new JSONArray(responseStr);
                            tripJsonList = new ArrayList<String>();
                            for (int i = 0; i < tripsArray.length(); i++) {
                                TripItem tripItem = TripItem.parseJSON(tripsArray.getString(i));
                                tripItems.add(tripItem);
                                tripJsonList.add(tripsArray.getString(i));
                            }
                            // An empty array hides the list and shows the no-trips text in its
                            // place.
                            if (tripItems.isEmpty()) {
                                tripListView.setVisibility(View.GONE);
                                findViewById(R.id.tvNoTripsavailable).setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new VolleyErrorListener(),
                    this, getString(R.string.fetching_trips));
            AppController.getInstance().addToRequestQueue(tripsRequest);
        }
        // The click listener can be set after queueing because the request runs asynchronously,
        // and any rows only appear once the reply arrives.
        tripListView.setOnItemClickListener(this);


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The position indexes tripItems directly, because the adapter's rows are built from that
        // same list.
        AppController.getInstance().selectedTrip = tripItems.get(position);
        if (isChooserMode) {
            startActivity(new Intent(this, ArrivalTimeMapActivity.class));
        } else {
            // During a monthly edit, the monthly flag is set and the flow jumps straight to stop
            // selection. Otherwise it goes to the reservation type screen. Both branches finish
            // this screen, but chooser mode leaves it on the back stack.
            if (AppController.getInstance().isMonthlyEditReservation) {
                AppController.getInstance().isMonthlySelected = true;
                startActivity(new Intent(this, SelectStopActivity.class));
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();

            } else {
                startActivity(new Intent(this, ReservationTypeActivity.class));
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed through onBackPressed so that it also resets the editing mode.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }

    /**
     * Adapter over the activity's tripItems, where each row's id is simply its position.
     */
    public class TripListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tripItems.size();
        }

        @Override
        public Object getItem(int position) {
            return tripItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            TripViewHolder holder;

            // A row is only inflated when there is no recycled view to reuse. Its five views are
            // looked up once and cached in a holder stored as the row's tag.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.trip_list_item, null);

                TextView titleText = row.findViewById(R.id.tvTripTitle);
                TextView freeSeatsText = row.findViewById(R.id.tvFreeSeats);
                TextView hourText = row.findViewById(R.id.tvHour);
                TextView ampmText = row.findViewById(R.id.tvAMPM);
                TextView delayText = row.findViewById(R.id.tvDelay);


                holder = new TripViewHolder(titleText, freeSeatsText, hourText, ampmText, delayText);
                row.setTag(holder);
            } else {
                holder = (TripViewHolder) row.getTag();

            }

            holder.titleText.setText(tripItems.get(position).getTitle());

            holder.hourText.setText(tripItems.get(position).getHours());
            holder.freeSeatsText.setText(getString(R.string.free_seats, tripItems.get(position).getFreeSeats()));

            // The free-seat count and the AM/PM label are hidden on every row, whatever the trip.
            holder.freeSeatsText.setVisibility(View.GONE);
            holder.ampmText.setVisibility(View.GONE);
            // When a delay string is present, it is read as an HH:mm duration. It is shown as
            // delay text and added to the departure time, and both are painted red.
            if (!TextUtils.isEmpty(tripItems.get(position).getDelay())) {
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
                /*Create new Calendar object*/
                Calendar calOne = new GregorianCalendar();
                // If the delay cannot be parsed, calOne keeps its initial value, which is the
                // current moment. In that case the current hour and minute are used as the delay.
                try {
                    /*Parse the string into a Date and set it into the calendar*/
                    calOne.setTime(mSimpleDateFormat.parse(tripItems.get(position).getDelay()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                /*Obtain an int value to represent just hours*/
                int iHours = calOne.get(Calendar.HOUR_OF_DAY);
                /*Obtain an int value to represent just minutes*/
                int iMinutes = calOne.get(Calendar.MINUTE);
                String hh = "";
                // For example, "00:25" gives 25 plus min_delayed, "02:00" gives 2 plus hours, and
                // "01:30" gives 1, hours, 30 and min_delayed, all run together.
                if (iHours <= 0)
                    hh = iMinutes + getString(R.string.min_delayed);
                else if (iMinutes <= 0)
                    hh = iHours + getString(R.string.hours);
                else
                    hh = iHours + getString(R.string.hours) + iMinutes + getString(R.string.min_delayed);
                holder.delayText.setText(hh);

                Calendar calOriginal = new GregorianCalendar();
                // If the departure time cannot be parsed, the additions are skipped and the
                // current time is shown as the hour.
                try {
                    /*Parse the string into a Date and set it into the calendar*/
                    calOriginal.setTime(mSimpleDateFormat.parse(tripItems.get(position).getHours()));
                    // HOUR_OF_DAY wraps at midnight. For example, a departure of "23:50" with a
                    // delay of "00:25" becomes 00:15 and is shown as "0:15".
                    calOriginal.add(Calendar.HOUR_OF_DAY, iHours);
                    calOriginal.add(Calendar.MINUTE, iMinutes);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                /*Obtain an int value to represent just hours*/
                iHours = calOriginal.get(Calendar.HOUR_OF_DAY);
                /*Obtain an int value to represent just minutes*/
                iMinutes = calOriginal.get(Calendar.MINUTE);

                // Hours are not padded but minutes always have two digits, so nine hours and five
                // minutes prints as "9:05".
                holder.hourText.setText(iHours + ":" + String.format("%02d", iMinutes));
                holder.hourText.setTextColor(ContextCompat.getColor(SelectTripActivity.this, R.color.red_btn_bg_color));
                holder.delayText.setTextColor(ContextCompat.getColor(SelectTripActivity.this, R.color.red_btn_bg_color));
            } else {
                // A reused row may still show an earlier trip's delay and red hour.
                holder.delayText.setText("");
                // The title's color list serves as the normal color, which undoes the red set on
                // the delayed branch.
                holder.hourText.setTextColor(holder.titleText.getTextColors());
            }

            return row;
        }


        /**
         * Holds the five TextViews of one inflated row so that getView doesn't have to search for
         * them again.
         */
        public class TripViewHolder {
            public TextView titleText, freeSeatsText, hourText, ampmText, delayText;

            public TripViewHolder(TextView titleText, TextView freeSeatsText, TextView hourText, TextView ampmText, TextView delayText) {
                this.hourText = hourText;
                this.titleText = titleText;
                this.ampmText = ampmText;
                this.delayText = delayText;
                this.freeSeatsText = freeSeatsText;
            }


        }
    }
}
