/*
 * Shows the passenger's favourite companies in a vertical list, lets them add one through a second
 * screen, and lets them remove one after confirming. loadCompanies fetches the list through
 * NetworkUtils, replaces the companies field, switches between the list and an empty-state layout,
 * and installs a new adapter. Adding starts AddFavouriteCompaniesActivity with request code 111;
 * the company id it returns is posted to the server and, on success, the whole list is reloaded.
 * Removing deletes a row locally only after the server answers true. The adapter holds the same
 * list object as companies, so a removal there also changes the list that refreshEmptyState
 * checks.
 */
package com.alnovia.tuscombispassenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.FavouriteCompanyResponse;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FavouriteCompaniesActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Null until the first non-null load result; refreshEmptyState treats null the same as an
     * empty list.
     */
    public ArrayList<FavouriteCompanyResponse> companies;
    public Button addButton;
    public LinearLayout noDataLayout;

    /**
     * The result arrives asynchronously in deliver. Each non-null result replaces companies with a
     * new copy and installs a new adapter rather than updating the old one. A null result keeps
     * the previous list and adapter and only re-checks the empty state.
     */
    public final void loadCompanies() {
        NetworkUtils.getInstance(this).getAllFavouriteCompanies(this, new DeliveryBoy<List<FavouriteCompanyResponse>>() {
            @Override
            public void deliver(List<FavouriteCompanyResponse> object) {
                if (object != null) {
                    companies = new ArrayList<>();
                    companies.addAll(object);


                    // Runs after companies is reassigned, so it sees the newly loaded list.
                    refreshEmptyState();
                    // With exactly one favourite, sets OneCompany and stores that company's colour
                    // as headerColor. With zero or several favourites nothing is written here, so
                    // values stored by an earlier single-company load are left as they were.
                    if (companies.size() == 1) {
                        Preference.getInstance().put(FavouriteCompaniesActivity.this, "OneCompany", true);
                        Preference.getInstance().put(FavouriteCompaniesActivity.this, "headerColor", companies.get(0).getColor());
                    }

                    CompaniesAdapter adapter = new CompaniesAdapter(FavouriteCompaniesActivity.this, companies);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                } else {
                    refreshEmptyState();
                }
            }
        });
    }

    /**
     * Exactly one of the two views is visible: the no-data layout when companies is null or has no
     * items, otherwise the list. It is called after each load and after each confirmed removal.
     */
    public void refreshEmptyState() {
        if (companies == null || companies.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used by both the add button and the action_add menu item. Other
        // codes, and any result other than RESULT_OK, are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen company's id in the company extra.
            String companyID = data.getStringExtra("company");

            NetworkUtils.getInstance(this).addFavouriteCompany(this, companyID, new DeliveryBoy<Boolean>() {
                @Override
                public void deliver(Boolean object) {
                    // Only a true answer triggers a reload, which fetches the full list again
                    // rather than inserting the one company.
                    if (object) {
                        loadCompanies();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_companies);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are bound and the layout manager is set before loadCompanies runs, because its
        // callback writes to recyclerView and noDataLayout.
        recyclerView = findViewById(R.id.rvGeneral);
        noDataLayout = findViewById(R.id.llNoData);
        addButton = findViewById(R.id.btnAddFavourite);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FavouriteCompaniesActivity.this, AddFavouriteCompaniesActivity.class), 111);
            }
        });

        loadCompanies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_favourite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // This menu item and the add button open the same picker with request code 111, so both
        // paths end in onActivityResult.
        if (id == R.id.action_add) {
            startActivityForResult(new Intent(this, AddFavouriteCompaniesActivity.class), 111);
        }

        // The Up arrow enabled in onCreate acts like Back. Both checks fall through to the
        // superclass call.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds each favourite to a row that shows its name, logo, request status and a delete icon.
     * The Activity constructor argument is not stored, and the list is kept by reference.
     */
    public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.MyViewHolder> {

        public List<FavouriteCompanyResponse> favouriteCompanies;

        public CompaniesAdapter(Activity activity, List<FavouriteCompanyResponse> responses) {
            favouriteCompanies = responses;
        }

        @Override
        public int getItemCount() {
            return favouriteCompanies.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final FavouriteCompanyResponse data = favouriteCompanies.get(position);
            holder.nameView.setText(data.getName());
            holder.statusView.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);


            // With no logo, or if loading fails, the tourist drawable is shown.
            if (!TextUtils.isEmpty(data.getLogo())) {
                Picasso.get().load(data.getLogo()).error(R.drawable.tourist).into(holder.profileImage);
            } else {
                // Cancels any logo load still pending for this recycled image view, so a late
                // result for an earlier row cannot replace the placeholder.
                Picasso.get().cancelRequest(holder.profileImage);
                holder.profileImage.setImageResource(R.drawable.tourist);
            }


            // Maps the status string to a code: "0" is pending, "1" accepted and "2" rejected. Any
            // other string gives -1, which matches no case below, so the status view keeps the
            // text and background it already had.
            String status = data.getStatus();
            int statusCode;
            switch (status) {
                case "0":
                    statusCode = 0;
                    break;

                case "1":
                    statusCode = 1;
                    break;

                case "2":
                    statusCode = 2;
                    break;

                default:
                    statusCode = -1;
                    break;
            }
            switch (statusCode) {
                case 0:
                    holder.statusView.setText(R.string.pending);
                    holder.statusView.setBackgroundResource(R.drawable.status_pending);
                    break;
                case 1:
                    holder.statusView.setText(R.string.accepted);
                    holder.statusView.setBackgroundResource(R.drawable.status_completed);
                    break;
                case 2:
                    holder.statusView.setText(R.string.rejected);
                    holder.statusView.setBackgroundResource(R.drawable.status_rejected);
                    break;
            }

            // The confirm button is the only thing that sends the removal request. The dialog
            // stays open until the server answers true.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SweetAlertDialog(FavouriteCompaniesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(FavouriteCompaniesActivity.this.getString(R.string.are_you_sure_remove_company))
                            .setCancelText(FavouriteCompaniesActivity.this.getString(R.string.no))
                            .setConfirmText(FavouriteCompaniesActivity.this.getString(R.string.yes))
                            .setTitleText(FavouriteCompaniesActivity.this.getString(R.string.remove_favourite))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetAlertDialog) {


                                    NetworkUtils.getInstance(FavouriteCompaniesActivity.this).removeFavouriteCompany(data.getId(), new DeliveryBoy<Boolean>() {
                                        @Override
                                        public void deliver(Boolean object) {
                                            if (object) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // Removes by object rather than by the bound
                                                // position. The position passed to notify is read
                                                // from the holder at this moment, because earlier
                                                // rows may have been deleted since binding. For
                                                // example, a row bound at 3 reports 2 after one row
                                                // above it is removed.
                                                favouriteCompanies.remove(data);
                                                notifyItemRemoved(holder.getAdapterPosition());
                                                // This list is the activity's companies list, so
                                                // deleting the last row brings up the no-data
                                                // layout.
                                                refreshEmptyState();
                                            }
                                        }
                                    });

                                }
                            }).show();

                }
            });

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_company_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        // Provide a reference to the views for each data item
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView statusView;
            public ImageView deleteIcon;
            public ImageView profileImage;

            public MyViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvName);
                TextView email = view.findViewById(R.id.tvEmail);
                TextView phone = view.findViewById(R.id.tvPhone);
                statusView = view.findViewById(R.id.tvStatus);
                deleteIcon = view.findViewById(R.id.ivDelete);
                profileImage = view.findViewById(R.id.profile_image);

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
