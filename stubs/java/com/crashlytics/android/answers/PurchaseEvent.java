/*
 * Stand-in for Fabric's Answers analytics: a purchase event.
 */
package com.crashlytics.android.answers;

public class PurchaseEvent extends AnswersEvent {

    public PurchaseEvent putItemName(String itemName) {
        attributes.put("itemName", itemName);
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        attributes.put("itemType", itemType);
        return this;
    }
}
