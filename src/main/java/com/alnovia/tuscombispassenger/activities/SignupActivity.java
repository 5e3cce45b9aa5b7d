/*
 * Collects the sign-up details, validates them on the device, and then runs three server steps in
 * sequence: a phone availability check, a passenger code availability check, and a verification
 * code request for the email. Each step starts the next one only from its success callback. The
 * last step opens VerificationCodeActivity with the entered values as extras and finishes this
 * screen. A failing step either marks the field in question or shows a dialog, and the chain stops
 * there.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Utils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.HashMap;

public class SignupActivity extends AppCompatActivity {

    public TextView signInLink;
    public EditText emailField, firstNameField, lastNameField, phoneField, passengerCodeField,
            confirmPasswordField;
    public TextInputEditText passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        confirmPasswordField = findViewById(R.id.etPasswordConfirm);
        TextInputLayout textInputLayout = findViewById(R.id.etPassword);
        passwordField = findViewById(R.id.textInputPassword);
        emailField = findViewById(R.id.tvEmail);
        firstNameField = findViewById(R.id.etFname);
        passengerCodeField = findViewById(R.id.etDni);
        phoneField = findViewById(R.id.etPhone);
        lastNameField = findViewById(R.id.etLname);

        signInLink = findViewById(R.id.tvSignin);
        signInLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in link simply finishes this screen, returning to the one below it.
                finish();
            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local validation runs first and stops at the first bad field. Only after it
                // passes is the phone check sent.
                if (!isFormValid(SignupActivity.this)) return;
                NetworkUtils.getInstance(SignupActivity.this).checkPassengerPhone(new DeliveryBoy<Boolean>() {
                    @Override
                    public void deliver(Boolean isAvailable) {
                        // false means the phone number is already taken, so the phone field shows
                        // an error. true moves on to the passenger code check.
                        if (!isAvailable) {
                            phoneField.setError(getString(R.string.phone_already_exist));
                        } else {
                            startPassengerCodeCheck(SignupActivity.this);
                        }
                    }
                }, phoneField.getText().toString().trim());
            }
        });

    }

    /**
     * Static wrappers that let the anonymous callbacks call back into this activity's instance
     * methods.
     */
    public static boolean isFormValid(SignupActivity activity) {
        return activity.validateForm();
    }

    public static void startPassengerCodeCheck(SignupActivity activity) {
        activity.checkPassengerCode();
    }

    public final void checkPassengerCode() {
        NetworkUtils.getInstance(this).checkPassengerCode(new DeliveryBoy<Boolean>() {
            @Override
            public void deliver(Boolean isAvailable) {
                // A taken passenger code marks that field with an error. A free code moves on to
                // the verification request.
                if (!isAvailable) {
                    passengerCodeField.setError(getString(R.string.code_already_exist));
                } else {
                    startVerificationRequest(SignupActivity.this);
                }
            }
        }, passengerCodeField.getText().toString().trim());
    }

    public static void startVerificationRequest(SignupActivity activity) {
        activity.requestVerificationCode();
    }

    public final void requestVerificationCode() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the email is sent to the server. The other entered values travel to the next screen
        // as intent extras.
        params.put("email", emailField.getText().toString());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST,
                ServerConstants.getInstance().URL_VERIFICATION_CODE, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseStr) {
                Log.d("VOLLEY_RESPONSE", responseStr);
                try {
                    // The reply is matched by substring in order: "failed" first, then "unique",
                    // then "success". A reply that contains none of these does nothing at all.
                    if (responseStr.contains("failed")) {
                        // Failures are reported to Answers as an unsuccessful in-app sign-up
                        // before the error dialog is shown.
                        Answers.getInstance().logSignUp(new SignUpEvent()
                                .putMethod("InApp")
                                .putSuccess(false));
                        new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.opps))
                                .setContentText(getString(R.string.something_wrong))
                                .show();
                    } else if (responseStr.contains("unique")) {
                        new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.opps))
                                .setContentText(getString(R.string.email_already_exists))
                                .show();
                    } else if (responseStr.contains("success")) {
                        // Every extra is trimmed, and the password is read through the static
                        // getter.
                        Intent i = new Intent(getApplicationContext(), VerificationCodeActivity.class);
                        i.putExtra("firstname", firstNameField.getText().toString().trim());
                        i.putExtra("lastname", lastNameField.getText().toString().trim());
                        i.putExtra("email", emailField.getText().toString().trim());
                        i.putExtra("password", getPasswordField(SignupActivity.this).getText().toString().trim());
                        i.putExtra("phone", phoneField.getText().toString().trim());
                        i.putExtra("passenger_code", passengerCodeField.getText().toString().trim());
                        Answers.getInstance().logSignUp(new SignUpEvent()
                                .putMethod("InApp")
                                .putSuccess(true));
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new VolleyErrorListener(), this, "Registering...");
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    public static TextInputEditText getPasswordField(SignupActivity activity) {
        return activity.passwordField;
    }

    /**
     * Fields are checked top to bottom. The first failure sets an error or shows a toast and
     * returns false, so the user sees only one problem at a time.
     */
    public final boolean validateForm() {


        if (TextUtils.isEmpty(firstNameField.getText().toString())) {
            firstNameField.setError(getString(R.string.first_name_required));
            return false;
        }
        if (TextUtils.isEmpty(lastNameField.getText().toString())) {
            lastNameField.setError(getString(R.string.last_name_required));
            return false;
        }


        if (TextUtils.isEmpty(emailField.getText().toString())) {
            emailField.setError(getString(R.string.email_required));
            return false;
        }


        if (TextUtils.isEmpty(phoneField.getText().toString())) {
            phoneField.setError(getString(R.string.phone_must_be_10_char));
            return false;
        }
        if (TextUtils.isEmpty(passengerCodeField.getText().toString())) {
            passengerCodeField.setError(getString(R.string.dni_required));
            return false;
        }
        // The length rule applies to the trimmed text, which must be exactly 8 characters. For
        // example, "   " passes the empty check above because that check does not trim, but it
        // fails here with length 0.
        if (passengerCodeField.getText().toString().trim().length() != 8) {
            passengerCodeField.setError(getString(R.string.dni_must_be_8_char));
            return false;
        }


        // The password checks all use trimmed text. An empty password is reported with a toast
        // rather than a field error.
        if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            Toast.makeText(SignupActivity.this, getString(R.string.password_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The trimmed password must have at least 8 characters, so "abc1234" is rejected with 7.
        if (passwordField.getText().toString().trim().length() < 8) {
            passwordField.setError(getString(R.string.must_be_eight_chars));
            return false;
        }
        // The password must also pass Utils.checkString, otherwise the password_validation toast
        // is shown.
        if (!Utils.checkString(passwordField.getText().toString().trim())) {
            Toast.makeText(SignupActivity.this, getString(R.string.password_validation), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getString(R.string.type_password_again));
            return false;
        }
        // Both values are trimmed before comparing, so "abc12345 " matches "abc12345".
        if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            Toast.makeText(SignupActivity.this, getString(R.string.password_does_not_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
