/*
 * Hosts one of two screens, chosen by the "fragment" string extra of the launching intent. "news"
 * puts a NewsFragment into R.id.container and "reservations" a ReservationFragment, each with its
 * own title, and the toolbar's up arrow acts as back.
 */
package com.alnovia.tuscombispassenger.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.fragments.NewsFragment;
import com.alnovia.tuscombispassenger.fragments.ReservationFragment;

public class CommonFragmentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any other extra value matches no case, which leaves the container empty and the title
        // unset.
        switch (getIntent().getStringExtra("fragment")) {
            case "news":
                // Uses replace rather than add, so when the activity is recreated, a fragment
                // restored into the container is swapped out instead of a second copy being
                // stacked on top.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewsFragment()).commit();
                setTitle(getString(R.string.news));
                break;

            case "reservations":
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new ReservationFragment()).commit();
                setTitle(getString(R.string.my_trips));

                break;
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
