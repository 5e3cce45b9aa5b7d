/*
 * Lists the days of a monthly reservation being edited and lets the user either cancel one day or
 * pick one day whose trip is to be changed. When editing mode is on and a reservation is set,
 * onCreate asks NetworkUtils for the days and passes this activity as the DeliveryBoy. deliver
 * then swaps in the new list and refreshes DayAdapter, which reads the monthDays field on every
 * bind. An isChangeTrip extra makes a row tap write that day's id into the shared editing
 * reservation and open SelectTripActivity; without the extra, a tap opens a cancel dialog.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.MonthDays;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectMonthlyDayActivity extends BaseActivity implements DeliveryBoy<List<MonthDays>> {
    public RecyclerView recyclerView;
    public DayAdapter adapter;
    /**
     * Starts empty in onCreate and is replaced whole by deliver; the adapter reads this field
     * directly, so every replacement needs a notify call afterwards.
     */
    public ArrayList<MonthDays> monthDays;

    /**
     * Set from the mere presence of the isChangeTrip extra, not from its value; it decides what a
     * row tap does.
     */
    public boolean changingTrip;

    @Override
    public void onBackPressed() {
        // In editing mode, back only clears the shared editing state before finishing; otherwise
        // ReservationTypeActivity is started first, so back never lands on an empty stack.
        if (AppController.getInstance().isMonthlyEditReservation) {
            AppController.getInstance().resetEditingMode();
        } else {
            startActivity(new Intent(this, ReservationTypeActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trip);
        setTitle(getString(R.string.select_days_to_cancel_reservation));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        monthDays = new ArrayList<>();
        recyclerView = findViewById(R.id.rvTrips);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DayAdapter();
        recyclerView.setAdapter(adapter);

        if (getIntent() != null && getIntent().hasExtra("isChangeTrip")) {
            changingTrip = true;
            // Replaces the cancel title set above, so both title strings depend on the same extra
            // check.
            setTitle(getString(R.string.select_day_to_change_trip));
        }

        // Days are fetched only in editing mode with a reservation present; otherwise the list
        // stays empty and no rows show.
        if (AppController.getInstance().isMonthlyEditReservation) {
            if (AppController.getInstance().editingReservation != null)
                NetworkUtils.getInstance(this).getMonthDays(this, AppController.getInstance().editingReservation.getReservation_id());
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

    @Override
    public void deliver(List<MonthDays> days) {
        // Copies the delivered list, so later changes by the caller do not alter what the adapter
        // shows.
        monthDays = new ArrayList<>(days);
        adapter.notifyDataSetChanged();
    }

    public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

        @Override
        public int getItemCount() {
            return monthDays != null ? monthDays.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes every row its own view type, so a pooled holder is only
         * ever rebound to the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View item = getLayoutInflater().inflate(R.layout.trip_day_months_list_item, parent, false);
            return new DayViewHolder(item);
        }

        @Override
        public void onBindViewHolder(final DayViewHolder holder, int position) {
            // The listener below captures this monthDay, so each tap acts on the day bound here,
            // not on the holder's later position.
            final MonthDays monthDay = monthDays.get(holder.getAdapterPosition());
            holder.dayText.setText(monthDay.getDate());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changingTrip){
                        // Overwrites the editing reservation's id with this day's stop-passenger
                        // id; SelectStopActivity later sends that id as tripeveryday_id outside
                        // the monthly flow.
                        AppController.getInstance().editingReservation.setReservation_id(monthDay.getStopPassengerId());

                        startActivity(new Intent(SelectMonthlyDayActivity.this, SelectTripActivity.class));
                        // Finishing here keeps this list off the back stack once a day has been
                        // picked for a trip change.
                        finish();
                        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(SelectMonthlyDayActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getString(R.string.are_you_sure_cancel_reservation))
                                .setCancelText(getString(R.string.no))
                                .setConfirmText(getString(R.string.yes))
                                .setTitleText(getString(R.string.cancel_reservation))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // The cancel request carries the day's stop-passenger id
                                        // and company id. The reply is judged only by substrings:
                                        // "success" closes the screen, "elapsed" shows the
                                        // too-late message, and anything else shows the general
                                        // failure toast.
                                        NetworkUtils.getInstance(SelectMonthlyDayActivity.this).deleteReservation(new DeliveryBoy() {
                                            @Override
                                            public void deliver(Object response) {

                                                if (response.toString().contains("success")) {
                                                    Toast.makeText(SelectMonthlyDayActivity.this, R.string.reservation_canceled, Toast.LENGTH_SHORT).show();
                                                    // After a successful cancel the screen closes
                                                    // instead of reloading the list, ending the
                                                    // editing mode as its back does.
                                                    AppController.getInstance().resetEditingMode();
                                                    finish();
                                                } else {
                                                    if (response.toString().contains("elapsed")){
                                                        Toast.makeText(SelectMonthlyDayActivity.this, getString(R.string.cannot_cancel_now), Toast.LENGTH_SHORT).show();
                                                    }else {
                                                        Toast.makeText(SelectMonthlyDayActivity.this, R.string.unable_to_cancel_reservation, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                            }
                                        }, monthDay.getStopPassengerId(), monthDay.getCompanyId());
                                    }
                                });
                        pDialog.show();
                    }
                }
            });
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {

            public TextView dayText;

            public DayViewHolder(View view) {
                super(view);
                dayText = view.findViewById(R.id.tvDay);
            }
        }
    }
}
