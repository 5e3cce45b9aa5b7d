/*
 * Edits the logged-in passenger's profile and department. onCreate fills the fields from
 * AppController's passenger, remembers the passenger code shown at start and loads the departments
 * into a spinner. A save tap validates the fields and, if the passenger code changed, checks it
 * with the server before saving. updatePassengerProfile then sends the passenger update, with this
 * activity as the DeliveryBoy for its string reply, plus a separate department update. deliver
 * refreshes the stored and in-memory passenger on success and shows a dialog that leads back, and
 * onBackPressed also starts MainActivity.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.DepartmentResponse;
import com.alnovia.tuscombispassenger.apis.SuccessFailResponse;
import com.alnovia.tuscombispassenger.models.Department;
import com.alnovia.tuscombispassenger.models.Passenger;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.utils.Utils;
import com.alnovia.tuscombispassenger.utils.VectorDrawableUtils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class EditProfileActivity extends BaseActivity implements DeliveryBoy<String> {

    public EditText firstNameField, lastNameField, emailField, phoneField, passengerCodeField;
    public Button saveButton;
    /**
     * The code as loaded in onCreate; the save handler compares against it to decide whether the
     * server availability check is needed.
     */
    public String originalPassengerCode;
    public AppCompatSpinner departmentSpinner;
    /**
     * Departments from the last departments reply, without the placeholder entry that the spinner
     * shows at position 0.
     */
    public List<Department> departments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailField = findViewById(R.id.tvEmail);
        saveButton = findViewById(R.id.button);
        firstNameField = findViewById(R.id.etFname);
        lastNameField = findViewById(R.id.etLname);
        passengerCodeField = findViewById(R.id.etDni);
        phoneField = findViewById(R.id.etPhone);
        departmentSpinner = findViewById(R.id.spDepartment);
        emailField.setText(AppController.getLoggedInPassenger().getEmail());
        firstNameField.setText(AppController.getLoggedInPassenger().getFirstName());
        lastNameField.setText(AppController.getLoggedInPassenger().getLastName());
        phoneField.setText(AppController.getLoggedInPassenger().getPhone());
        passengerCodeField.setText(AppController.getLoggedInPassenger().getPassengerCode());
        VectorDrawableUtils.setCompanyColor(saveButton);
        Utils.setCompanyTextColorOnView(findViewById(R.id.tvTitleEditProfile));
        Utils.setCompanyTextColorOnView(findViewById(R.id.tvTitleChangeDetailsToUpdate));

        originalPassengerCode = passengerCodeField.getText().toString();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field gets an error and nothing is saved. Emptiness is
                // checked on untrimmed text, so a field holding only spaces passes.
                if (TextUtils.isEmpty(firstNameField.getText().toString())) {
                    firstNameField.setError(getString(R.string.first_name_required));
                } else if (TextUtils.isEmpty(lastNameField.getText().toString())) {
                    lastNameField.setError(getString(R.string.last_name_required));
                } else if (TextUtils.isEmpty(emailField.getText().toString())) {
                    emailField.setError(getString(R.string.email_required));
                } else if (TextUtils.isEmpty(phoneField.getText().toString())) {
                    phoneField.setError(getString(R.string.phone));
                } else if (TextUtils.isEmpty(passengerCodeField.getText().toString())) {
                    passengerCodeField.setError(getString(R.string.dni));
                } else if (!passengerCodeField.getText().toString().equals(originalPassengerCode)) {
                    verifyPassengerCode(EditProfileActivity.this);
                } else {
                    saveProfile(EditProfileActivity.this);
                }


            }
        });

        NetworkUtils.getInstance(EditProfileActivity.this).getDepartments(new DeliveryBoy<DepartmentResponse>() {
            @Override
            public void deliver(DepartmentResponse departmentResponse) {


                // A null reply hides the spinner and sets no adapter, so the department update in
                // updatePassengerProfile then finds no selected item and is skipped.
                if (departmentResponse != null) {
                    departmentSpinner.setVisibility(View.VISIBLE);
                    departments = departmentResponse.getDepartments();

                    String selDept = departmentResponse.getSelectedDept();
                    ArrayAdapter<Department> spinnerAdapter = new ArrayAdapter<Department>
                            (EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item);
                    // The placeholder is inserted first, so the real departments start at adapter
                    // index 1.
                    spinnerAdapter.insert(new Department(getString(R.string.select_department), "0"), 0);


                    if (!departments.isEmpty()) {
                        spinnerAdapter.addAll(departments);
                    }
                    departmentSpinner.setAdapter(spinnerAdapter);
                    spinnerAdapter.notifyDataSetChanged();

                    // Finds the saved department by building a probe Department from selDept and
                    // relying on Department.equals; the list index is shifted by one for the
                    // placeholder. Example: a match at list index 2 selects spinner row 3, and no
                    // match gives -1 + 1 = 0, the placeholder.
                    departmentSpinner.setSelection(departments.indexOf(new Department("", selDept)) + 1);
                } else {
                    departmentSpinner.setVisibility(View.GONE);
                }
            }
        });
    }


    public final void checkPassengerCodeAvailable() {


        NetworkUtils.getInstance(EditProfileActivity.this).checkPassengerCode(new DeliveryBoy<Boolean>() {
            @Override
            public void deliver(Boolean aBoolean) {

                // false means the code is taken: the error is shown on the field and the profile
                // is not saved.
                if (!aBoolean) {
                    passengerCodeField.setError(getString(R.string.code_already_exist));
                } else {
                    saveProfile(EditProfileActivity.this);

                }
            }
        }, passengerCodeField.getText().toString().trim());


    }


    public final void updatePassengerProfile() {
        // The trimmed names, phone and code are written into the Passenger returned by
        // AppController.getLoggedInPassenger; the email is not copied from its field.
        Passenger passenger = AppController.getLoggedInPassenger();
        passenger.setLastName(lastNameField.getText().toString().trim());
        passenger.setFirstName(firstNameField.getText().toString().trim());
        passenger.setPhone(phoneField.getText().toString().trim());
        passenger.setPassengerCode(passengerCodeField.getText().toString().trim());

        NetworkUtils.getInstance(EditProfileActivity.this).updatePassenger(EditProfileActivity.this, passenger);
        // Written to the "passenger" preference right after the request is issued, without waiting
        // for the reply in deliver.
        Preference.getInstance().put(this, "passenger", passenger.toString());


        Department selectedDept = (Department) departmentSpinner.getSelectedItem();
        // The placeholder row also counts as a selection, so the department update is sent
        // whenever the spinner has an adapter.
        if (selectedDept != null) {
            NetworkUtils.getInstance(EditProfileActivity.this).updateDepartment(new DeliveryBoy<SuccessFailResponse>() {
                @Override
                public void deliver(SuccessFailResponse successFailResponse) {
                    successFailResponse.isSuccess().booleanValue();

                }
            }, selectedDept.getId());

        }


    }

    public static void verifyPassengerCode(EditProfileActivity activity) {
        activity.checkPassengerCodeAvailable();
    }

    public static void saveProfile(EditProfileActivity activity) {
        activity.updatePassengerProfile();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so leaving by back, by the up arrow or from the success
        // dialog also opens MainActivity.
        startActivity(new Intent(EditProfileActivity.this, MainActivity.class));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void deliver(String data) {


        // Success is recognised by the reply containing "success"; any other reply is toasted as
        // it is.
        if (data.contains("success")) {
            // Storage is updated only if a passenger was stored before. The saved JSON is parsed
            // with Gson, overwritten with the untrimmed email and names, and written back with
            // p.toString(), the same form updatePassengerProfile stores under this key.
            if (!TextUtils.isEmpty(Preference.getInstance().getValue(this, "passenger", ""))) {
                Passenger p = new Gson().fromJson(Preference.getInstance().getValue(this, "passenger", ""), Passenger.class);
                p.setEmail(emailField.getText().toString());
                p.setFirstName(firstNameField.getText().toString());
                p.setLastName(lastNameField.getText().toString());
                if (AppController.getLoggedInPassenger() != null) {
                    AppController.getLoggedInPassenger().setFirstName(firstNameField.getText().toString().trim());
                    AppController.getLoggedInPassenger().setLastName(lastNameField.getText().toString().trim());

                }
                Preference.getInstance().put(this, "passenger", p.toString());
            }

            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setContentText(getString(R.string.updated_profile_successfully)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();

                    onBackPressed();

                }
            }).show();
        } else
            Toast.makeText(getApplicationContext(), data, Toast.LENGTH_LONG).show();

    }
}
