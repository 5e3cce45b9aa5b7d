/*
 * Lets the user choose between a daily and a monthly reservation, then routes to the matching day
 * picker. The two cards and their check boxes share one click handler, which clears both boxes and
 * checks the one tapped, so together they act as a single choice. Continue stores the choice in
 * AppController.isMonthlySelected before moving on. Back and the action bar's up button both
 * return to SelectTripActivity.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;

public class ReservationTypeActivity extends BaseActivity implements View.OnClickListener {

    public View dayCard, monthCard;
    public CheckBox monthCheckBox, dayCheckBox;
    public Button continueButton;

    public void clearChecks() {
        monthCheckBox.setChecked(false);
        dayCheckBox.setChecked(false);
    }

    /**
     * Starts SelectTripActivity explicitly before super finishes this screen, so back leads to
     * trip selection.
     */
    @Override
    public void onBackPressed() {
        // Pop out to Select Trip Activity
        startActivity(new Intent(ReservationTypeActivity.this, SelectTripActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Continue with neither box checked only shows a hint and returns before the selection
        // code below.
        if (v.getId() == R.id.btnContinue) {
            if (!dayCheckBox.isChecked() && !monthCheckBox.isChecked()) {
                Toast.makeText(this, R.string.please_select_reservation_type, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // When editing, the user picks the one new day in SelectDayActivity, which goes
                // on to choosing a stop.
                if (dayCheckBox.isChecked()) {
                    AppController.getInstance().isMonthlySelected = false;
                    if (AppController.getInstance().editingReservation != null) {
                        startActivity(new Intent(ReservationTypeActivity.this, SelectDayActivity.class));
                    } else {
                        startActivity(new Intent(ReservationTypeActivity.this, SelectWeekDayActivity.class));
                    }
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    // Monthly goes to SelectMonthlyWeekDayActivity whether or not a reservation is
                    // being edited.
                    AppController.getInstance().isMonthlySelected = true;
                    startActivity(new Intent(ReservationTypeActivity.this, SelectMonthlyWeekDayActivity.class));
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                }
            }
        }

        // Continue with a choice also reaches this point after starting the next screen. For card
        // and box clicks, clearing first and then setting keeps at most one box checked, even when
        // a checked box is tapped again.
        clearChecks();

        if (v.getId() == R.id.cvDay || v.getId() == R.id.cbDay) {
            dayCheckBox.setChecked(true);
        } else if (v.getId() == R.id.cvMonth || v.getId() == R.id.cbMonth) {
            monthCheckBox.setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_month_day);

        dayCard = findViewById(R.id.cvDay);
        monthCard = findViewById(R.id.cvMonth);

        dayCard.setOnClickListener(this);
        monthCard.setOnClickListener(this);

        monthCheckBox = findViewById(R.id.cbMonth);
        dayCheckBox = findViewById(R.id.cbDay);
        continueButton = findViewById(R.id.btnContinue);

        monthCheckBox.setOnClickListener(this);
        dayCheckBox.setOnClickListener(this);

        continueButton.setOnClickListener(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button is routed through onBackPressed, so it also returns to trip selection.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
