/*
 * Lets the logged-in passenger change the password. The submit tap runs validateInputs through
 * isInputValid. Only if that passes does it ask NetworkUtils.changePassword to send the
 * passenger's email with the current and new passwords, naming this activity as the DeliveryBoy.
 * The reply arrives in deliver, which either shows a success dialog that closes the screen or
 * toasts the reply text.
 */
package com.alnovia.tuscombispassenger.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Utils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

@SuppressWarnings("ConstantConditions")
public class ChangePasswordActivity extends BaseActivity implements DeliveryBoy {

    public EditText currentPasswordField, newPasswordField, confirmPasswordField;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.change_password));
        currentPasswordField = findViewById(R.id.etCurrentPassord);
        newPasswordField = findViewById(R.id.etNewPassword);
        confirmPasswordField = findViewById(R.id.etConfPassword);

        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isInputValid(ChangePasswordActivity.this)) {
                    // The passwords are passed exactly as typed, untrimmed, while validation works
                    // on the trimmed text.
                    NetworkUtils.getInstance(ChangePasswordActivity.this).changePassword(ChangePasswordActivity.this, AppController.getLoggedInPassenger().getEmail(), currentPasswordField.getText().toString(), newPasswordField.getText().toString());
                }

            }
        });


    }


    public static boolean isInputValid(ChangePasswordActivity activity) {
        return activity.validateInputs();
    }

    @Override
    public void deliver(Object object) {
        // Success is decided by the reply's text containing "success"; any other reply is shown to
        // the user verbatim in a long toast.
        if (object.toString().contains("success")) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setContentText(getString(R.string.password_changed_successfully)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // The activity closes only after the user confirms the dialog, not as soon as
                    // the reply arrives.
                    ChangePasswordActivity.this.finish();

                }
            }).show();
        } else
            Toast.makeText(getApplicationContext(), object.toString(), Toast.LENGTH_LONG).show();


    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field gets an error
     * per tap. Example: a new password of three spaces passes the first, untrimmed emptiness
     * check, then trims to length 0 and fails the eight-character check. A value such as
     * "abcdefgh" passes the length check and then depends on Utils.checkString.
     */
    public final boolean validateInputs() {
        if (TextUtils.isEmpty(newPasswordField.getText().toString())) {
            newPasswordField.setError(getString(R.string.password_required).trim());
            return false;
        } else if (TextUtils.isEmpty(currentPasswordField.getText().toString().trim())) {
            currentPasswordField.setError(getString(R.string.please_enter_password));
            return false;
        } else if (newPasswordField.getText().toString().trim().length() < 8) {
            newPasswordField.setError(getString(R.string.must_be_eight_chars));
            return false;
        } else if (!Utils.checkString(newPasswordField.getText().toString().trim())) {
            newPasswordField.setError(getString(R.string.password_validation));
            return false;
        } else if (TextUtils.isEmpty(confirmPasswordField.getText().toString().trim())) {
            confirmPasswordField.setError(getString(R.string.type_password_again));
            return false;
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            confirmPasswordField.setError(getString(R.string.password_does_not_match));
            return false;
        } else return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow is handled the same way as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
