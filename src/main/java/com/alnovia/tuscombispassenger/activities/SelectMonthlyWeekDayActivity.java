/*
 * Lets the user tick weekdays for a monthly reservation and then go on to stop selection. Ticking
 * a row adds its adapter position to AppController's shared selectedWeekDays, which onCreate
 * clears first so choices from an earlier visit do not carry over. The Go button sets
 * isMonthlySelected, opens SelectStopActivity and finishes this screen. Back goes to
 * ReservationTypeActivity unless a monthly reservation is being edited.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.utils.ColorGenerator;
import com.alnovia.tuscombispassenger.utils.TextDrawable;

import java.util.Arrays;
import java.util.List;

public class SelectMonthlyWeekDayActivity extends BaseActivity {
    public List<String> weekDays;
    public RecyclerView recyclerView;
    public WeekDayAdapter adapter;
    public TextDrawable.IBuilder drawableBuilder;
    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    @Override
    public void onBackPressed() {
        // While a monthly reservation is edited, back only finishes this screen and does not start
        // the reservation type screen.
        if (!AppController.getInstance().isMonthlyEditReservation){
        startActivity(new Intent(SelectMonthlyWeekDayActivity.this, ReservationTypeActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trip);
        setTitle(getString(R.string.select_day_for_your));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order of the weekDays resource array fixes the positions stored in selectedWeekDays,
        // so reordering that array changes what each stored number means.
        weekDays = Arrays.asList(getResources().getStringArray(R.array.weekDays));
        // Cleared before any row can be bound, so the set holds only ticks made during this visit.
        AppController.getInstance().selectedWeekDays.clear();

        recyclerView = findViewById(R.id.rvTrips);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new WeekDayAdapter();
        recyclerView.setAdapter(adapter);

        drawableBuilder = TextDrawable.builder().round();
        Button go = findViewById(R.id.btnGo);
        go.setBackgroundColor(getCompanyColor());
        // The Go button belongs to the shared activity_select_trip layout and is made visible only
        // here.
        go.setVisibility(View.VISIBLE);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this flag set, SelectStopActivity leaves tripeveryday_id out of its stop
                // request.
                AppController.getInstance().isMonthlySelected = true;
                startActivity(new Intent(SelectMonthlyWeekDayActivity.this,SelectStopActivity.class));
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            }
        });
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

    public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.WeekDayViewHolder> {

        @Override
        public int getItemCount() {
            // weekDays is assigned in onCreate before the adapter is attached, so it is set
            // whenever the list asks for a count.
            return weekDays.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public WeekDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WeekDayViewHolder(getLayoutInflater().inflate(R.layout.monthly_trip_day_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final WeekDayViewHolder holder, int position) {
            String day = weekDays.get(holder.getAdapterPosition());
            // A null entry leaves its row unbound: no badge, no text and no listeners.
            if (day != null) {
                // The round badge uses the day's first letter as both its text and its colour key,
                // so every entry must have at least one character.
                TextDrawable drawable = drawableBuilder.build(day.substring(0, 1),
                        colorGenerator.getColor(day.substring(0, 1)));
                holder.clockIcon.setImageDrawable(drawable);
                holder.dayText.setText(weekDays.get(position));

                // A new listener is set on each bind. Checking adds this row's current adapter
                // position to the shared collection, and unchecking passes the same position to
                // remove.
                holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            AppController.getInstance().selectedWeekDays.add(holder.getAdapterPosition());
                        } else {
                            AppController.getInstance().selectedWeekDays.remove(holder.getAdapterPosition());
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row flips the check box, which in turn fires the
                        // listener above.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    }
                });
            }
        }


        public class WeekDayViewHolder extends RecyclerView.ViewHolder {

            public TextView dayText;
            public ImageView clockIcon;
            public CheckBox checkBox;

            public WeekDayViewHolder(@NonNull View itemView) {
                super(itemView);
                dayText = itemView.findViewById(R.id.tvDay);
                clockIcon = itemView.findViewById(R.id.ivClock);
                checkBox = itemView.findViewById(R.id.cbIsSelected);
            }
        }
    }
}
