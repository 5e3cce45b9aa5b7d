/*
 * Sends a password reset request for the typed email and reports the outcome in a dialog.
 * forgetPasswordClicked passes this activity as the DeliveryBoy, so the server reply comes back to
 * deliver. deliver checks the reply text for "success" or "Unregistered"; confirming the success
 * dialog closes the screen.
 */
package com.alnovia.tuscombispassenger.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Utils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

public class ForgetPasswordActivity extends AppCompatActivity implements DeliveryBoy {
    public EditText emailField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        emailField = findViewById(R.id.tvEmail);

        View forget = findViewById(R.id.textlogin);
        Utils.setCompanyTextColorOnView(forget);

    }


    /**
     * The email is sent exactly as typed, with no trimming or empty check here.
     */
    public void forgetPasswordClicked(View view) {
        NetworkUtils.getInstance(this).forgetPassword(this, emailField.getText().toString(), this);
    }


    @Override
    public void deliver(Object response) {
        // Matches substrings of the reply's string form rather than parsing it. Success is tested
        // first, so a reply containing both words counts as success, and a reply containing
        // neither shows no dialog.
        if (response.toString().contains("success")) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.email_sernt))
                    .setContentText(getString(R.string.please_check_email))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Confirming the success dialog also finishes this activity.
                            finish();
                        }
                    })
                    .show();
        } else if (response.toString().contains("Unregistered")) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.unregistered))
                    .setContentText(getString(R.string.email_id_does_not_exist))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The error dialog only closes, so the user can correct the email and
                            // try again.
                            sDialog.dismiss();
                        }
                    })
                    .show();

        }
    }
}
