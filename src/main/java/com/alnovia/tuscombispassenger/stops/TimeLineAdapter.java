/*
 * Binds a trip's stops to timeline rows in one of two modes, fixed at construction. Every row
 * shows the stop's title and hours. Arrival mode also reveals the arrival time and distance.
 * Booking mode instead stores the tapped stop in AppController.selectedStop and opens
 * ReservationActivity, which reads it from there.
 */
package com.alnovia.tuscombispassenger.stops;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.activities.ReservationActivity;
import com.alnovia.tuscombispassenger.models.StopsItem;

import java.util.List;

/**
 * A trip's stops, one row each with its title and hours. In arrival mode a row also shows the
 * arrival time and distance; in booking mode a tap books that stop in ReservationActivity.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.StopViewHolder> {

    public final List<StopsItem> stops;
    public final Context context;
    /**
     * Because the mode never changes, a recycled holder never has to switch between modes.
     */
    public final boolean isArrivals;

    public TimeLineAdapter(List<StopsItem> stops, Context context, boolean isArrivals) {
        this.stops = stops;
        this.context = context;
        this.isArrivals = isArrivals;
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context, which must be able to start activities for booking
        // mode.
        return new StopViewHolder(LayoutInflater.from(context).inflate(R.layout.timeline_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StopViewHolder holder, int position) {
        final StopsItem stop = stops.get(position);
        holder.titleText.setText(stop.getTitle());
        holder.hourText.setText(stop.getHours());
        // The time and distance views are made visible only here; in booking mode they keep
        // whatever visibility the layout gives them.
        if (isArrivals) {
            holder.timeText.setVisibility(View.VISIBLE);
            // Each value is filled into a formatted string resource, for example the distance
            // inside the distance_km text.
            holder.timeText.setText(context.getString(R.string.arrival_time, stop.getTime()));
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(context.getString(R.string.distance_km, stop.getDistance()));
        } else {
            // Arrival rows get no click listener, so tapping them does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stop is stored before the activity starts, so ReservationActivity finds
                    // it set.
                    AppController.getInstance().selectedStop = stop;
                    context.startActivity(new Intent(context, ReservationActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    public static class StopViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, hourText, timeText, distanceText;

        public StopViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvStopTitle);
            hourText = view.findViewById(R.id.tvHour);
            timeText = view.findViewById(R.id.tvDateTime);
            distanceText = view.findViewById(R.id.tvDistance);
        }
    }
}
