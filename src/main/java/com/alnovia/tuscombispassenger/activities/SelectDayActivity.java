/*
 * Lists the days of the trip for a daily reservation being edited and records the one the user
 * picks. onCreate asks NetworkUtils for the days only when AppController holds an editing
 * reservation, using its company id and the selected trip id. The list arrives in deliver, which
 * swaps the trips field and refreshes the adapter. A tap stores that day's id in
 * AppController.editingTripEveryDayId, which ReservationActivity later sends with the stop edit,
 * and moves on to stop selection.
 */
package com.alnovia.tuscombispassenger.activities;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.TripEverydayItem;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;

import java.util.ArrayList;

public class SelectDayActivity extends BaseActivity implements DeliveryBoy {

    public ListView tripList;
    public DayAdapter adapter;
    /**
     * Replaced as a whole by deliver. The adapter reads this field on every call, so it sees the
     * new list after notifyDataSetChanged.
     */
    public ArrayList<TripEverydayItem> trips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_trip_list_view);
        setTitle(getString(R.string.select_day_for_your));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        trips = new ArrayList<>();

        tripList = findViewById(R.id.lstTrips);

        adapter = new DayAdapter();
        tripList.setAdapter(adapter);

        tripList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is stored for ReservationActivity's daily edit. isMonthlySelected is
                // forced to false so that screen takes its daily branch.
                AppController.getInstance().editingTripEveryDayId = trips.get(position).getId();
                AppController.getInstance().isMonthlySelected = false;

                startActivity(new Intent(SelectDayActivity.this, SelectStopActivity.class));
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            }
        });

        // Without an editing reservation, no request is made and the list stays empty.
        if (AppController.getInstance().editingReservation != null) {
            NetworkUtils.getInstance(this).getTripEveryday(this,
                    AppController.getInstance().editingReservation.getCompany_id(),
                    AppController.getInstance().selectedTrip.getId(),
                    this);
        }

    }

    @Override
    public void deliver(Object output) {
        // The output is expected to be an ArrayList of TripEverydayItem, and the cast is
        // unchecked.
        trips = (ArrayList<TripEverydayItem>) output;

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unless the monthly-edit flag set by ReservationActivity is on, the type picker is
        // reopened before super finishes this screen.
        if (!AppController.getInstance().isMonthlyEditReservation) {
            startActivity(new Intent(SelectDayActivity.this, ReservationTypeActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        super.onBackPressed();
    }

    public class DayAdapter extends BaseAdapter {
        public TextView dayText;

        @Override
        public int getCount() {
            return trips.size();
        }

        @Override
        public Object getItem(int position) {
            return trips.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, not trip ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's TextView is kept as the view's tag, so recycled rows skip findViewById.
            // dayText is overwritten on every call and only holds the last row bound.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.trip_day_months_list_item, null);
                dayText = convertView.findViewById(R.id.tvDay);

                convertView.setTag(dayText);
            } else {
                dayText = (TextView) convertView.getTag();
            }

            // Populate views
            dayText.setText(trips.get(position).getDate());

            return convertView;
        }
    }

}
