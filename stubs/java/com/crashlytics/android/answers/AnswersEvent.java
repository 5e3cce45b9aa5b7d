/*
 * Stand-in for Fabric's Answers analytics: the attributes of one event, for the log.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {

    public final Map<String, Object> attributes = new LinkedHashMap<>();

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }
}
