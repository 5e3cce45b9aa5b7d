/*
 * Covers the home screen, drawer actions, the QR code, the terms and privacy links, and push
 * messages. home() logs in through the stored-passenger shortcut, then waits until either the menu
 * or the no-company text is visible, because the company is looked up by the passenger's email
 * domain. drawer fires navigation items by id. The QR test decodes the shown bitmap with ZXing to
 * check it carries the stored qrdata value. The push test calls FCMService's callbacks directly
 * and inspects notifications and channels through Robolectric shadows.
 */
package com.alnovia.tuscombispassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.alnovia.tuscombispassenger.activities.CommonFragmentActivity;
import com.alnovia.tuscombispassenger.activities.EditProfileActivity;
import com.alnovia.tuscombispassenger.activities.LoginActivity;
import com.alnovia.tuscombispassenger.activities.MainActivity;
import com.alnovia.tuscombispassenger.activities.QRCodeActivity;
import com.alnovia.tuscombispassenger.activities.TermsActivity;
import com.alnovia.tuscombispassenger.network.FCMService;
import com.alnovia.tuscombispassenger.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Home, the QR code, terms and privacy, and push messages.
 */
public class HomeTest extends AppTest {

    public MainActivity home() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Waits for either outcome, since whether a company matches the passenger's domain depends
        // on the server data each test sets.
        waitFor(() -> main.findViewById(R.id.llMainMenu).getVisibility() == View.VISIBLE
                || main.findViewById(R.id.tvNoCompanyWithDomain).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * performIdentifierAction runs the menu's selection handling for that item id without opening
     * the drawer.
     */
    public static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void homeShowsTheCompanyOfTheMailDomainAndAsksForTheDepartment() {
        // Unlike BookingTest.home, no department is set, so the department dialog is expected.
        MainActivity main = home();
        assertEquals("Transportes Norte", main.toolbar.getTitle().toString());
        // AppTest resets companyColor to 0 before each test, so this proves the colour is set from
        // the loaded company.
        assertEquals(Color.parseColor("#1565C0"), AppController.companyColor);
        assertEquals("1", app().selectedCompany.getId());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ana García", ((TextView) header.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("ana@norte.example", ((TextView) header.findViewById(R.id.tvEmail)).getText().toString());

        assertEquals(context().getString(R.string.select_department), dialog().titleText);
        dialog().confirmButton.performClick();
        // Confirming the dialog opens profile editing, and home finishes behind it.
        follow(main, EditProfileActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noCompanyForTheDomainUntilTheDrawerReloadsIt() {
        server.company("1").domain = "otra.example";
        server.byUid("7").dept = "11";
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoCompanyWithDomain).getVisibility());
        assertEquals(View.GONE, main.mainMenuLayout.getVisibility());
        assertNull(app().selectedCompany);

        server.company("1").domain = "norte.example";
        // Restoring the domain and choosing home in the drawer reloads the company and shows the
        // menu.
        drawer(main, R.id.nav_home);
        waitFor(() -> main.mainMenuLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoCompanyWithDomain).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void aStoredTokenIsSentAndNewsOpensFromTheDataKey() {
        // The token is in global preferences before home starts.
        Preference.getGlobalInstance().put(context(), "token", "token-1");
        logIn();
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("data_key", "news"));
        // Read without waiting: a data_key of "news" must open CommonFragmentActivity at once,
        // with "fragment" set to the same value.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("fragment"));
        // The stored token is uploaded to passenger 7 asynchronously, so it has to be waited for.
        waitFor(() -> "token-1".equals(server.byUid("7").token));
    }

    @Test
    public void logoutEndsTheSessionAndBackTwiceExits() {
        MainActivity main = home();
        // The first back press only shows a toast; the second one finishes home.
        main.onBackPressed();
        assertEquals(context().getString(R.string.double_tap_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        main = home();
        // Logout clears the stored passenger and opens the login screen.
        drawer(main, R.id.nav_logout);
        assertNull(AppController.getLoggedInPassenger());
        follow(main, LoginActivity.class);
    }

    @Test
    public void qrCodeShowsThePassengerAndEncodesTheStoredId() throws Exception {
        MainActivity main = home();
        main.qrViewLayout.performClick();
        QRCodeActivity qr = follow(main, QRCodeActivity.class);
        assertEquals("Ana García", ((TextView) qr.findViewById(R.id.tvPassengerName)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivReservationQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The image's pixels are copied into ARGB ints, which ZXing's RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code decodes to the qrdata value that logIn stored.
        assertEquals("501", text);
    }

    @Test
    public void theTwoLinksOpenTheTermsAndThePrivacyPage() {
        MainActivity main = home();
        TextView links = main.findViewById(R.id.tvTermsCondition);
        Spanned text = (Spanned) links.getText();
        // The first five characters carry the terms link and the last character carries the
        // privacy link; each span is clicked directly.
        text.getSpans(0, 5, ClickableSpan.class)[0].onClick(links);
        TermsActivity terms = follow(main, TermsActivity.class);
        assertEquals("file:///android_asset/terms.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opened from home, the terms page shows no accept button.
        assertEquals(View.GONE, terms.binding.btnAccept.getVisibility());
        assertEquals(context().getString(R.string.terms_and_conditions), terms.binding.toolbar.getTitle().toString());

        text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(links);
        TermsActivity privacy = follow(main, TermsActivity.class);
        assertEquals("file:///android_asset/privacy.html", shadowOf(privacy.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensHomeAndANewTokenIsStored() {
        // setupService creates the service through its lifecycle so its context is usable.
        FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(new RemoteMessage.Builder("passenger").addData("title", "Aviso")
                .addData("body", "Tu viaje sale ya").addData("data_key", "news").build());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Notifications go to a "TusCombis" channel, which must also be registered with the
        // manager.
        assertEquals("TusCombis", notification.getChannelId());
        assertEquals("Tu viaje sale ya", shadowOf(notification).getContentText().toString());
        assertTrue(shadowOf(manager).getNotificationChannels().stream().anyMatch(c -> "TusCombis".equals(c.getId())));
        // The tap intent opens MainActivity with the message's data_key, which home then routes as
        // in the data-key test.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("news", tap.getStringExtra("data_key"));
        service.onMessageReceived(new RemoteMessage.Builder("passenger").addData("body", "Cambio").addData("data_key", "trip").build());
        // The test expects the notification at index 0 to carry the newer message's data_key.
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("trip", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data_key"));

        // A new token is stored under the same global "token" key that home later uploads.
        service.onNewToken("token-2");
        assertEquals("token-2", Preference.getGlobalInstance().getValue(context(), "token", ""));
    }
}
