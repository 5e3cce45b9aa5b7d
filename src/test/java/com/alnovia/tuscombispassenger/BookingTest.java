/*
 * Exercises booking by day and by month, refused bookings, the trip list rows and the arrivals
 * list through the real activities. Selections pass between screens on AppController
 * (selectedCompany, selectedTrip, selectedStop, selectedTripEveryDays, selectedWeekDays). The
 * helpers chain home, trips, pickTrip, then weekDays or monthDays, then pickStop; each uses follow
 * to wait for the next activity and waitFor to wait for lists the server fills. A run of trip 31
 * is identified by TransitServer.runId for a date, so run(n) names the run n days from today.
 * Results are checked in server.data.bookings and server.data.monthlies.
 */
package com.alnovia.tuscombispassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnovia.tuscombispassenger.activities.ArrivalTimeMapActivity;
import com.alnovia.tuscombispassenger.activities.MainActivity;
import com.alnovia.tuscombispassenger.activities.ReservationActivity;
import com.alnovia.tuscombispassenger.activities.ReservationTypeActivity;
import com.alnovia.tuscombispassenger.activities.SelectMonthlyWeekDayActivity;
import com.alnovia.tuscombispassenger.activities.SelectStopActivity;
import com.alnovia.tuscombispassenger.activities.SelectTripActivity;
import com.alnovia.tuscombispassenger.activities.SelectWeekDayActivity;
import com.alnovia.tuscombispassenger.apis.FavouriteCompanyResponse;
import com.alnovia.tuscombispassenger.models.StopsItem;
import com.alnovia.tuscombispassenger.models.TripItem;
import com.alnovia.tuscombispassenger.models.WeekDaysItem;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;
import com.google.gson.Gson;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;

import stubserver.TransitServer;

/**
 * Booking by the day and by the month, and the arrivals.
 */
public class BookingTest extends AppTest {

    /**
     * Gives passenger 7 a department before logging in, so home does not stop at the department
     * dialog. It waits until the company is loaded, because the menu actions below need
     * selectedCompany.
     */
    public MainActivity home() {
        server.byUid("7").dept = "11";
        logIn();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> app().selectedCompany != null);
        return main;
    }

    public SelectTripActivity trips(MainActivity main, View menuItem) {
        menuItem.performClick();
        SelectTripActivity trips = follow(main, SelectTripActivity.class);
        // The seed data yields two trips. The tests rely on position 0 being the 07:30 trip on
        // time and position 1 being the delayed one.
        waitFor(() -> trips.tripItems.size() == 2);
        return trips;
    }

    public ReservationTypeActivity pickTrip(int position) {
        MainActivity main = home();
        SelectTripActivity trips = trips(main, main.makeReservationLayout);
        // performItemClick goes through the ListView's item click listener, as a tap would.
        shadowOf(trips.tripListView).performItemClick(position);
        return follow(trips, ReservationTypeActivity.class);
    }

    public ReservationActivity pickStop(Activity from, int position) {
        SelectStopActivity stops = follow(from, SelectStopActivity.class);
        // Waits for the stops to arrive before laying out. row would throw if no view holder
        // exists at the position.
        waitFor(() -> !stops.stops.isEmpty());
        row(stops.recyclerView, position).performClick();
        return follow(stops, ReservationActivity.class);
    }

    /**
     * Books runs straight on the server, bypassing the screens, to set up existing bookings. The
     * run ids are joined by commas, e.g. run(1),run(2), and the reply is returned as text.
     */
    public String reserveDays(String... runs) {
        return server.call("reserveMultiDays", form("stop_id", "302", "passenger_id", "501", "company_id", "1",
                "is_cash", "false", "tripeveryday_id", String.join(",", runs))).toString();
    }

    public String run(int day) {
        return TransitServer.runId(server.trip("31"), LocalDate.now().plusDays(day));
    }

    public SelectWeekDayActivity weekDays(int trip) {
        ReservationTypeActivity type = pickTrip(trip);
        // The day check box selects booking by day before continuing to the list of upcoming days.
        type.dayCheckBox.performClick();
        type.continueButton.performClick();
        SelectWeekDayActivity days = follow(type, SelectWeekDayActivity.class);
        waitFor(() -> !days.weekDays.isEmpty());
        return days;
    }

    @Test
    public void bookingDaysBooksEachTickedRunAtTheTappedStop() {
        // Left by an earlier month booking and an abandoned attempt; ticks by the check boxes.
        app().isMonthlySelected = true;
        WeekDaysItem abandoned = new WeekDaysItem();
        // The assertions at the end expect this leftover run(3) entry and the monthly flag to be
        // discarded by the day flow.
        abandoned.id = run(3);
        app().selectedTripEveryDays.add(abandoned);
        SelectWeekDayActivity days = weekDays(0);
        // Row positions match day offsets from today: rows 1 and 2 become run(1) and run(2) in the
        // booking list asserted below.
        row(days.recyclerView, 1).findViewById(R.id.cbIsSelected).performClick();
        row(days.recyclerView, 2).findViewById(R.id.cbIsSelected).performClick();
        days.findViewById(R.id.btnGo).performClick();
        ReservationActivity booked = pickStop(days, 1);
        // The result text mentions the second day's date once the answers are shown.
        waitFor(() -> booked.dayMonthText.getText().toString().contains(LocalDate.now().plusDays(2).toString()));
        assertEquals(2, server.data.bookings.size());
        // Bookings are stored in the order the days were ticked.
        assertEquals(Arrays.asList(run(1), run(2)), Arrays.asList(server.data.bookings.get(0).runId, server.data.bookings.get(1).runId));
        assertEquals("302", server.data.bookings.get(0).stopId);
        assertTrue(app().selectedTripEveryDays.isEmpty());
    }

    @Test
    public void daysNotBookedAreMarked() {
        // Pre-booking run(1) makes the screen's request for that run fail while run(2) still
        // succeeds.
        reserveDays(run(1));
        SelectWeekDayActivity days = weekDays(0);
        // Tapping the whole row ticks a day just as the check box does.
        row(days.recyclerView, 1).performClick();
        row(days.recyclerView, 2).performClick();
        days.findViewById(R.id.btnGo).performClick();
        ReservationActivity booked = pickStop(days, 1);
        String notBooked = context().getString(R.string.not_booked);
        waitFor(() -> booked.dayMonthText.getText().toString().contains(notBooked));
        // One line per day, each ending in a newline. A refused day gets " : " and the not_booked
        // text appended; a booked day shows only its date.
        assertEquals(LocalDate.now().plusDays(1) + " : " + notBooked + "\n" + LocalDate.now().plusDays(2) + "\n",
                booked.dayMonthText.getText().toString());
    }

    public String bookingRefusal(String... runs) {
        // Sets directly the state that ReservationActivity reads, skipping the selection screens:
        // the company converted through Gson into a FavouriteCompanyResponse, an empty trip, stop
        // 302, and one WeekDaysItem per given run id. The first dialog is dismissed so the next
        // call's dialog() waits for a fresh one.
        app().selectedCompany = new Gson().fromJson(new Gson().toJson(server.companyJson(server.company("1"))),
                FavouriteCompanyResponse.class);
        app().selectedTrip = new TripItem();
        app().selectedStop = new StopsItem("Plaza Mayor", "07:42", null, "0");
        app().selectedStop.setId("302");
        app().selectedTripEveryDays.clear();
        for (String id : runs) {
            WeekDaysItem day = new WeekDaysItem();
            day.id = id;
            app().selectedTripEveryDays.add(day);
        }
        logIn();
        start(ReservationActivity.class);
        SweetAlertDialog dialog = dialog();
        dialog.dismiss();
        return dialog.contentText;
    }

    @Test
    public void refusedBookingsShowTheirDialogs() {
        reserveDays(run(1));
        // Booking a run the passenger already holds is refused with its own message.
        assertEquals(context().getString(R.string.you_have_already_booked), bookingRefusal(run(1)));

        // With one seat, and another passenger booking run(2) first, the same run has no seats
        // left.
        server.trip("31").totalseats = 1;
        server.call("reserveMultiDays", form("stop_id", "301", "passenger_id", "601", "tripeveryday_id", run(2)));
        assertEquals(context().getString(R.string.no_seats), bookingRefusal(run(2)));

        // An empty run list is refused before any booking.
        assertEquals(context().getString(R.string.you_dont_have_trips), bookingRefusal());

        // With no selected trip, the stop screen shows a message in its no-stops text.
        app().selectedTrip = null;
        assertEquals(context().getString(R.string.trip_is_not_selected), start(SelectStopActivity.class).noStopsText.getText().toString());
    }

    @Test
    public void aDelayedTripShowsItsShiftedTimeInRed() {
        MainActivity main = home();
        SelectTripActivity trips = trips(main, main.makeReservationLayout);
        // Builds the delayed trip's row directly from the adapter with no view to reuse.
        View row = trips.tripListView.getAdapter().getView(1, null, trips.tripListView);
        TextView hour = row.findViewById(R.id.tvHour);
        // The 18:05 shown is the trip's time shifted by its delay, drawn in red, with 20 and the
        // min_delayed text beside it.
        assertEquals("18:05", hour.getText().toString());
        assertEquals(ContextCompat.getColor(context(), R.color.red_btn_bg_color), hour.getCurrentTextColor());
        assertEquals("20" + context().getString(R.string.min_delayed),
                ((TextView) row.findViewById(R.id.tvDelay)).getText().toString());
        // The delayed trip's row, reused for the trip on time.
        trips.tripListView.getAdapter().getView(0, row, trips.tripListView);
        // Reusing the row must reset the hour to the title's colour and clear the delay text, or
        // the on-time trip would keep the red and stale delay.
        assertEquals("07:30", hour.getText().toString());
        assertEquals(((TextView) row.findViewById(R.id.tvTripTitle)).getCurrentTextColor(), hour.getCurrentTextColor());
        assertEquals("", ((TextView) row.findViewById(R.id.tvDelay)).getText().toString());

        // Writing the trip to a Parcel and reading it back through CREATOR must keep the delay as
        // "00:20".
        Parcel parcel = Parcel.obtain();
        trips.tripItems.get(1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("00:20", TripItem.CREATOR.createFromParcel(parcel).getDelay());
    }

    @Test
    public void aCompanyWithReservationsDisabledShowsItsDialog() {
        // With reservations disabled for the company, the reservation menu shows a dialog and
        // starts no activity.
        server.company("1").disable_reservation = true;
        MainActivity main = home();
        main.makeReservationLayout.performClick();
        assertEquals(context().getString(R.string.reservation_disabled), dialog().contentText);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    public SelectMonthlyWeekDayActivity monthDays() {
        ReservationTypeActivity type = pickTrip(0);
        // The month check box selects booking by month, leading to the week-day picker.
        type.monthCheckBox.performClick();
        type.continueButton.performClick();
        return follow(type, SelectMonthlyWeekDayActivity.class);
    }

    @Test
    public void bookingAMonthBooksTheTickedWeekDaysOfTheMonth() {
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting 1 gives a row index
        // from 0. For example, Wednesday gives 3 − 1 = 2, the third row and the third name in
        // R.array.weekDays.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        SelectMonthlyWeekDayActivity weekDays = monthDays();
        row(weekDays.recyclerView, today).performClick();
        weekDays.findViewById(R.id.btnGo).performClick();
        ReservationActivity booked = pickStop(weekDays, 0);
        String[] names = context().getResources().getStringArray(R.array.weekDays);
        // The summary is the full month name from the "MMMM" pattern, then the ticked weekday's
        // name in parentheses on the next line.
        assertEquals(DateFormat.format("MMMM", new Date()) + "\n(" + names[today] + ")", booked.dayMonthText.getText().toString());
        // The ticked week days are cleared once booking finishes.
        waitFor(() -> app().selectedWeekDays.isEmpty());
        assertEquals(1, server.data.monthlies.size());
        // Every booking falls on the ticked weekday, and one of them is today's run.
        assertTrue(server.data.bookings.stream().allMatch(b -> TransitServer.runDate(b.runId).getDayOfWeek().getValue() - 1 == today));
        assertTrue(server.data.bookings.stream().anyMatch(b -> b.runId.equals(run(0))));
    }

    @Test
    public void weekDayPositionsAreAddedAndRemovedByValue() {
        // A leftover 6 is preset; the asserted result shows the screen drops it.
        app().selectedWeekDays.add(6);
        SelectMonthlyWeekDayActivity weekDays = monthDays();
        row(weekDays.recyclerView, 4).performClick();
        row(weekDays.recyclerView, 0).performClick();
        row(weekDays.recyclerView, 2).performClick();
        // After the clicks the list holds 4, 0, 2. The second tap on 4 must remove the value 4,
        // leaving [0, 2]; removing by index 4 would be out of range for a three-element list.
        row(weekDays.recyclerView, 4).performClick();
        assertEquals(Arrays.asList(0, 2), Arrays.asList(app().selectedWeekDays.toArray()));
    }

    @Test
    public void arrivalsListTheStopsOfTheChosenTripWithTimeAndDistance() {
        MainActivity main = home();
        SelectTripActivity trips = trips(main, main.arrivalsLayout);
        shadowOf(trips.tripListView).performItemClick(0);
        ArrivalTimeMapActivity arrivals = follow(trips, ArrivalTimeMapActivity.class);
        RecyclerView list = arrivals.findViewById(R.id.recyclerView);
        // The adapter is set only after the stop times arrive.
        waitFor(() -> list.getAdapter() != null);
        View stop = row(list, 1);
        assertEquals("Plaza Mayor", ((TextView) stop.findViewById(R.id.tvStopTitle)).getText().toString());
        assertEquals("Llegada: 07:42", ((TextView) stop.findViewById(R.id.tvDateTime)).getText().toString());
        // Row 1 is the stop Plaza Mayor at 07:42, 4.5 km along, and the toolbar shows the trip's
        // name.
        assertEquals("4.5 km", ((TextView) stop.findViewById(R.id.tvDistance)).getText().toString());
        assertEquals("Centro - Polígono", arrivals.toolbar.getTitle().toString());
    }

    @Test
    public void arrivalsOfATripThatDoesNotRunTodayShowTheNoStopsText() {
        // With no weekdays the trip runs on no day, so today's arrivals are empty.
        server.trip("31").weekdays.clear();
        MainActivity main = home();
        SelectTripActivity trips = trips(main, main.arrivalsLayout);
        shadowOf(trips.tripListView).performItemClick(0);
        ArrivalTimeMapActivity arrivals = follow(trips, ArrivalTimeMapActivity.class);
        waitFor(() -> arrivals.findViewById(R.id.tvNoStopsAvalable).getVisibility() == View.VISIBLE);
    }
}
