/*
 * Shows the stops of the earlier chosen trip as a timeline, fetched from the server. onCreate
 * posts a Volley request with the trip and company ids, plus the editing reservation id outside
 * the monthly flow, and then builds the list and its adapter. The response handler appends the
 * parsed stops and refreshes the adapter, or shows the empty message. With no selected trip, no
 * request is made and a not-selected message is shown. Back goes to ReservationTypeActivity, or to
 * SelectTripActivity while a monthly reservation is edited.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.StopsItem;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.stops.TimeLineAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectStopActivity extends BaseActivity {


    public RecyclerView recyclerView;

    public TimeLineAdapter timeLineAdapter;

    /**
     * setupAdapter hands this list to TimeLineAdapter, and the response handler appends to it
     * instead of replacing it.
     */
    public List<StopsItem> stops = new ArrayList<>();

    public TextView noStopsText;

    public final LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(
                this,                   // Context
                LinearLayoutManager.VERTICAL,   // Layout orientation
                false                   // Reverse or not
        );
    }

    public final void setupAdapter() {
        timeLineAdapter = new TimeLineAdapter(stops, this, false);
        recyclerView.setAdapter(timeLineAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back always starts a screen before finishing: the reservation type screen normally, or
        // the trip list when editing a monthly reservation.
        if (!AppController.getInstance().isMonthlyEditReservation) {
            startActivity(new Intent(SelectStopActivity.this, ReservationTypeActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } else {
            startActivity(new Intent(SelectStopActivity.this, SelectTripActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stop);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a selected trip nothing is asked for; the not-selected message below is shown.
        if (AppController.getInstance().selectedTrip != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trip_id", AppController.getInstance().selectedTrip.getId());
            params.put("company_id", AppController.getInstance().selectedTrip.getCompany_id());
            // tripeveryday_id is sent only outside the monthly flow and only when a reservation is
            // being edited; SelectMonthlyDayActivity may have set that id to a single day's
            // stop-passenger id.
            if (!AppController.getInstance().isMonthlySelected) {
                if (AppController.getInstance().editingReservation != null)
                    params.put("tripeveryday_id", AppController.getInstance().editingReservation.getReservation_id());
            }

            // Volley delivers the response on the main thread after onCreate returns, so
            // recyclerView, noStopsText and timeLineAdapter, all assigned further down, are set by
            // the time the handler uses them.
            CustomRequest stopsRequest = new CustomRequest(Request.Method.POST,
                    ServerConstants.getInstance().GET_STOPS,
                    params,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Any reply containing "fail" counts as an error and is logged.
                            // Otherwise the reply must be a JSON array whose elements are parsed
                            // one by one from their string form.
                            if (response.contains("fail")) {
                                Log.e("SelectStopActivity", response);
                                Toast.makeText(SelectStopActivity.this, "Unable to fetch stops", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            StopsItem stopsItem = StopsItem.parseJSON(jsonArray.getString(i));
                                            stops.add(stopsItem);
                                        }
                                        // Notifies once after all stops are appended, not per
                                        // item.
                                        timeLineAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty array swaps the list for the no-stops text; a
                                        // JSONException is only printed, which leaves the screen
                                        // as it was.
                                        noStopsText.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new VolleyErrorListener(),
                    this,
                    getString(R.string.fetching_stops));
            AppController.getInstance().addToRequestQueue(stopsRequest);
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        // The list's own size does not follow its content, so adding stops does not trigger a
        // relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        noStopsText = findViewById(R.id.tvNoStopsAvalable);

        setupAdapter();

        // Checked again after the views exist, because the missing-trip message needs noStopsText,
        // which is not yet found when the request is built.
        if (AppController.getInstance().selectedTrip == null) {
            noStopsText.setText(R.string.trip_is_not_selected);
            noStopsText.setVisibility(View.VISIBLE);
        } else {
            // The title shows the selected trip's name after the fixed label.
            setTitle(getString(R.string.stops_for_trip)
                    + " "+AppController.getInstance().selectedTrip.getTitle());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
