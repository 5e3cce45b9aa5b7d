/*
 * Logs a passenger in with email and password, or forwards straight to MainActivity when a
 * logged-in passenger already exists. The login button checks that both fields are non-blank,
 * posts them through a CustomRequest on the app's Volley queue, and treats a JSON reply containing
 * uid as success. On success the reply is parsed into a Passenger, saved in preferences, and
 * MainActivity replaces this screen. A reply without uid shows a wrong-credentials dialog, and
 * request errors go to VolleyErrorListener. Other links open the signup and password-reset
 * screens.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.Passenger;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    public EditText emailField;
    public TextInputEditText passwordField;

    /**
     * Takes a View so it can act as a click handler. It opens the reset screen without finishing
     * this one.
     */
    public void forgetPassword(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = findViewById(R.id.tvEmail);
        TextInputLayout password = findViewById(R.id.etPassword);

        passwordField = findViewById(R.id.textInputPassword);

        // Logs the key and string value of each launch extra. An extra that is not a String logs
        // as null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            for (String key : b.keySet()) {
                Log.d("FCM_DONE", "Key: " + key + " Value: " + getIntent().getExtras().getString(key));
            }
        }

        // A logged-in passenger skips the form: data_key, if present, is passed on to
        // MainActivity, and this activity finishes. onCreate still continues and wires the
        // listeners below.
        if (AppController.getLoggedInPassenger() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            if (getIntent().hasExtra("data_key")) {
                intent.putExtra("data_key", getIntent().getStringExtra("data_key"));
            }
            startActivity(intent);
            finish();
        }


        findViewById(R.id.tvSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email shows an inline error on the field, while an empty password shows
                // a toast. Either case returns before any request is built.
                if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
                    emailField.setError(getString(R.string.please_enter_username));
                    return;
                }
                // Whitespace-only input is rejected here, but the untrimmed text is what gets sent
                // below.
                if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();

                    return;
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("email", emailField.getText().toString());
                params.put("password", passwordField.getText().toString());
                CustomRequest loginRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().LOGIN_URL, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        try {
                            JSONObject object = new JSONObject(response);

                            // The presence of uid is the only success test. Gson then maps the
                            // same body onto Passenger, so Passenger must be readable from this
                            // JSON.
                            if (object.has("uid")) {
                                Passenger passenger = new Gson().fromJson(response, Passenger.class);
                                if(passenger!=null){
                                    Answers.getInstance().logLogin(new LoginEvent()
                                            .putSuccess(true));

                                    // Both values are stored before MainActivity starts.
                                    Preference.getInstance().put(LoginActivity.this, "qrdata", passenger.getPassengerID());
                                    Preference.getInstance().put(LoginActivity.this, "passenger", passenger.toString());
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            } else {
                                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.opps))
                                        .setContentText(getString(R.string.email_password_wrong))
                                        .show();
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed as a stack trace, and
                            // the user sees no dialog.
                            e.printStackTrace();
                        }
                    }
                }, new VolleyErrorListener(), LoginActivity.this, getString(R.string.logging_in));

                // The request runs asynchronously, so onResponse fires after this click handler
                // has already returned.
                AppController.getInstance().addToRequestQueue(loginRequest);
            }
        });
    }
}
