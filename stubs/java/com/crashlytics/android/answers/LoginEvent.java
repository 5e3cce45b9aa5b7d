/*
 * Stand-in for Fabric's Answers analytics: a login event.
 */
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent {

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
