/*
 * Shows a trip reservation and, when opened without extras, also submits it. With a "reservation"
 * parcelable in the extras, setData fills the views from it and wires the QR, edit and cancel
 * buttons. Without extras, onCreate reads the trip, stop, day and editing state shared through
 * AppController, shows what it can, and calls NetworkUtils to create or edit the reservation with
 * this activity as the callback. The server reply comes back as a string in deliver. Known failure
 * texts open an error dialog that closes the screen; a successful or unrecognised reply lists the
 * booked days and clears the selected day lists in AppController.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.MultiDaysBookingResponse;
import com.alnovia.tuscombispassenger.models.ReservationItem;
import com.alnovia.tuscombispassenger.models.WeekDaysItem;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.Date;

/**
 * Activity for reserving a selected trip
 * and then presents all reservation's details
 */
public class ReservationActivity extends BaseActivity implements DeliveryBoy<String> {
    /**
     *  Views showing the reservation details
     */
    public TextView tripTitle, stopNameText, companyNameText, stopTitleText,
            dayMonthText, hoursText;

    /**
     * The QR and edit buttons are hidden or rewired depending on the path through onCreate; the
     * cancel button only gets a click listener in setData.
     */
    public Button viewQrButton, cancelButton, editButton;

    /**
     * Set only by setData from the parcelled reservation. They are passed to deleteReservation,
     * reservation id first and then company id, when the user confirms cancelling.
     */
    public String companyID, reservationId;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        tripTitle = findViewById(R.id.tvSelectedTrip);
        viewQrButton = findViewById(R.id.btnViewQR);
        cancelButton = findViewById(R.id.btnCancelReservation);
        editButton = findViewById(R.id.btnEditReservation);
        hoursText = findViewById(R.id.tvSelectedHours);
        companyNameText = findViewById(R.id.tvSelectedCompanyName);
        stopNameText = findViewById(R.id.tvSelectedStop);
        TextView tvDate = findViewById(R.id.tvby);
        stopTitleText = findViewById(R.id.tvTitleStop);
        dayMonthText = findViewById(R.id.tvSelectedDayMonth);

        // The extras decide the mode. When they are present, an existing reservation is shown;
        // when they are absent, the selections held in AppController are booked now.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            // When CallToServer is true, the bundle branch does nothing further: no views are
            // filled and no request is made.
            if (!bundle.getBoolean("CallToServer"))
            {
                setData(bundle);
            }
        } else
        {
            if (AppController.getInstance().isPayByCash) {
                viewQrButton.setVisibility(View.GONE);
            }

            tripTitle.setText(AppController.getInstance().selectedTrip
                    .getTitle());

            hoursText.setText(AppController.getInstance().selectedTrip
                    .getHours());

            // Cancel and edit are hidden on this path; they get their listeners only in setData.
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            companyNameText.setText(AppController.getInstance().selectedTrip
                    .getCompany_id());

            // Reservation being edited, if any
            ReservationItem reservationItem = AppController.getInstance().editingReservation;

            // Monthly bookings first show the current month's full name (DateFormat pattern
            // "MMMM"). If week days were picked, that text is replaced by the month plus the day
            // names.
            if (AppController.getInstance().isMonthlySelected) {
                String month = (String) DateFormat.format("MMMM", new Date());

                dayMonthText.setText(month);

                if (!AppController.getInstance().selectedWeekDays.isEmpty()) {
                    // Each selected value is an index into the weekDays string array. For selected
                    // values 1 and 3, the builder gives the month, a newline, then "(" + days[1] +
                    // "," + days[3] + ","; deleteCharAt drops that last comma before ")" closes
                    // the list.
                    String[] days = getResources().getStringArray(R.array.weekDays);
                    StringBuilder builder = new StringBuilder();
                    builder.append(month).append("\n(");
                    for (Integer dayInt : AppController.getInstance().selectedWeekDays) {
                        builder.append(days[dayInt]).append(",");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    builder.append(")");
                    dayMonthText.setText(builder);
                }

                // An editing reservation with an id means its stop is being changed instead of a
                // new booking being made. Its stored month replaces the text built above, and the
                // monthly edit sends null where the daily edit sends a trip day id.
                if (reservationItem != null && reservationItem.getReservation_id() != null) {
                    dayMonthText.setText(reservationItem.getMonth());
                    NetworkUtils.getInstance(this).editStop(this,
                            reservationItem.getReservation_id(),
                            AppController.getInstance().selectedStop.getId(),
                            null);

                    // Editing state is reset right after the request is sent, not when its reply
                    // arrives; deliver never reads editingReservation.
                    AppController.getInstance().resetEditingMode();
                } else {
                    // Reserve the new stop
                    NetworkUtils.getInstance(this).reserveMonthlyWeekDay(this,
                            AppController.getInstance().selectedStop.getId());
                }
            } else {
                // For daily bookings, an edit shows the reservation's date and passes
                // editingTripEveryDayId, the day picked in SelectDayActivity. A new booking sends
                // only the stop id, and the chosen days are listed later by deliver.
                if (reservationItem != null && reservationItem.getReservation_id() != null) {
                    dayMonthText.setText(reservationItem.getDate());
                    NetworkUtils.getInstance(this).editStop(this,
                            reservationItem.getReservation_id(),
                            AppController.getInstance().selectedStop.getId(),
                            AppController.getInstance().editingTripEveryDayId);

                    AppController.getInstance().resetEditingMode();
                } else {
                    // Reserve the new stop
                    NetworkUtils.getInstance(this).reserveMultiDays(this,
                            AppController.getInstance().selectedStop.getId());
                }
            }


            viewQrButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(ReservationActivity.this,
                            QRCodeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     *
     * @param bundle : bundle containing trip reservation
     */
    public void setData(Bundle bundle)
    {
        // Precondition: the bundle carries a ReservationItem under "reservation". The stop and
        // company views are made visible here because only this path fills them.
        final ReservationItem reservation = bundle
                .getParcelable("reservation");

        stopTitleText.setVisibility(View.VISIBLE);
        stopNameText.setVisibility(View.VISIBLE);
        companyNameText.setVisibility(View.VISIBLE);

        tripTitle.setText(reservation.getTrip_title());
        // TextUtils.isEmpty treats null and "" alike, so a reservation with either shows its month
        // instead of a date.
        if (TextUtils.isEmpty(reservation.getDate())) { // Monthly
            dayMonthText.setText(reservation.getMonth());
        } else {
            dayMonthText.setText(reservation.getDate());
        }

        hoursText.setText(reservation.getHours());
        companyNameText.setText(reservation.getCompanyName());
        stopNameText.setText(reservation.getStopTitle());
        // Kept in fields because the cancel dialog's callback sends them to deleteReservation
        // later.
        companyID = reservation.getCompany_id();
        reservationId = reservation.getReservation_id();

        // isCash is a string compared with "true" case-sensitively. Any other value shows the QR
        // button and gives it a listener.
        if (reservation.isCash().equals("true")) {
            viewQrButton.setVisibility(View.GONE);
        } else {
            viewQrButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(ReservationActivity.this,
                            QRCodeActivity.class);
                    startActivity(intent);

                }
            });
        }
        // Logs a purchase event through Answers each time setData runs. The event is named by
        // company and tagged CASH or PARTNER from the same isCash test.
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemName("Reservation:" + reservation.getCompanyName())
                .putItemType(reservation.getStopTitle())
                .putItemType((reservation.isCash().equals("true") ? "CASH" : "PARTNER"))
        );

        // An isActive value of "1" marks the trip as completed. The cancel button is relabelled
        // and the edit button hidden, and neither button receives a click listener.
        if (reservation.getIsActive().equals("1")) {
            cancelButton.setText(R.string.trip_completed);
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The tapped reservation is stored in AppController, so SelectDayActivity and
                    // a later ReservationActivity opened without extras treat the flow as an edit.
                    AppController.getInstance().editingReservation = reservation;
                    if (TextUtils.isEmpty(reservation.getDate())) { // Monthly
                        // Monthly edits offer two routes in a dialog. This flag is read by
                        // SelectDayActivity.onBackPressed to skip reopening the type picker.
                        AppController.getInstance().isMonthlyEditReservation = true;
                        SweetAlertDialog dialog = new SweetAlertDialog(ReservationActivity.this,
                                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                        dialog.setCustomImage(R.drawable.ic_trip);
                        dialog.setTitleText(getString(R.string.edit_reservation));
                        dialog.setCancelable(true);
                        dialog.showContentText(true);
                        dialog.setContentText(getString(R.string.cancel_or_change_trip));
                        dialog.setConfirmText(getString(R.string.change_trip));
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();

                                // Changing the trip sets isPayByCash, which later hides the QR
                                // button when the new booking is shown without extras. It also
                                // passes isChangeTrip true to SelectMonthlyDayActivity.
                                AppController.getInstance().isPayByCash = true;

                                startActivity(new Intent(ReservationActivity.this,
                                        SelectMonthlyDayActivity.class)
                                        .putExtra("isChangeTrip", true));
                                finish();
                                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                            }
                        });
                        dialog.setCancelText(getString(R.string.cancel_days));
                        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // Cancelling days opens the same screen without the isChangeTrip
                                // extra and leaves isPayByCash as it was.
                                startActivity(new Intent(ReservationActivity.this, SelectMonthlyDayActivity.class));
                                finish();
                                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                            }
                        });

                        dialog.show();
                    } else { // Every Day
                        // Daily edits restart from trip selection, with editingReservation still
                        // set for the later screens.
                        startActivity(new Intent(ReservationActivity.this, SelectTripActivity.class));
                        finish();
                        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // In this confirmation dialog, only Yes sends the delete request; No just
                    // dismisses it.
                    new SweetAlertDialog(
                            ReservationActivity.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(
                                    getString(R.string.cancel_reservation))
                            .setContentText(
                                    getString(R.string.are_you_sure_cancel_reservation))
                            .setConfirmText(getString(R.string.yes))
                            .setCancelText(getString(R.string.no))
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener()
                                    {

                                        @Override
                                        public void onClick(
                                                final SweetAlertDialog dialog)
                                        {

                                            dialog.dismiss();

                                            // The reply is matched by substring in order:
                                            // "success" first, then "elapsed", and anything else
                                            // counts as failure. A reply containing both "success"
                                            // and "elapsed" counts as success.
                                            NetworkUtils
                                                    .getInstance(
                                                            ReservationActivity.this)
                                                    .deleteReservation(
                                                            new DeliveryBoy()
                                                            {
                                                                @Override
                                                                public void deliver(
                                                                        Object output)
                                                                {
                                                                    dialog.dismiss();

                                                                    if (output
                                                                            .toString()
                                                                            .contains("success"))
                                                                    {
                                                                        Toast.makeText(
                                                                                ReservationActivity.this,
                                                                                R.string.reservation_canceled,
                                                                                Toast.LENGTH_SHORT).show();

                                                                        // finish runs 500 ms after the toast is shown,
                                                                        // through a Handler that posts to the current
                                                                        // thread's looper.
                                                                        new Handler()
                                                                                .postDelayed(
                                                                                        new Runnable()
                                                                                        {

                                                                                            @Override
                                                                                            public void run()
                                                                                            {

                                                                                                finish();
                                                                                            }
                                                                                        },
                                                                                        500);

                                                                    } else if(output.toString().contains("elapsed")) {
                                                                        Toast.makeText(ReservationActivity.this, getString(R.string.cannot_cancel_now), Toast.LENGTH_SHORT).show();
                                                                    } else
                                                                    {
                                                                        Toast.makeText(
                                                                                ReservationActivity.this,
                                                                                R.string.unable_to_cancel_reservation,
                                                                                Toast.LENGTH_SHORT).show();
                                                                    }

                                                                }
                                                            },
                                                            reservationId,
                                                            companyID);
                                        }
                                    })
                            .setCancelClickListener(

                                    new SweetAlertDialog.OnSweetClickListener()
                                    {

                                        @Override
                                        public void onClick(
                                                SweetAlertDialog dialog)
                                        {

                                            dialog.dismiss();

                                        }
                                    }).show();

                }
            });

        }

    }

    /**
     * Receives the raw reply string for both the reserve and the edit requests started in
     * onCreate. Known error texts are checked first, each opening an error dialog whose OK closes
     * the screen. The substring tests are case-sensitive, and the first match wins.
     */
    @Override
    public void deliver(String output) {

        if (output.contains("No trips available")) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.no_trips_available))
                    .setContentText(getString(R.string.you_dont_have_trips))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            finish();
                        }
                    }).show();
        } else if (output.contains("Already booked")) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.reservation_uncomplete))
                    .setContentText(getString(R.string.you_have_already_booked))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            finish();
                        }
                    }).show();

        } else if (output.contains("no seats available")) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.reservation_uncomplete))
                    .setContentText(getString(R.string.no_seats))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            finish();
                        }
                    }).show();
        } else if (output.contains("status") && output.contains("response")) { // Handle Multi days booking response
            // A reply containing both "status" and "response" is parsed as a multi-day booking
            // result. When status is false, nothing is shown and the shared day lists are kept.
            MultiDaysBookingResponse bookingResponse = new Gson().fromJson(output, MultiDaysBookingResponse.class);

            if (bookingResponse.isStatus()) {
                // A non-empty response holds the ids of days that were not booked. Example:
                // selected days with ids 5 and 7 and a response containing only 7 give the first
                // date alone on its line, and the second followed by " : " and the not-booked
                // text.
                if (bookingResponse.getResponse() != null && !bookingResponse.getResponse().isEmpty()) {
                    StringBuilder dateText = new StringBuilder();

                    for (WeekDaysItem item : AppController.getInstance().selectedTripEveryDays) {
                        if (bookingResponse.getResponse().contains(item.getId())) { // Not booked
                            dateText.append(item.getDate()).append(" : ").append(getString(R.string.not_booked)).append("\n");
                        } else {
                            dateText.append(item.getDate()).append("\n");
                        }
                    }

                    // The listing replaces the text set in onCreate. Both lists are then cleared,
                    // so a later booking does not reuse these days.
                    dayMonthText.setText(dateText.toString());

                    AppController.getInstance().selectedTripEveryDays.clear();
                    AppController.getInstance().selectedWeekDays.clear();
                } else if (!AppController.getInstance().selectedTripEveryDays.isEmpty()) {
                    appendTripDays();
                }
            }
        } else {
            appendTripDays();
        }
    }

    /**
     * Appends each selected day's date on its own line after whatever dayMonthText already shows;
     * with current text "X" and dates d1 and d2, the result is "X\nd1\nd2". It then clears both
     * shared selection lists, so a second call adds nothing.
     */
    public final void appendTripDays() {
        for (WeekDaysItem item : AppController.getInstance().selectedTripEveryDays) {

            StringBuilder dateText = new StringBuilder();
            dateText.append(dayMonthText.getText()).append("\n").append(item.getDate());

            dayMonthText.setText(dateText.toString());
        }

        AppController.getInstance().selectedTripEveryDays.clear();
        AppController.getInstance().selectedWeekDays.clear();
    }
}
