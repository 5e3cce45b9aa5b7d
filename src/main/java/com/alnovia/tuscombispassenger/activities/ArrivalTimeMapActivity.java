/*
 * Shows how far each stop of the selected trip is, and when the bus reaches it. The trip comes
 * from AppController.selectedTrip, which an earlier screen must set before this one starts. Its id
 * and company id are posted to GET_STOPS_ARRIVALS while a progress dialog shows. The reply is
 * parsed with Gson and handed to TimeLineAdapter in arrival mode. An empty or missing list swaps
 * the list for the no-stops text.
 */
package com.alnovia.tuscombispassenger.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.ArrivalsApi;
import com.alnovia.tuscombispassenger.models.TripItem;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.stops.TimeLineAdapter;

import java.util.HashMap;

/**
 * The stops of AppController.selectedTrip with their arrival time and distance, or the no-stops
 * text when the reply has none.
 */
public class ArrivalTimeMapActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stop);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read once here, so later changes to selectedTrip do not affect this screen.
        TripItem trip = AppController.getInstance().selectedTrip;
        setTitle(trip.getTitle());

        // Final so the response listener below can reach it.
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", trip.getId());
        params.put("company_id", trip.getCompany_id());
        AppController.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST,
                ServerConstants.getInstance().GET_STOPS_ARRIVALS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY_RESPONSE", response);
                // Trimming drops whitespace around the JSON; Gson returns null for an empty body,
                // which the next check covers.
                ArrivalsApi arrivals = new Gson().fromJson(response.trim(), ArrivalsApi.class);
                if (arrivals != null && arrivals.getResponse() != null && !arrivals.getResponse().isEmpty()) {
                    // The true flag selects arrival mode: rows show time and distance and do not
                    // respond to taps.
                    recyclerView.setAdapter(new TimeLineAdapter(arrivals.getResponse(), ArrivalTimeMapActivity.this, true));
                } else {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.tvNoStopsAvalable).setVisibility(View.VISIBLE);
                }
            }
        }, new VolleyErrorListener(), this, getString(R.string.fetching_stops)));
    }

    /**
     * On a network error VolleyErrorListener only logs it, so the list stays without an adapter
     * and the no-stops text stays hidden.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
