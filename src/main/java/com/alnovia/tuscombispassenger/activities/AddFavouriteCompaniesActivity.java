/*
 * Lets the user pick one company to add as a favourite. The screen reuses the favourite-companies
 * layout with its add button hidden, and asks NetworkUtils for the companies. The list arrives
 * later through deliver, which swaps in the new list and refreshes the adapter. A tap on a row
 * sets the company id as the activity result and closes the screen, so only one company is
 * returned per visit.
 */
package com.alnovia.tuscombispassenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.models.Company;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every company; a tap returns its id under "company" to FavouriteCompaniesActivity.
 */
public class AddFavouriteCompaniesActivity extends BaseActivity implements DeliveryBoy<List<Company>> {

    public RecyclerView recyclerView;
    /**
     * Starts empty so the adapter shows no rows until deliver brings the list; the adapter reads
     * this field on every call, so replacing it is enough.
     */
    public List<Company> companies = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_companies);
        setTitle(getString(R.string.add_favourite));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The shared layout's add button is hidden here, as tapping a row does the adding on this
        // screen.
        findViewById(R.id.btnAddFavourite).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.rvGeneral);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CompanyAdapter());

        // The reply comes back through deliver below; until then the list stays empty.
        NetworkUtils.getInstance(this).getCompanies(this);
    }

    @Override
    public void deliver(List<Company> data) {
        // The delivered list replaces the field rather than being merged, so a second delivery
        // shows only the newer companies.
        companies = data;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

        @Override
        public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CompanyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourite_company_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CompanyViewHolder holder, int position) {
            // Final so the click listener can capture it; each bind sets a fresh listener,
            // replacing the one a recycled holder kept from its previous row.
            final Company company = companies.get(position);
            holder.nameView.setText(company.getName());
            // With an empty logo Picasso is not called at all; when loading fails,
            // R.drawable.tourist is shown instead.
            if (!TextUtils.isEmpty(company.getLogo())) {
                Picasso.get().load(company.getLogo()).error(R.drawable.tourist).into(holder.logoView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is set before finish so it reaches the calling screen, which
                    // reads the id under "company".
                    setResult(RESULT_OK, new Intent().putExtra("company", company.getId()));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }

        public class CompanyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView logoView;

            public CompanyViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvName);
                logoView = view.findViewById(R.id.profile_image);
            }
        }
    }
}
