/*
 * Lets the passenger tick one or more days for the trip already held in
 * AppController.selectedTrip. onCreate clears the shared selectedTripEveryDays list, sets up the
 * RecyclerView, and asks NetworkUtils for the weekly days, passing itself as the DeliveryBoy that
 * receives them in deliver. Ticking a row adds that day to the shared list, and unticking removes
 * it. The Go button opens stop selection and finishes this screen, leaving the chosen days in
 * AppController.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.WeekDaysItem;
import com.alnovia.tuscombispassenger.utils.ColorGenerator;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.TextDrawable;
import com.alnovia.tuscombispassenger.utils.VectorDrawableUtils;

import java.util.ArrayList;

public class SelectWeekDayActivity extends BaseActivity implements DeliveryBoy<ArrayList<WeekDaysItem>> {
    /**
     * Rows shown by the adapter. It starts empty, so the list is blank until deliver replaces it.
     */
    public ArrayList<WeekDaysItem> weekDays;
    public RecyclerView recyclerView;
    public WeekDayAdapter weekDayAdapter;

    /**
     * Round text-drawable builder created in onCreate. The adapter reaches it through the static
     * getter below.
     */
    public TextDrawable.IBuilder drawableBuilder;
    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    @Override
    public void onBackPressed() {
        // Outside a monthly edit, back first opens ReservationTypeActivity with a slide animation
        // and then runs the default back handling.
        if (!AppController.getInstance().isMonthlyEditReservation) {
            startActivity(new Intent(this, ReservationTypeActivity.class));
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

        weekDays = new ArrayList<>();
        // Cleared on every creation so that days chosen on an earlier visit don't carry over into
        // this selection.
        AppController.getInstance().selectedTripEveryDays.clear();
        recyclerView = findViewById(R.id.rvTrips);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        weekDayAdapter = new WeekDayAdapter();
        recyclerView.setAdapter(weekDayAdapter);

        drawableBuilder = TextDrawable.builder()
                .round();
        Button btnGo = findViewById(R.id.btnGo);
        VectorDrawableUtils.setCompanyColor(btnGo);
        btnGo.setVisibility(View.VISIBLE);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SelectWeekDayActivity.this, SelectStopActivity.class));
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            }
        });
        btnGo.setBackgroundColor(companyColor);
        // No request is made without a selected company, so deliver is never called and the list
        // stays empty. The call also reads selectedTrip, so a trip must already be stored.
        if (AppController.getInstance().selectedCompany != null)
            NetworkUtils.getInstance(this).getWeeklyTripEveryday(this,
                    AppController.getInstance().selectedCompany.getId(),
                    AppController.getInstance().selectedTrip.getId(), this);
    }

    /**
     * Static accessors that the inner adapter uses to reach the activity's color generator and
     * drawable builder.
     */
    public static ColorGenerator getColorGenerator(SelectWeekDayActivity activity) {
        return activity.colorGenerator;
    }

    public static TextDrawable.IBuilder getDrawableBuilder(SelectWeekDayActivity activity) {
        return activity.drawableBuilder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void deliver(ArrayList<WeekDaysItem> weekDaysItems) {
        // A null or empty result shows the no-trips text and hides the list.
        if (weekDaysItems == null || weekDaysItems.isEmpty()) {
            findViewById(R.id.tvNoTripsavailable).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.tvNoTripsavailable).setVisibility(View.GONE);
            // The delivered list replaces the old one by reference, and the adapter is then told
            // to redraw.
            weekDays = weekDaysItems;
            weekDayAdapter.notifyDataSetChanged();
        }
    }

    public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.WeekDayViewHolder> {

        public class WeekDayViewHolder extends RecyclerView.ViewHolder {
            public TextView dayText, dateText;
            public CheckBox selectedCheckBox;
            public ImageView clockImage;

            public WeekDayViewHolder(View itemView) {
                super(itemView);
                dayText = itemView.findViewById(R.id.tvDay);
                clockImage = itemView.findViewById(R.id.ivClock);
                selectedCheckBox = itemView.findViewById(R.id.cbIsSelected);
                dateText = itemView.findViewById(R.id.tvDayDate);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives every row its own type. RecyclerView pools
         * holders by type, so a holder is never reused for a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final WeekDayViewHolder holder, int position) {
            // holder.getAdapterPosition() is used to pick the WeekDaysItem rather than the
            // position argument.
            final WeekDaysItem weekDay = weekDays.get(holder.getAdapterPosition());

            if (weekDay != null) {
                // The badge shows the first letter of the day name, and its color is looked up by
                // that same letter, so days with the same initial get the same color. tripday must
                // not be empty.
                TextDrawable drawable = getDrawableBuilder(SelectWeekDayActivity.this).build(weekDay.getTripday().substring(0, 1), getColorGenerator(SelectWeekDayActivity.this).getColor(weekDay.getTripday().substring(0, 1)));
                holder.clockImage.setImageDrawable(drawable);
                holder.dayText.setText(weekDay.getTripday());
                holder.dateText.setText(weekDay.getDate());
                // A new listener is attached on each bind. Checking a box marks the item as
                // selected and adds it to the shared list, and unchecking reverses both.
                holder.selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        weekDay.setSelected(b);
                        if (b)
                            AppController.getInstance().selectedTripEveryDays.add(weekDay);
                        else
                            AppController.getInstance().selectedTripEveryDays.remove(weekDay);
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping anywhere on the row flips the box, which fires the listener
                        // above. It also clears the shared monthly flag.
                        holder.selectedCheckBox.setChecked(!holder.selectedCheckBox.isChecked());
                        AppController.getInstance().isMonthlySelected = false;
                    }
                });
            }
        }

        @Override
        public WeekDayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.trip_day_list_item, viewGroup, false);
            WeekDayViewHolder viewHolder = new WeekDayViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return weekDays != null ? weekDays.size() : 0;
        }

    }
}
