/*
 * Exercises news, profile editing, password change, messages to the company and favourite
 * companies against an in-process TransitServer, checking both the screens and what the server
 * stores. Most tests go through home(). home() sets the account's department on the server, logs
 * in, and waits for the app to pick a company before opening a drawer item.
 */
package com.alnovia.tuscombispassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.activities.AddFavouriteCompaniesActivity;
import com.alnovia.tuscombispassenger.activities.ChangePasswordActivity;
import com.alnovia.tuscombispassenger.activities.CommonFragmentActivity;
import com.alnovia.tuscombispassenger.activities.EditProfileActivity;
import com.alnovia.tuscombispassenger.activities.FavouriteCompaniesActivity;
import com.alnovia.tuscombispassenger.activities.MainActivity;
import com.alnovia.tuscombispassenger.fragments.NewsFragment;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.TransitServer;

/**
 * News, the profile, messages to the company and favourite companies.
 */
public class ProfileTest extends AppTest {

    public MainActivity home(int drawerItem) {
        // This is set before logging in so getDepartments replies with selected_dept "11", which
        // later shows as spinner position 1.
        server.byUid("7").dept = "11";
        logIn();
        MainActivity main = start(MainActivity.class);
        // Drawer screens are opened only once the app has chosen a company.
        waitFor(() -> app().selectedCompany != null);
        HomeTest.drawer(main, drawerItem);
        return main;
    }

    public RecyclerView news() {
        logIn();
        CommonFragmentActivity news = start(CommonFragmentActivity.class,
                new Intent(context(), CommonFragmentActivity.class).putExtra("fragment", "news"));
        return news.findViewById(R.id.rvList);
    }

    @Test
    public void newsComesInPagesOfTenWithTheCompanyInItsColour() throws Exception {
        RecyclerView list = news();
        // getNews sorts its list and slices from start to start+limit, with limit 10 when none is
        // sent, so the first page has ten items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // First-page loads at once, as when the framework asks for the visibility hint, list each
        // item once.
        AtomicInteger done = new AtomicInteger();
        // This counts each request the app's queue finishes, so the two extra loads below can be
        // awaited.
        app().requestQueue.addRequestFinishedListener(request -> done.incrementAndGet());
        NewsFragment fragment = FragmentManager.findFragment(list);
        fragment.getUserVisibleHint();
        fragment.getUserVisibleHint();
        waitFor(() -> done.get() == 2);
        // After both loads finish, the list still has ten rows, not twenty.
        assertEquals(10, list.getAdapter().getItemCount());
        // Binding the last row asks for the page at start 10, which adds the three remaining
        // items.
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        View first = row(list, 0);
        assertEquals("Bienvenidos al nuevo servicio", ((TextView) first.findViewById(R.id.tvNewsText)).getText().toString());
        assertEquals("12/11/2026", ((TextView) first.findViewById(R.id.tvDateTime)).getText().toString());
        // The server orders news by the created string, newest first.
        assertEquals("Horario de Navidad", ((TextView) row(list, 1).findViewById(R.id.tvNewsText)).getText().toString());
        assertEquals("Nuevo horario de invierno", ((TextView) row(list, 11).findViewById(R.id.tvNewsText)).getText().toString());
        TextView company = row(list, 12).findViewById(R.id.tvName);
        assertEquals("Autobuses Sur", company.getText().toString());
        assertEquals(Color.parseColor("#2E7D32"), company.getCurrentTextColor());
        // A row that showed a logo, shown again for a company without one.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        ImageView logo = recycled.itemView.findViewById(R.id.profile_image);
        // The wait lasts until the row shows a loaded logo rather than the placeholder, so the
        // rebind starts from a real image.
        waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.tourist);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(recycled, 12);
        assertEquals(R.drawable.tourist, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // The list's parent is its SwipeRefreshLayout. A refresh restarts at the first page, and
        // paging must work again afterwards.
        MyTripsTest.pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void noNewsShowsItsText() {
        // With no news in either company, getNews has start 0 not below end 0 and replies fail("No
        // news available").
        server.company("1").news.clear();
        server.company("2").news.clear();
        RecyclerView list = news();
        View parent = (View) list.getParent().getParent();
        waitFor(() -> parent.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(context().getString(R.string.no_news_available),
                ((TextView) parent.findViewById(R.id.tvNoStopsAvalable)).getText().toString());
    }

    public EditProfileActivity editProfile() {
        MainActivity main = home(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana García", ((TextView) main.findViewById(R.id.tvUsername)).getText().toString());
        main.findViewById(R.id.tvEditProfie).performClick();
        EditProfileActivity edit = follow(main, EditProfileActivity.class);
        // The spinner gets an adapter only after the departments reply arrives, so the returned
        // screen is ready to edit.
        waitFor(() -> edit.departmentSpinner.getAdapter() != null);
        return edit;
    }

    @Test
    public void editingTheProfileSavesTheFieldsAndTheDepartment() {
        EditProfileActivity edit = editProfile();
        assertEquals("600111222", edit.phoneField.getText().toString());
        assertFalse(edit.emailField.isEnabled());
        assertEquals(3, edit.departmentSpinner.getAdapter().getCount());
        assertEquals(1, edit.departmentSpinner.getSelectedItemPosition());
        edit.firstNameField.setText("Anabel");
        // Position 2 goes out as dept_id "12". updateDepartment accepts only "0" or an id from the
        // company's department list.
        edit.departmentSpinner.setSelection(2);
        edit.saveButton.performClick();
        assertEquals(context().getString(R.string.updated_profile_successfully), dialog().contentText);
        waitFor(() -> "12".equals(server.byUid("7").dept));
        assertEquals("Anabel", server.byUid("7").firstname);
        // The app's copy of the logged-in passenger is updated along with the server's.
        assertEquals("Anabel", AppController.getLoggedInPassenger().getFirstName());
        dialog().confirmButton.performClick();
        follow(edit, MainActivity.class);
    }

    @Test
    public void aTakenPassengerCodeIsRefusedBeforeSaving() {
        // A second account already holds code 99999999. Gson reads the single-quoted names and
        // values leniently.
        server.data.passengers.add(new Gson().fromJson(
                "{uid:'8', id:'502', email:'otro@norte.example', phone:'1', passenger_code:'99999999'}",
                TransitServer.Account.class));
        EditProfileActivity edit = editProfile();
        edit.passengerCodeField.setText("99999999");
        edit.saveButton.performClick();
        // checkPassengerCode replies false for a taken code, so the field shows an error instead
        // of a save.
        waitFor(() -> edit.passengerCodeField.getError() != null);
        // The stored code is unchanged, so no passengerUpdate went out.
        assertEquals("12345678", server.byUid("7").passenger_code);

        // The empty-name error is asserted straight after the tap with no wait, so this check runs
        // in the app before any request.
        edit.firstNameField.setText("");
        edit.saveButton.performClick();
        assertEquals(context().getString(R.string.first_name_required), edit.firstNameField.getError().toString());
    }

    /**
     * The screen is started directly, without home(), and submitted once. It is returned so the
     * caller can read which field got the error.
     */
    public ChangePasswordActivity changePassword(String current, String next, String confirm) {
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        change.currentPasswordField.setText(current);
        change.newPasswordField.setText(next);
        change.confirmPasswordField.setText(confirm);
        change.submitButton.performClick();
        return change;
    }

    @Test
    public void changingThePasswordChecksInOrderThenSaves() {
        MainActivity main = home(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvChangePass).performClick();
        ChangePasswordActivity change = follow(main, ChangePasswordActivity.class);
        change.currentPasswordField.setText("secreto12");
        change.newPasswordField.setText("nueva1234");
        change.confirmPasswordField.setText("nueva1234");
        change.submitButton.performClick();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog().alertType);
        assertEquals("nueva1234", server.account("ana@norte.example").password);
        dialog().confirmButton.performClick();
        assertTrue(change.isFinishing());
    }

    @Test
    public void passwordChecksAndAWrongCurrentPassword() {
        logIn();
        // These cases show the check order. All empty errs on the new password. A new password
        // without the current one errs on the current field. Then comes length: "nueva12" has
        // seven characters. Next "nuevaclave" passes length but fails password_validation. Then an
        // empty confirmation fails, and finally a mismatch.
        assertEquals(context().getString(R.string.password_required), changePassword("", "", "").newPasswordField.getError().toString());
        assertEquals(context().getString(R.string.please_enter_password), changePassword("", "x", "").currentPasswordField.getError().toString());
        assertEquals(context().getString(R.string.must_be_eight_chars), changePassword("a", "nueva12", "").newPasswordField.getError().toString());
        assertEquals(context().getString(R.string.password_validation), changePassword("a", "nuevaclave", "").newPasswordField.getError().toString());
        assertEquals(context().getString(R.string.type_password_again), changePassword("a", "nueva1234", "").confirmPasswordField.getError().toString());
        assertEquals(context().getString(R.string.password_does_not_match), changePassword("a", "nueva1234", "nueva4321").confirmPasswordField.getError().toString());
        // Every local check passes, so the server's changePassword replies "Wrong current
        // password", which the app shows as a toast.
        changePassword("mala", "nueva1234", "nueva1234");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Wrong current password"));
        assertEquals("secreto12", server.account("ana@norte.example").password);
    }

    @Test
    public void aMessageGoesToTheCompany() {
        MainActivity main = home(R.id.nav_message);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.etSubject)).setText("Horario");
        ((EditText) main.findViewById(R.id.etMessage)).setText("¿Hay servicio el sábado?");
        main.findViewById(R.id.btnSend).performClick();
        assertEquals(context().getString(R.string.successfully_sent), dialog().titleText);
        // The server keeps the form fields exactly as sent.
        assertEquals("¿Hay servicio el sábado?", server.data.messages.get(0).get("message"));
        assertEquals("1", server.data.messages.get(0).get("company_id"));
    }

    @Test
    public void anEmptySubjectIsRefusedAndFiveTapsSwitchTheServer() {
        MainActivity main = home(R.id.nav_message);
        shadowOf(Looper.getMainLooper()).idle();
        EditText subject = main.findViewById(R.id.etSubject);
        main.findViewById(R.id.btnSend).performClick();
        assertNotNull(subject.getError());
        assertTrue(server.data.messages.isEmpty());

        // Five taps on the contact title switch the saved "server" setting to the test address,
        // and five more switch it back.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.tvContactCompany).performClick();
        }
        assertEquals("https://server.example/test_restapi/", Preference.getGlobalInstance().getValue(context(), "server", ""));
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.tvContactCompany).performClick();
        }
        assertEquals("https://server.example/restapi/", Preference.getGlobalInstance().getValue(context(), "server", ""));
    }

    public FavouriteCompaniesActivity favourites() {
        MainActivity main = home(R.id.nav_favourites);
        FavouriteCompaniesActivity favourites = follow(main, FavouriteCompaniesActivity.class);
        waitFor(() -> favourites.recyclerView.getAdapter() != null);
        return favourites;
    }

    public String status(FavouriteCompaniesActivity favourites, int position) {
        return ((TextView) row(favourites.recyclerView, position).findViewById(R.id.tvStatus)).getText().toString();
    }

    @Test
    public void addingAndRemovingFavouriteCompanies() {
        FavouriteCompaniesActivity favourites = favourites();
        assertEquals(context().getString(R.string.accepted), status(favourites, 0));

        favourites.addButton.performClick();
        // The add screen is started for a result. The test starts it with the same intent and
        // hands its result back through receiveResult.
        Intent add = shadowOf(favourites).getNextStartedActivityForResult().intent;
        AddFavouriteCompaniesActivity companies = start(AddFavouriteCompaniesActivity.class, add);
        RecyclerView list = companies.findViewById(R.id.rvGeneral);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
        shadowOf(favourites).receiveResult(add, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        waitFor(() -> favourites.companies.size() == 2);
        // addFavourite stores a new company with status "0", which shows as pending.
        assertEquals("0", server.byUid("7").favourites.get("1"));
        // Favourites keep insertion order, so company "2" stays in row 0 and the new one lands in
        // row 1.
        assertEquals(context().getString(R.string.pending), status(favourites, 1));

        // Deleting row 0 removes company "2" through removeFavourite once the dialog is confirmed.
        row(favourites.recyclerView, 0).findViewById(R.id.ivDelete).performClick();
        dialog().confirmButton.performClick();
        waitFor(() -> favourites.companies.size() == 1);
        assertFalse(server.byUid("7").favourites.containsKey("2"));
    }

    @Test
    public void rejectedAndEmptyFavourites() {
        server.byUid("7").favourites.put("2", "2");
        assertEquals(context().getString(R.string.rejected), status(favourites(), 0));

        // With no favourites, the server sends an empty list and the no-data layout shows.
        server.byUid("7").favourites.clear();
        FavouriteCompaniesActivity favourites = favourites();
        assertEquals(View.VISIBLE, favourites.noDataLayout.getVisibility());
    }
}
