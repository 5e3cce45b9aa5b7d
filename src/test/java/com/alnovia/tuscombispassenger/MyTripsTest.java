/*
 * Exercises the My trips screens against an in-process TransitServer. Helpers create bookings by
 * calling server.call directly. A test then logs in, opens the list or one booking, and drives
 * taps through the follow-on activities, checking both the screen and server.data. Bookings must
 * exist before the screen that shows them starts. Some tests edit server.data in place, such as
 * moving a booking to yesterday or dropping the accounts, which changes the next server reply.
 */
package com.alnovia.tuscombispassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.activities.CommonFragmentActivity;
import com.alnovia.tuscombispassenger.activities.ReservationActivity;
import com.alnovia.tuscombispassenger.activities.ReservationTypeActivity;
import com.alnovia.tuscombispassenger.activities.SelectDayActivity;
import com.alnovia.tuscombispassenger.activities.SelectMonthlyDayActivity;
import com.alnovia.tuscombispassenger.activities.SelectStopActivity;
import com.alnovia.tuscombispassenger.activities.SelectTripActivity;
import com.alnovia.tuscombispassenger.models.ReservationItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubserver.TransitServer;

/**
 * My trips: the list, cancelling, and changing a daily or a monthly booking.
 */
public class MyTripsTest extends AppTest {

    /**
     * The run id is trip 31's id followed by the date's eight digits (yyyyMMdd). So run(-1) names
     * yesterday's run and run(3) the run three days ahead.
     */
    public String run(int day) {
        return TransitServer.runId(server.trip("31"), LocalDate.now().plusDays(day));
    }

    /**
     * The call bypasses HTTP and its reply is ignored. reserveDays keeps only run ids that start
     * with the id of stop 302's trip and fall on one of its week days, so a refused booking is not
     * reported here.
     */
    public void bookDay(int day, String isCash) {
        server.call("reserveMultiDays", form("stop_id", "302", "passenger_id", "501", "company_id", "1",
                "is_cash", isCash, "tripeveryday_id", run(day)));
    }

    /**
     * Weekdays 0 to 6 tick every day, so reserveMonth books each remaining day of this month on
     * which the trip runs, all tagged with one Monthly's id. reservations() skips tagged bookings,
     * so the month shows as a single row.
     */
    public void bookMonth() {
        server.call("reserveMonthlyWeekDays", form("stop_id", "302", "passenger_id", "501", "company_id", "1",
                "is_cash", "false", "weekdays", "0,1,2,3,4,5,6"));
    }

    /** Opens a booking as a tap in My trips does. */
    public ReservationActivity open(int row) {
        logIn();
        // reservations() lists ungrouped bookings before monthlies, so row 0 is the day booking
        // when there is one. The map goes through Gson and ReservationItem.parseJSON, giving the
        // same item shape a list tap gives.
        ReservationItem item = ReservationItem.parseJSON(new Gson().toJson(server.reservations(server.byUid("7")).get(row)));
        return start(ReservationActivity.class, new Intent(context(), ReservationActivity.class)
                .putExtra("reservation", item).putExtra("CallToServer", false));
    }

    @Test
    public void myTripsListsDailyAndMonthlyBookingsAndOpensOne() throws Exception {
        bookDay(1, "false");
        bookMonth();
        logIn();
        CommonFragmentActivity trips = start(CommonFragmentActivity.class,
                new Intent(context(), CommonFragmentActivity.class).putExtra("fragment", "reservations"));
        RecyclerView list = trips.findViewById(R.id.lvReservation);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(LocalDate.now().plusDays(1).toString(), ((TextView) row(list, 0).findViewById(R.id.tvDate)).getText().toString());
        // The server stores the month formatted in English, yet the row must show a Spanish month
        // name and year, so the app reformats it.
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", new Locale("es")));
        assertEquals(month, ((TextView) row(list, 1).findViewById(R.id.tvDate)).getText().toString());
        assertEquals("Plaza Mayor", ((TextView) row(list, 0).findViewById(R.id.tvStopTitle)).getText().toString());

        row(list, 0).performClick();
        ReservationActivity booking = follow(trips, ReservationActivity.class);
        assertEquals("Centro - Polígono", booking.tripTitle.getText().toString());
        assertEquals("Plaza Mayor", booking.stopNameText.getText().toString());
        assertEquals(View.VISIBLE, booking.viewQrButton.getVisibility());

        // The month's day bookings stay in data.bookings but keep their groupId, so reservations()
        // still skips them and only the day row is left.
        server.data.monthlies.clear();
        pullToRefresh(trips.findViewById(R.id.swipe));
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // A refused reload that comes back after the list has gone shows only its toast.
        server.data.passengers.clear();
        // With no accounts, byUid finds none and getReservations replies fail("failed").
        pullToRefresh(trips.findViewById(R.id.swipe));
        trips.getSupportFragmentManager().beginTransaction().remove(trips.getSupportFragmentManager().getFragments().get(0)).commitNow();
        waitFor(() -> context().getString(R.string.unable_to_fetch_reservation).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What a pull on the list ends in: the layout's refresh listener is called. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // This reads the private mListener by reflection and calls onRefresh directly, with no
        // gesture or animation. A layout with no listener set gives a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aCashBookingHasNoQrAndAPastOneIsCompleted() {
        bookDay(1, "true");
        assertEquals(View.GONE, open(0).viewQrButton.getVisibility());

        // The stored booking is changed in place, moved to yesterday and made non-cash, so only
        // its date differs from one that shows a QR. reservations() then sends is_active "1".
        TransitServer.Booking past = server.data.bookings.get(0);
        past.runId = run(-1);
        past.isCash = "false";
        ReservationActivity completed = open(0);
        assertEquals(context().getString(R.string.trip_completed), completed.cancelButton.getText().toString());
        assertEquals(View.GONE, completed.editButton.getVisibility());
    }

    public void confirmCancel(ReservationActivity booking) {
        booking.cancelButton.performClick();
        dialog().confirmButton.performClick();
    }

    @Test
    public void cancellingABookingRemovesItAndCloses() {
        bookDay(1, "false");
        ReservationActivity booking = open(0);
        confirmCancel(booking);
        waitFor(() -> context().getString(R.string.reservation_canceled).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.data.bookings.isEmpty());
        // The close is checked only after the main looper has run a second ahead, so a close
        // posted with a delay has had time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(booking.isFinishing());
    }

    @Test
    public void aDayGoneByCannotBeCancelled() {
        bookDay(1, "false");
        ReservationActivity booking = open(0);
        // The screen opened while the run was still ahead, so it offers cancel. The server's
        // cancel() now sees a past run date and replies fail("elapsed").
        server.data.bookings.get(0).runId = run(-1);
        confirmCancel(booking);
        waitFor(() -> context().getString(R.string.cannot_cancel_now).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data.bookings.size());
        assertFalse(booking.isFinishing());
    }

    @Test
    public void changingADailyBookingMovesItToTheChosenDayAndStop() {
        bookDay(1, "false");
        ReservationActivity booking = open(0);
        booking.editButton.performClick();
        SelectTripActivity trips = follow(booking, SelectTripActivity.class);
        waitFor(() -> trips.tripItems.size() == 2);
        shadowOf(trips.tripListView).performItemClick(0);
        ReservationTypeActivity type = follow(trips, ReservationTypeActivity.class);
        type.dayCheckBox.performClick();
        type.continueButton.performClick();
        SelectDayActivity days = follow(type, SelectDayActivity.class);
        // getDays lists only the days within DAYS_AHEAD on which the trip runs. A count of
        // DAYS_AHEAD thus means every day, and item 3 is the run matched by run(3) below.
        waitFor(() -> days.trips.size() == TransitServer.DAYS_AHEAD);
        shadowOf(days.tripList).performItemClick(3);
        SelectStopActivity stops = follow(days, SelectStopActivity.class);
        waitFor(() -> stops.stops.size() == 3);
        row(stops.recyclerView, 2).performClick();
        follow(stops, ReservationActivity.class);
        // updateReservation with the chosen run moves the booking in place, keeping its id.
        waitFor(() -> server.data.bookings.get(0).runId.equals(run(3)));
        assertEquals("303", server.data.bookings.get(0).stopId);
        assertNull(app().editingReservation);
    }

    /**
     * Editing a month first asks whether to change the trip: confirm means yes, cancel keeps it.
     * Both lead to the month's day list.
     */
    public SelectMonthlyDayActivity editMonth(boolean changeTrip) {
        bookMonth();
        ReservationActivity booking = open(0);
        booking.editButton.performClick();
        if (changeTrip) {
            dialog().confirmButton.performClick();
        } else {
            dialog().cancelButton.performClick();
        }
        SelectMonthlyDayActivity days = follow(booking, SelectMonthlyDayActivity.class);
        // The day count equals all server bookings only because bookMonth made every booking, all
        // in the group that getMonthlyBookingDays returns.
        waitFor(() -> days.monthDays.size() == server.data.bookings.size());
        return days;
    }

    @Test
    public void cancellingADayOfAMonthlyBookingRemovesThatDay() {
        SelectMonthlyDayActivity days = editMonth(false);
        int before = server.data.bookings.size();
        // getMonthlyBookingDays puts each day's booking id in stop_passenger_id and sorts by date,
        // so this is the earliest day.
        String first = days.monthDays.get(0).getStopPassengerId();
        row(days.recyclerView, 0).performClick();
        // cancel() looks for a Booking with this id before a Monthly, so only that one day is
        // removed.
        dialog().confirmButton.performClick();
        waitFor(() -> server.data.bookings.size() == before - 1);
        assertTrue(server.data.bookings.stream().noneMatch(b -> b.id.equals(first)));
        waitFor(days::isFinishing);
        assertFalse(app().isMonthlyEditReservation);
    }

    @Test
    public void changingTheTripOfADayOfAMonthlyBookingMovesThatDay() {
        SelectMonthlyDayActivity days = editMonth(true);
        String first = days.monthDays.get(0).getStopPassengerId();
        row(days.recyclerView, 0).performClick();
        SelectTripActivity trips = follow(days, SelectTripActivity.class);
        waitFor(() -> trips.tripItems.size() == 2);
        shadowOf(trips.tripListView).performItemClick(0);
        SelectStopActivity stops = follow(trips, SelectStopActivity.class);
        waitFor(() -> stops.stops.size() == 3);
        row(stops.recyclerView, 2).performClick();
        follow(stops, ReservationActivity.class);
        // The request names a single booking id, so changeBooking moves only that row to stop 303
        // and leaves the rest of the group.
        waitFor(() -> server.data.bookings.stream().anyMatch(b -> b.id.equals(first) && b.stopId.equals("303")));
        assertEquals(1, server.data.bookings.stream().filter(b -> b.stopId.equals("303")).count());
        assertFalse(app().isPayByCash);
    }
}
