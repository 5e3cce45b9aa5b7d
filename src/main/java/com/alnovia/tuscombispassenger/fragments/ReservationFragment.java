/*
 * Shows the logged-in passenger's reservations in a pull-to-refresh list and opens a detail screen
 * when a row is tapped. onCreateView builds the views, the shared reservations list and the
 * adapter. onResume and the swipe listener empty that list and call loadReservations, whose reply
 * parses each JSON entry into a ReservationItem, relabels "Month Year" values with Spanish month
 * names, and switches between the list and the empty text. The adapter and the view holder read
 * the same list the reply fills, so everything relies on onCreateView having run first, as the
 * fragment lifecycle provides.
 */
package com.alnovia.tuscombispassenger.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.activities.ReservationActivity;
import com.alnovia.tuscombispassenger.models.ReservationItem;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ReservationFragment extends Fragment {
    /**
     * Maps lowercase English month names to Spanish ones; filled once by the static block below
     * and read only by the reply handler to relabel reservations that have a month but no date.
     */
    public static HashMap<String, String> monthTranslations = new HashMap<>();
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list shared by three users: the reply handler fills it, the adapter reads it by
     * position, and the row click listener hands items from it to the detail screen. It is created
     * in onCreateView and stays null until then.
     */
    public ArrayList<ReservationItem> reservations;
    public RecyclerView reservationList;
    public ReservationAdapter adapter;
    public TextView noReservationText;
    public LinearLayout reservationsLayout;

    static {
        monthTranslations.put("january", "enero");
        monthTranslations.put("february", "febrero");
        monthTranslations.put("march", "marzo");
        monthTranslations.put("april", "abril");
        monthTranslations.put("may", "mayo");
        monthTranslations.put("june", "junio");
        monthTranslations.put("july", "julio");
        monthTranslations.put("august", "agosto");
        monthTranslations.put("september", "septiembre");
        monthTranslations.put("october", "octubre");
        monthTranslations.put("november", "noviembre");
        monthTranslations.put("december", "diciembre");
    }

    /**
     * Static entry point for reloading from outside; the reply replaces the rows of the list.
     */
    public static void reloadReservations(ReservationFragment fragment) {
        fragment.loadReservations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied before the request is sent; the reply then fills it anew.
        reservations.clear();
        loadReservations();
        // Runs right after the request is queued and before the reply arrives, so it redraws the
        // list that was just emptied; the reply later notifies again with the new rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the passenger's uid and fills the list anew with every parsed reservation when the
     * reply arrives, so two loads at once never list a row twice. Nothing is sent when no
     * passenger is logged in or the id is empty.
     */
    public final void loadReservations() {
        // TextUtils.isEmpty also catches a null result from getId(), so a passenger object without
        // an id sends nothing either.
        String id = "";
        if (AppController.getLoggedInPassenger() != null) {
            id = AppController.getLoggedInPassenger().getId();
        }
        if (!TextUtils.isEmpty(id)) {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("uid", id);

            // The passenger id is posted under the key "uid"; the reply is handled as a raw string
            // instead of being parsed by Volley.
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_RESERVATIONS, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any reply that contains "fail" anywhere counts as an error. The
                            // spinner stops and a toast shows, while the list and the empty-state
                            // views are left as they were.
                            if (response.contains("fail")) {
                                Log.e("ReservationFragment", response);
                                swipeRefresh.setRefreshing(false);
                                // The application context, as the screen may be gone by now.
                                Toast.makeText(AppController.getInstance(), R.string.unable_to_fetch_reservation, Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    JSONArray arr = new JSONArray(response);
                                    reservations.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        ReservationItem rs = ReservationItem.parseJSON(arr.getString(i));
                                        if (rs != null) {
                                            // Only rows without a date and whose month is not "0"
                                            // are relabelled; the adapter shows "0" as a daily
                                            // booking. A value such as "March" followed by a space
                                            // and a year becomes "marzo" followed by that same
                                            // space and year.
                                            if (rs.getDate() == null && !rs.getMonth().equals("0")) {
                                                //Fetching the date and setting in Spanish
                                                String monthYear = rs.getMonth();
                                                // Text before the first space is the month. The year
                                                // part at 112 keeps its leading space, so joining
                                                // them at 114 needs no separator.
                                                String Month = monthYear.substring(0, monthYear.indexOf(' '));
                                                String Year = monthYear.substring(monthYear.indexOf(' '));
                                                Month = monthTranslations.get(Month.trim().toLowerCase());
                                                rs.setMonth(Month + Year);
                                            }
                                            reservations.add(rs);
                                        }
                                    }
                                    // An empty result hides the list layout and shows the
                                    // no-reservation text; the adapter is notified only in the
                                    // non-empty branch.
                                    if (reservations.isEmpty()) {
                                        reservationsLayout.setVisibility(LinearLayout.GONE);
                                        noReservationText.setVisibility(View.VISIBLE);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                        reservationsLayout.setVisibility(LinearLayout.VISIBLE);
                                        noReservationText.setVisibility(View.GONE);
                                    }
                                    // Stops the spinner whether the load started from a swipe or
                                    // from onResume.
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                } catch (JSONException e) {
                                    // On malformed JSON the spinner stops, but the list stays in
                                    // whatever state the callers left it and no message is shown.
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new VolleyErrorListener());
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the XML root are not resolved against
        // a container.
        View v = inflater.inflate(R.layout.fragment_reservation, null);
        noReservationText = v.findViewById(R.id.tvNoReservation);
        reservationsLayout = v.findViewById(R.id.llReservations);
        reservations = new ArrayList<>();
        reservationList = v.findViewById(R.id.lvReservation);
        reservationList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        reservationList.setHasFixedSize(true);//Assume item view layout dimension does not change
        adapter = new ReservationAdapter();
        reservationList.setAdapter(adapter);
        swipeRefresh = v.findViewById(R.id.swipe);
        // A swipe empties the list, starts a load through the static helper, and redraws the empty
        // list until the reply comes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reservations.clear();
                reloadReservations(ReservationFragment.this);
                adapter.notifyDataSetChanged();
            }
        });
        return v;
    }

    /**
     * Holds the views of one row. Its click listener looks up the reservation at the holder's
     * current adapter position in the fragment's shared list.
     */
    public class ReservationViewHolder extends RecyclerView.ViewHolder {
        public TextView tripTitle;
        public TextView hours;
        public TextView stopTitle;
        public TextView companyName;
        public TextView date, amPm;

        public ReservationViewHolder(View itemView) {
            super(itemView);
            tripTitle = itemView.findViewById(R.id.tvTripTitle);
            hours = itemView.findViewById(R.id.tvHour);
            companyName = itemView.findViewById(R.id.tvCompanyName);
            stopTitle = itemView.findViewById(R.id.tvStopTitle);
            amPm = itemView.findViewById(R.id.tvAMPM);
            date = itemView.findViewById(R.id.tvDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ReservationActivity.class);
                    // ReservationItem is Parcelable, so the whole item travels in the intent; the
                    // false CallToServer flag goes along for ReservationActivity to read.
                    intent.putExtra("reservation", reservations.get(getAdapterPosition()));
                    intent.putExtra("CallToServer", false);
                    startActivity(intent);
                }
            });
        }
    }

    public class ReservationAdapter extends RecyclerView.Adapter<ReservationViewHolder> {

        @Override
        public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the custom layout
            View reservationView = inflater.inflate(R.layout.reservation_list_item, parent, false);
            return new ReservationViewHolder(reservationView);
        }

        @Override
        public void onBindViewHolder(final ReservationViewHolder holder, int position) {
            // When the list is empty or the slot is null, binding is skipped, and a recycled row
            // keeps the text it already held.
            if (reservations != null && !reservations.isEmpty() && reservations.get(position) != null) {
                holder.tripTitle.setText(reservations.get(position).getTripTitle());
                holder.hours.setText(reservations.get(position).getHours());
                holder.stopTitle.setText(reservations.get(position).getStopTitle());
                holder.companyName.setText(reservations.get(position).getCompanyName());
                // Label priority: an explicit date wins, then month "0" shows the daily-booking
                // string, and otherwise the month text, already relabelled by the reply handler.
                if (reservations.get(position).getDate() != null) {
                    holder.date.setText(reservations.get(position).getDate());
                } else if (reservations.get(position).getMonth().equals("0")) {
                    holder.date.setText(R.string.Daily_Booking);
                } else {
                    holder.date.setText(reservations.get(position).getMonth());
                }
                // Every row that gets bound has its AM/PM view hidden.
                holder.amPm.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return reservations != null ? reservations.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id. setHasStableIds is never called, so RecyclerView does
            // not rely on these ids.
            return position;
        }


    }
}
