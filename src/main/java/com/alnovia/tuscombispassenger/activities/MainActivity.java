/*
 * Builds the passenger's home screen: a navigation drawer, a toolbar, and a menu of tiles that
 * open the QR code, arrivals, news, reservations and new-reservation screens. onCreate wires the
 * views. When a passenger is logged in, it also fills the drawer header, sends the stored token,
 * checks the department and asks the server for the company matching the email domain. A
 * successful company lookup sets the shared AppController.selectedCompany, the title, colors and
 * logo, and shows the menu; the reservation tile later reads that company. The show methods switch
 * between the fragment container and the menu.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.CompanyByDomainApi;
import com.alnovia.tuscombispassenger.apis.DepartmentResponse;
import com.alnovia.tuscombispassenger.fragments.MessageFragment;
import com.alnovia.tuscombispassenger.fragments.ProfileFragment;
import com.alnovia.tuscombispassenger.models.Passenger;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.utils.Utils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.HashMap;

/**
 * Home activity, and also the listener for its own drawer items, registered through
 * setNavigationItemSelectedListener(this) in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Both are assigned in onCreate before the company request is sent, because setHeaderColor and
     * the show methods read them directly.
     */
    public LinearLayout headerLayout, mainMenuLayout;
    /**
     * Clickable menu tiles, each given a listener in onCreate that starts another screen.
     */
    public RelativeLayout qrViewLayout, reservationsLayout, arrivalsLayout, newsLayout, makeReservationLayout;
    /**
     * Receives the company logo through Picasso, which falls back to the tourist drawable if
     * loading fails.
     */
    public ImageView companyLogoView;
    public Toolbar toolbar;
    /**
     * True for 2000 ms after a back press that did not close the drawer; a second press inside
     * that window exits.
     */
    public boolean backPressedOnce;

    /**
     * Sends the part of the logged-in passenger's email after the first @ as the domain. If there
     * is no @, indexOf returns -1, so -1 + 1 = 0 and the whole email is sent. The caller must
     * ensure a passenger is logged in, as onCreate does.
     */
    public final void loadCompanyByDomain() {

        Passenger loggedInPassenger = AppController.getLoggedInPassenger();

        String email = loggedInPassenger.getEmail();

        String domain = email.substring(email.indexOf("@") + 1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("domain", domain);

        CustomRequest customRequest = new CustomRequest(Request.Method.POST,
                ServerConstants.getInstance().GET_COMPANY_BY_DOMAIN, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CompanyByDomainApi api = new Gson().fromJson(response, CompanyByDomainApi.class);

                // The status flag decides between storing and showing the company, or the
                // no-company state with its message.
                if (api.isStatus()) {
                    // Kept on the shared AppController so other screens, and the reservation tile
                    // here, use this company.
                    AppController.getInstance().selectedCompany = api.getResponse();
                    setTitle(api.getResponse().getName());
                    setHeaderColor(api.getResponse().getColor());

                    // The logo is requested only when a URL is present; otherwise the view keeps
                    // its current image.
                    if (!TextUtils.isEmpty(api.getResponse().getLogo())) {
                        Picasso.get().load(api.getResponse().getLogo()).error(R.drawable.tourist).into(companyLogoView);
                    }
                    showMainMenu();
                } else {
                    // Hides both the container and the menu, then shows the text saying no company
                    // matches the domain.
                    showNoCompanyState();
                    findViewById(R.id.tvNoCompanyWithDomain).setVisibility(View.VISIBLE);
                }

            }
        }, new VolleyErrorListener(), MainActivity.this, getString(R.string.logging_in));

        // Nothing is sent until the request is added to the app-wide Volley queue, which delivers
        // the response later through the listener above.
        AppController.getInstance().addToRequestQueue(customRequest);

    }

    /**
     * Fetches the passenger's department data and forces a choice when none is set; a null
     * delivery is ignored.
     */
    public void loadDepartments() {


        NetworkUtils.getInstance(this).getDepartments(new DeliveryBoy<DepartmentResponse>() {
            @Override
            public void deliver(DepartmentResponse data) {

                if (data == null) {
                    return;
                }


                // A trimmed value of "0" counts as no department chosen: confirming the dialog
                // opens EditProfileActivity and finishes this activity. Any other value leaves the
                // screen as it is.
                if ("0".equals((data.getSelectedDept().trim()))) {
                    new SweetAlertDialog(MainActivity.this)
                            .setTitleText(getString(R.string.select_department))
                            .setContentText(getString(R.string.you_must_choose_department))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    startActivity(new Intent(MainActivity.this, EditProfileActivity.class));
                                    finish();
                                }
                            })
                            .show();
                }


            }
        });

    }

    /**
     * No-company state: neither the fragment container nor the menu is visible.
     */
    public void showNoCompanyState() {
        findViewById(R.id.container).setVisibility(View.GONE);
        mainMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Fragment state, used by the profile and message drawer items.
     */
    public void showContainer() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        mainMenuLayout.setVisibility(View.GONE);
    }


    /**
     * Menu state, which also hides the no-company message left by an earlier failed lookup.
     */
    public void showMainMenu() {
        findViewById(R.id.container).setVisibility(View.GONE);
        mainMenuLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tvNoCompanyWithDomain).setVisibility(View.GONE);
    }

    /**
     * An open drawer is closed first. Otherwise the first press shows a toast and sets
     * backPressedOnce, and a press within 2000 ms runs the default back handling and finish.
     * Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the toast twice,
     * because the reset posted at the first press cleared the flag at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {


            if (backPressedOnce) {
                super.onBackPressed();
                finish();
            }

            if (!backPressedOnce) {
                Toast.makeText(this, R.string.double_tap_to_exit, Toast.LENGTH_SHORT).show();
            }

            backPressedOnce = true;
            // Handler() binds to the main thread's looper here, so the reset runs on the same
            // thread that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);


        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mainMenuLayout = findViewById(R.id.llMainMenu);

        LinearLayout llHeader = findViewById(R.id.llRoot);

        NavigationView navigationView = findViewById(R.id.nav_view);

        TextView tvVersion = navigationView.findViewById(R.id.tvVersion);
        TextView tvTandC = navigationView.findViewById(R.id.tvTermsCondition);


        SpannableString spannableString = new SpannableString(
                getString(R.string.t_rminos_y_condiciones_pol_tica_de_privacidad)
        );


        // Both spans open TermsActivity with isAccepted set, and the privacy span also sets
        // isPrivacy. updateDrawState draws each link in black without an underline instead of the
        // default link style.
        ClickableSpan normalTermsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, TermsActivity.class).putExtra("isAccepted", true));
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, TermsActivity.class).putExtra("isAccepted", true).putExtra("isPrivacy", true));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }
        };


        // End offsets are exclusive: characters 0 to 23 open the terms screen, index 25 to the end
        // opens the privacy screen, and index 24 belongs to neither. Changing the string resource
        // needs matching offsets.
        spannableString.setSpan(normalTermsSpan, 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 25, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTandC.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it, the text is shown but
        // does not respond.
        tvTandC.setMovementMethod(LinkMovementMethod.getInstance());

        tvVersion.setText("v1.0.0/8/release");

        navigationView.setNavigationItemSelectedListener(this);


        View headerView = navigationView.getHeaderView(0);

        // The first drawer header view holds the colored header, the name and the email.
        headerLayout = headerView.findViewById(R.id.llHeaderMain);


        // Everything that needs passenger data runs only when a passenger is logged in; otherwise
        // the lookups are not started and the menu shows no company.
        if (AppController.getLoggedInPassenger() != null) {
            // The stored "token" value is sent only when it is non-empty, with null as the first
            // argument of updateToken.
            String token = Preference.getGlobalInstance().getValue(this, "token", "");

            if (!TextUtils.isEmpty(token)) {
                NetworkUtils.getInstance(this).updateToken(null, token);
            }


            TextView tvUsername = headerView.findViewById(R.id.tvUsername);
            // The a_space_b format string takes the first and last name as its two arguments.
            tvUsername.setText(getString(R.string.a_space_b, AppController.getLoggedInPassenger().getFirstName(),
                    AppController.getLoggedInPassenger().getLastName()));
            TextView tvEmail = headerView.findViewById(R.id.tvEmail);
            tvEmail.setText(AppController.getLoggedInPassenger().getEmail());


            // Both requests start here without waiting for each other.
            loadDepartments();
            loadCompanyByDomain();


        }

        // A launch extra data_key of "news" opens the news screen on top of this one at once;
        // other values are ignored.
        if (getIntent().hasExtra("data_key")) {
            String dataFrom = getIntent().getStringExtra("data_key");

            switch (dataFrom) {
                case "news":
                    startActivity(new Intent(this, CommonFragmentActivity.class).putExtra("fragment", "news"));

                    break;

            }

        }


        qrViewLayout = findViewById(R.id.rlViewQR);
        qrViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, QRCodeActivity.class));

            }
        });

        arrivalsLayout = findViewById(R.id.rlArrivals);
        arrivalsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrivals open SelectTripActivity with IS_CHOOSER set to true, while the
                // make-reservation tile opens the same screen without that extra.
                startActivity(new Intent(MainActivity.this, SelectTripActivity.class).putExtra(ServerConstants.IS_CHOOSER, true));
            }
        });

        newsLayout = findViewById(R.id.rlNews);
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CommonFragmentActivity.class).putExtra("fragment", "news"));
            }
        });

        reservationsLayout = findViewById(R.id.rlReservations);
        reservationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CommonFragmentActivity.class).putExtra("fragment", "reservations"));
            }
        });

        makeReservationLayout = findViewById(R.id.rlMakeReservation);
        makeReservationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // isReservationDisabled returns a nullable Boolean. A null value counts as
                // enabled, so only true shows the van dialog instead of opening trip selection.
                // selectedCompany is set by a successful company lookup.
                if (AppController.getInstance().selectedCompany.isReservationDisabled() != null &&
                        AppController.getInstance().selectedCompany.isReservationDisabled()) {

                    SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    dialog.setCustomImage(R.drawable.van);

                    dialog.setTitleText(getString(R.string.reservations))
                            .setContentText(getString(R.string.reservation_disabled))
                            .show();

                } else {
                    startActivity(new Intent(MainActivity.this, SelectTripActivity.class));
                }
            }
        });


        // The company response callback loads the logo into this field, so it must be assigned
        // here in onCreate.
        companyLogoView = findViewById(R.id.ivCompanyLogo);

    }

    /**
     * Makes the container visible, then acts on the item. Home reloads the company and shows the
     * menu again when the lookup returns. Profile and message replace the fragment in the
     * container. Favourites opens another screen. Logout clears preferences and goes to login. The
     * drawer is closed in every case, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        findViewById(R.id.container).setVisibility(View.VISIBLE);

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {

            loadCompanyByDomain();
        } else if (id == R.id.nav_profile) {

            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ProfileFragment()).commit();
            showContainer();
        } else if (id == R.id.nav_message) {

            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MessageFragment()).commit();
            showContainer();
        } else if (id == R.id.nav_favourites) {

            startActivity(new Intent(MainActivity.this, FavouriteCompaniesActivity.class));
        } else if (id == R.id.nav_logout) {
            Preference.getInstance().clear(MainActivity.this);
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            // finish removes this screen, so back from the login screen does not return here.
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read. Because it runs
     * first, nothing has changed when the catch logs the error. Null or empty strings are skipped.
     * On success the color is stored in AppController.companyColor and applied to the toolbar, the
     * drawer header and, from Lollipop on, the status bar.
     */
    public void setHeaderColor(String colorString) {
        try {
            if (!TextUtils.isEmpty(colorString)) {

                AppController.companyColor = Color.parseColor(colorString);

                toolbar.setBackgroundColor(AppController.companyColor);
                // The title color is derived from the background by Utils.getContrastColor, so it
                // follows the company color.
                toolbar.setTitleTextColor(Utils.getContrastColor(AppController.companyColor));

                headerLayout.setBackgroundColor(AppController.companyColor);

                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The window must draw system bar backgrounds and must not be translucent for
                    // setStatusBarColor to take effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
// clear FLAG_TRANSLUCENT_STATUS flag:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

// finally change the color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The same string is parsed again; it already parsed above, so this call
                    // cannot throw here.
                    window.setStatusBarColor(Color.parseColor(colorString));
                }


            }
        } catch (IllegalArgumentException ex) {
            Log.e("BaseActivity:Color", "Supplied color not supported", ex);
        }
    }


}
