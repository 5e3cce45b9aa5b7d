/*
 * Checks the emailed code and then creates the account. The signup values come in as intent extras
 * from SignupActivity. A tap on the button first posts the email and code to VERIFY_OTP; only a
 * reply containing "success" leads on to signup, which posts the stored values to URL_SIGNUP. A
 * successful signup shows a dialog whose confirm button opens LoginActivity and closes this
 * screen. Both requests go through post, so each logs its reply and shows a progress dialog. A
 * network error is only logged, and neither callback runs.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.HashMap;

/**
 * Second step of the signup: checks the emailed code, then creates the account with the values
 * SignupActivity passed on, and leads to LoginActivity.
 */
public class VerificationCodeActivity extends AppCompatActivity {

    public EditText codeField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        codeField = findViewById(R.id.etCode);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the trimmed text, so a code of only spaces counts as empty; the
                // same trimmed value is sent below.
                if (TextUtils.isEmpty(codeField.getText().toString().trim())) {
                    codeField.setError(getString(R.string.code_required));
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("email", getIntent().getStringExtra("email"));
                params.put("otp", codeField.getText().toString().trim());
                post(ServerConstants.getInstance().VERIFY_OTP, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply counts as accepted when its raw text contains "success"
                        // anywhere; any other reply shows the wrong-code dialog.
                        if (response.contains("success")) {
                            signup();
                        } else {
                            showError(getString(R.string.wrong_code));
                        }
                    }
                });
            }
        });
    }

    public final void signup() {
        HashMap<String, Object> params = new HashMap<>();
        // An extra that was not passed gives null, which CustomRequest.getParams sends as the text
        // "null".
        for (String key : new String[]{"firstname", "lastname", "email", "password", "phone", "passenger_code"}) {
            params.put(key, getIntent().getStringExtra(key));
        }
        post(ServerConstants.getInstance().URL_SIGNUP, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("success")) {
                    showError(getString(R.string.something_wrong));
                    return;
                }
                // The confirm listener replaces the dialog's default dismiss, so it dismisses the
                // dialog itself before moving on.
                new SweetAlertDialog(VerificationCodeActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setContentText(getString(R.string.registered_successfully))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                startActivity(new Intent(VerificationCodeActivity.this, LoginActivity.class));
                                // Finishing removes this screen, so Back from the login screen
                                // does not return to code entry.
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Wraps the caller's listener so the reply is logged first; passing this activity makes
     * CustomRequest show the submitting dialog until the reply or error arrives.
     */
    public final void post(String url, HashMap<String, Object> params, final Response.Listener<String> listener) {
        AppController.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY_RESPONSE", response);
                        listener.onResponse(response);
                    }
                }, new VolleyErrorListener(), this, getString(R.string.submiting)));
    }

    public final void showError(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.opps))
                .setContentText(message)
                .show();
    }
}
