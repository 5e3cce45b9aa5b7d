/*
 * Gives every activity built on it a shared toolbar frame and company branding. setContentView
 * wraps the subclass layout inside R.layout.toolbar_layout and installs that layout's toolbar as
 * the action bar. When AppController has a selected company, it passes that company's color to
 * setHeaderColor. setHeaderColor tints the toolbar, its title and the status bar, and keeps the
 * parsed value in companyColor. setTitle also writes the title onto that toolbar, so it needs
 * setContentView to have run first.
 */
package com.alnovia.tuscombispassenger.activities;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Parsed ARGB value of the last accepted header color; it stays 0 until setHeaderColor parses
     * one.
     */
    public int companyColor;

    public int getCompanyColor() {
        return companyColor;
    }

    @Override
    public void setContentView(int layoutResID) {

        // Inflated with no parent so it can become the activity root at the end; the subclass
        // layout is inflated into its content_frame below.
        LinearLayout drawerContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.toolbar_layout, null);

        toolbar = drawerContainer.findViewById(R.id.my_toolbar);

        setSupportActionBar(toolbar);

        FrameLayout activityContainer = drawerContainer.findViewById(R.id.content_frame);

        getLayoutInflater().inflate(layoutResID, activityContainer, true);

        if (AppController.getInstance().selectedCompany != null)
            setHeaderColor(AppController.getInstance().selectedCompany.getColor());

        // Set as the content only after the toolbar and colors have been configured on the
        // detached view tree.
        super.setContentView(drawerContainer);


    }


    public void setHeaderColor(String headerColor) {

        try {
            // An empty or null color leaves the toolbar and status bar at their defaults, but the
            // back indicator below is still set.
            if (!TextUtils.isEmpty(headerColor)) {
                companyColor = Color.parseColor(headerColor);
                //set the default color to companycolor
                toolbar.setBackgroundColor(companyColor);

                toolbar.setTitleTextColor(Utils.getContrastColor(companyColor));
                Window window = getWindow();
                // let the window draw the system bar backgrounds:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // clear FLAG_TRANSLUCENT_STATUS flag:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // finally change the color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(headerColor));

                }


            }

            // This sits inside the try after the parse, so an unsupported color string skips it:
            // Color.parseColor throws IllegalArgumentException before this line runs.
            if (getSupportActionBar() != null)
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        } catch (IllegalArgumentException ex) {
            Log.e("BaseActivity:Color", "Supplied color not supported", ex);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }

}
