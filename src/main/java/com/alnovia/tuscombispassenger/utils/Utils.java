package com.alnovia.tuscombispassenger.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alnovia.tuscombispassenger.AppController;

public class Utils {

    /**
     * Black on a light background, white on a dark one.
     */
    public static int getContrastColor(int color) {
        // Weighted brightness scaled to 0..1. For 0xffe57373 (229, 115, 115): 68.47 + 67.51 +
        // 13.11 = 149.09, and 149.09 / 255 = 0.58, which gives black.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * The password rule R.string.password_validation states: at least one letter and one digit.
     */
    public static boolean checkString(String password) {
        boolean hasLetter = false, hasDigit = false;
        // An empty password gives false; a null one throws.
        for (char c : password.toCharArray()) {
            hasLetter |= Character.isLetter(c);
            hasDigit |= Character.isDigit(c);
        }
        return hasLetter && hasDigit;
    }

    public static void setCompanyTextColorOnView(View view) {
        // 0 means no company colour, and the view keeps its own colour.
        if (view instanceof TextView && AppController.companyColor != 0) {
            ((TextView) view).setTextColor(AppController.companyColor);
        }
    }
}
