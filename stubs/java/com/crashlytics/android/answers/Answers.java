/*
 * Stand-in for Fabric's Answers analytics, which no registry serves: the members the app calls,
 * each logging its event.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    public static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    /**
     * This stub only writes the event to the log. Fabric's Answers sends it to its service.
     */
    public void logLogin(LoginEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logSignUp(SignUpEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", event.toString());
    }
}
