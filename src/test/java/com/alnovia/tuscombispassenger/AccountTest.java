/*
 * Drives the login, signup-with-verification-code and forgotten-password screens end to end
 * against the TransitServer that AppTest resets before each test. The helpers typeLogin,
 * fillSignup and enterCode fill the fields and click R.id.button. The tests then use follow to
 * wait for the next started activity, or dialog to wait for the latest showing SweetAlertDialog,
 * because network answers arrive off the main thread. Assertions check both the screen (field
 * errors, toasts, dialog titles) and what the server recorded (mails, codes, accounts).
 */
package com.alnovia.tuscombispassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alnovia.tuscombispassenger.activities.ForgetPasswordActivity;
import com.alnovia.tuscombispassenger.activities.LoginActivity;
import com.alnovia.tuscombispassenger.activities.MainActivity;
import com.alnovia.tuscombispassenger.activities.SignupActivity;
import com.alnovia.tuscombispassenger.activities.VerificationCodeActivity;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, sign up and the forgotten password.
 */
public class AccountTest extends AppTest {

    /**
     * Starts a fresh LoginActivity on every call, so repeated calls in one test share no field
     * state. It returns right after the click without waiting, so callers must use follow, dialog
     * or a direct field check before asserting.
     */
    public LoginActivity typeLogin(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.findViewById(R.id.button).performClick();
        return login;
    }

    @Test
    public void logInWithTheRightPasswordStoresThePassengerAndOpensHome() {
        // Uses the seeded account. follow throws an AssertionError if an activity other than
        // MainActivity is started, and times out after ten seconds if none is.
        LoginActivity login = typeLogin("ana@norte.example", "secreto12");
        follow(login, MainActivity.class);
        // Same qrdata value that AppTest.logIn stores, so the real login and the test shortcut
        // leave matching preferences.
        assertEquals("501", Preference.getInstance().getValue(context(), "qrdata", ""));
        assertEquals("7", AppController.getLoggedInPassenger().getId());
        // The login screen must finish itself after opening home.
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInChecksAndRefusals() {
        // dialog() waits for a showing SweetAlertDialog, so this refusal comes back from the
        // server's answer; nothing is stored as the logged-in passenger.
        LoginActivity login = typeLogin("ana@norte.example", "wrong");
        assertEquals(context().getString(R.string.opps), dialog().titleText);
        assertNull(AppController.getLoggedInPassenger());

        // A single space is treated as an empty email and reported on the field. The blank
        // password below is reported by a toast instead.
        login = typeLogin(" ", "secreto12");
        // Read at once with no waiting, so this check must happen before any request is sent.
        assertEquals(context().getString(R.string.please_enter_username), login.emailField.getError().toString());

        typeLogin("ana@norte.example", " ");
        assertEquals(context().getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedPassengerGoesStraightOnWithTheDataKey() {
        // Stores the passenger directly, so the login form should be skipped.
        logIn();
        LoginActivity login = start(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("data_key", "news"));
        // Read right after setup without waiting, so the redirect must happen during creation and
        // carry the data_key extra unchanged.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("data_key"));
    }

    public SignupActivity fillSignup(String firstName, String code, String password, String confirm) {
        SignupActivity signup = start(SignupActivity.class);
        signup.firstNameField.setText(firstName);
        signup.lastNameField.setText("Pérez");
        signup.emailField.setText("luis@norte.example");
        signup.phoneField.setText("600999888");
        signup.passengerCodeField.setText(code);
        signup.passwordField.setText(password);
        signup.confirmPasswordField.setText(confirm);
        signup.findViewById(R.id.button).performClick();
        return signup;
    }

    public VerificationCodeActivity enterCode(String code) {
        VerificationCodeActivity verify = follow(fillSignup("Luis", "87654321", "clave1234", "clave1234"),
                VerificationCodeActivity.class);
        // The verification screen must receive the signup's phone as the "phone" extra.
        assertEquals("600999888", verify.getIntent().getStringExtra("phone"));
        ((EditText) verify.findViewById(R.id.etCode)).setText(code == null ? server.codes.get("luis@norte.example") : code);
        verify.findViewById(R.id.button).performClick();
        return verify;
    }

    @Test
    public void signUpWithTheMailedCodeCreatesAnAccountThatCanLogIn() {
        VerificationCodeActivity verify = enterCode(null);
        // The first recorded mail begins with the recipient address.
        assertTrue(server.mails.get(0).startsWith("luis@norte.example"));
        dialog().confirmButton.performClick();
        follow(verify, LoginActivity.class);
        // Calls the login endpoint directly. A reply map containing "uid" shows the account now
        // exists with the chosen password.
        assertTrue(((java.util.Map<?, ?>) server.call("passenger", form("email", "luis@norte.example", "password", "clave1234"))).containsKey("uid"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        enterCode("000000x");
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog().alertType);
        // An error dialog and no account show that no account is created before a code is
        // accepted.
        assertNull(server.account("luis@norte.example"));
    }

    @Test
    public void signUpFormChecksRunInOrder() {
        // Only the first failing check marks its field. With an empty first name, the bad
        // passenger code "123" is not yet flagged.
        SignupActivity signup = fillSignup("", "123", "short", "");
        assertNotNull(signup.firstNameField.getError());
        assertNull(signup.passengerCodeField.getError());

        signup = fillSignup("Luis", "123", "short", "");
        // "123" has three characters and is refused; 87654321 has eight and passes.
        assertEquals(context().getString(R.string.dni_must_be_8_char), signup.passengerCodeField.getError().toString());

        signup = fillSignup("Luis", "87654321", "short", "");
        // "short" has five characters, so the length check on the password fires.
        assertEquals(context().getString(R.string.must_be_eight_chars), signup.passwordField.getError().toString());

        fillSignup("Luis", "87654321", "onlyletters", "onlyletters");
        // "onlyletters" passes the length check but is refused by a toast, whereas clave1234, with
        // digits, passes.
        assertEquals(context().getString(R.string.password_validation), ShadowToast.getTextOfLatestToast());

        signup = fillSignup("Luis", "87654321", "clave1234", "");
        assertNotNull(signup.confirmPasswordField.getError());

        fillSignup("Luis", "87654321", "clave1234", "clave9999");
        assertEquals(context().getString(R.string.password_does_not_match), ShadowToast.getTextOfLatestToast());
        // None of these invalid forms got as far as sending a verification mail.
        assertTrue(server.mails.isEmpty());
    }

    @Test
    public void takenPhoneOrCodeStopsTheSignup() {
        // Giving the seeded account the signup's fixed phone makes the phone count as taken.
        // waitFor is needed because that error only appears after the server answers.
        server.account("ana@norte.example").phone = "600999888";
        SignupActivity signup = fillSignup("Luis", "87654321", "clave1234", "clave1234");
        waitFor(() -> signup.phoneField.getError() != null);

        // A different phone lets the second attempt pass the phone check, so it fails on the
        // passenger code instead.
        server.account("ana@norte.example").phone = "600111222";
        server.account("ana@norte.example").passenger_code = "87654321";
        SignupActivity again = fillSignup("Luis", "87654321", "clave1234", "clave1234");
        waitFor(() -> again.passengerCodeField.getError() != null);
        // Neither refused signup left a verification code on the server.
        assertTrue(server.codes.isEmpty());
    }

    @Test
    public void forgottenPasswordMailsAKnownEmailAndRefusesAnUnknownOne() {
        LoginActivity login = start(LoginActivity.class);
        // clickText taps the first view whose text equals the string resource, as a user tapping
        // the label would.
        clickText(login, R.string.forgot_password);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        forget.emailField.setText("ana@norte.example");
        clickText(forget, R.string.submit);
        assertEquals(context().getString(R.string.email_sernt), dialog().titleText);
        assertEquals(1, server.mails.size());

        // Dismissed first so the next dialog() call waits for a new dialog instead of returning
        // this one.
        dialog().dismiss();
        forget.emailField.setText("nadie@norte.example");
        clickText(forget, R.string.submit);
        // An email with no account gets the unregistered title.
        assertEquals(context().getString(R.string.unregistered), dialog().titleText);
    }
}
