/*
 * Shows the logged-in passenger's name and a 1500 by 1500 QR code built from the stored "qrdata"
 * value. onResume reloads it each time, so a value stored while the screen was away is shown on
 * return. The stored text is read as Passenger JSON and its passenger ID is encoded. If the text
 * is not JSON, the raw text is encoded instead.
 */
package com.alnovia.tuscombispassenger.activities;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.Passenger;
import com.alnovia.tuscombispassenger.utils.Preference;

import net.glxn.qrgen.android.QRCode;

public class QRCodeActivity extends BaseActivity {

    /**
     * QRGen renders the text into a bitmap. The name comes from AppController, so a passenger must
     * be logged in.
     */
    public final void showQrCode(String passengerID) {
        Bitmap qrCodeData = QRCode.from(passengerID).withSize(1500, 1500).bitmap();

        TextView tvPassengerName = findViewById(R.id.tvPassengerName);

        tvPassengerName.setText(AppController.getLoggedInPassenger().getFullName());

        ImageView ivReservationQRCode = findViewById(R.id.ivReservationQRCode);
        ivReservationQRCode.setImageBitmap(qrCodeData);
    }

    public final void loadQrData() {


        try {
            Passenger passenger = new Gson().fromJson(Preference.getInstance().getValue(QRCodeActivity.this, "qrdata", ""), Passenger.class);
            showQrCode(passenger.getPassengerID());
        } catch (JsonParseException e) {
            // stored value is not JSON; use it as the QR content directly
            showQrCode(Preference.getInstance().getValue(QRCodeActivity.this, "qrdata", ""));
        } catch (Exception e) {
            // Other failures are printed to standard output and leave the name and image
            // unchanged.
            System.out.println("Exception in QRCodeActivity: ");
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);


    }

    @Override
    public void onResume() {
        super.onResume();
        loadQrData();
    }



    /**
     * Clamps the value to the 0 to 255 system range, then rounds it: 300 becomes 255, -4 becomes 0
     * and 127.6 becomes 128. It writes only on Android M and later when Settings.System.canWrite
     * allows it; otherwise it does nothing.
     */
    public void setBrightness(float brightness){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(Settings.System.canWrite(this)){
                if (brightness < 0)
                    brightness = 0;
                else if (brightness > 255)
                    brightness = 255;
                Settings.System.putInt(getApplicationContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, Math.round(brightness));
            }
        }
    }
}
