/*
 * Paints a view's background in the company colour; while the colour is 0, the view keeps its own
 * background.
 */
package com.alnovia.tuscombispassenger.utils;

import android.view.View;

import com.alnovia.tuscombispassenger.AppController;

public class VectorDrawableUtils {

    public static void setCompanyColor(View view) {
        if (AppController.companyColor != 0) {
            view.setBackgroundColor(AppController.companyColor);
        }
    }
}
