/*
 * Handles Firebase Cloud Messaging events. onMessageReceived turns each data message into a
 * high-priority local notification, and onNewToken saves the refreshed registration token in
 * Preference under "token". The notification channel is created on every incoming message before
 * posting, so it exists even for the first message after install. Notification payloads are only
 * logged and are not shown by this code.
 */
package com.alnovia.tuscombispassenger.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.activities.MainActivity;
import com.alnovia.tuscombispassenger.utils.Preference;

public class FCMService extends FirebaseMessagingService {

    /**
     * Registers the high-importance "TusCombis" channel that onMessageReceived posts to.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Tus Combis Trips Alerts";
            String description = "Alerts when your trips are used.";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("TusCombis", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Log.d("FCMService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCMService", "Message data payload: " + remoteMessage.getData());

            PendingIntent contentIntent = null;
            // Only a message carrying data_key gets a tap action, which opens MainActivity with
            // that value as an Intent extra. Without it the notification has no content intent.
            if (remoteMessage.getData().get("data_key") != null) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("data_key", remoteMessage.getData().get("data_key"));
                // On API 23 and above the PendingIntent is immutable, while older versions use
                // FLAG_ONE_SHOT. Both pass request code 0 with FLAG_UPDATE_CURRENT, so a newer
                // message's data_key replaces the extra in the intent of an earlier unopened
                // notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }


            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // setChannelId below replaces the channel id given here, so the notification goes to
            // the "TusCombis" channel created above.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.example.passenger");
            // Title and body come from the data map keys "title" and "body", not from the
            // notification payload.
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
            notificationBuilder.setContentText(remoteMessage.getData().get("body"));
            if (contentIntent != null) {
                notificationBuilder.setContentIntent(contentIntent);
            }
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setSmallIcon(R.drawable.ic_app_notification);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setChannelId("TusCombis");
            // Because the id is fixed, each new message replaces the previous notification instead
            // of stacking beside it.
            mNM.notify(12345678, notificationBuilder.build());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FCMService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        Log.d("FCMService", "Refreshed token: " + s);
        // Stores the token through Preference, with this service as the context. This runs
        // whenever Firebase issues a new token.
        Preference.getGlobalInstance().put(this, "token", s);
    }
}
