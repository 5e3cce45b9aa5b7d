package com.alnovia.tuscombispassenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.TransitServer;

/**
 * One server stand-in for the run, back to its seed data before each test, with the "server"
 * setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so the server is started once and shared by every test in the run.
     */
    public static TransitServer server;

    @Before
    public void pointAtServer() throws IOException {
        if (server == null) {
            server = new TransitServer(0);
        }
        // Puts the seed data back so changes made by one test never reach the next.
        server.reset();
        // The platform creates the manifest's providers when the app starts; Robolectric waits
        // for a first query, and Picasso.get() needs its provider before that.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Static state that outlives a test; clearing it keeps one test's network setup and
        // company colour out of the next.
        NetworkUtils.instance = null;
        AppController.companyColor = 0;
        // The app reads its base URL from this global setting, so every request goes to the server
        // above.
        Preference.getGlobalInstance().put(context(), "server", server.baseUrl());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppController app() {
        return AppController.getInstance();
    }

    /** Idles the main looper until the condition holds: Volley answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Allows ten seconds in all. The main looper is idled before each check so callbacks
        // posted from Volley's threads have run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Waits briefly between polls so the other threads can deliver.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the seed passenger as LoginActivity does after a login. */
    public static void logIn() {
        // Gets the passenger JSON from the server with the seed credentials and stores it with
        // qrdata "501", the same as a login through the screen.
        Map<String, String> form = new HashMap<>();
        form.put("email", "ana@norte.example");
        form.put("password", "secreto12");
        String json = new Gson().toJson(server.call("passenger", form));
        Preference.getInstance().put(context(), "qrdata", "501");
        Preference.getInstance().put(context(), "passenger", json);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Waits for the activity that `from` starts, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The start may only come after a server answer. getNextStartedActivity then consumes it,
        // so a later follow on the same activity sees the start that comes after it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the name of the screen that was actually started.
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return start(type, next);
    }

    /** Clicks the view showing that text, as a user taps a label. */
    public static void clickText(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, context().getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view found; with no match this throws.
        views.get(0).performClick();
    }

    /** Lays the list out as a screen would and returns the row at that position. */
    public static View row(RecyclerView list, int position) {
        // A fixed 1080 by 5000 size lays out enough rows for the positions used. A row that is not
        // laid out has no view holder and fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static SweetAlertDialog dialog() {
        // A dismissed dialog does not count; only a showing SweetAlertDialog is returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Takes alternating keys and values, so an odd count fails on the last key. A repeated key
     * keeps its last value.
     */
    public static Map<String, String> form(String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return form;
    }
}
