/*
 * Shows a paged list of news for the logged-in passenger, fetched ten items at a time by a Volley
 * POST and drawn by the inner NewsAdapter. A swipe-to-refresh, onResume and every call to
 * getUserVisibleHint each replace newsItems with a new list and reload from offset 0. The
 * endless-scroll listener asks for the next page at the current item count. Each reply is first
 * checked as text for "fail" and "No news available"; only after those checks is it parsed as
 * GetNewsApi JSON. Every successful reply installs a new adapter over the shared newsItems list.
 */
package com.alnovia.tuscombispassenger.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.apis.GetNewsApi;
import com.alnovia.tuscombispassenger.apis.NewsItem;
import com.alnovia.tuscombispassenger.network.CustomRequest;
import com.alnovia.tuscombispassenger.network.ServerConstants;
import com.alnovia.tuscombispassenger.network.VolleyErrorListener;
import com.alnovia.tuscombispassenger.utils.EndlessRecyclerViewScrollListener;
import com.alnovia.tuscombispassenger.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends Fragment{
    public RecyclerView recyclerView;
    /**
     * This list is shared between loadNews and the adapter: the adapter keeps this same list
     * object, not a copy.
     */
    public List<NewsItem> newsItems;
    public SwipeRefreshLayout swipeRefresh;
    public EndlessRecyclerViewScrollListener scrollListener;
    public TextView noDataText;
    public View noDataView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, null);
        recyclerView = view.findViewById(R.id.rvList);
        noDataText = view.findViewById(R.id.tvNoStopsAvalable);
        noDataView = view.findViewById(R.id.llNoData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = view.findViewById(R.id.swiperefresh);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is replaced before the first page is requested, so the emptiness check
                // in the response handler treats the refresh as a fresh list.
                newsItems = new ArrayList<>();
                loadNews(0);
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The shared list layout contains an add-favourite button, which is hidden on this screen.
        view.findViewById(R.id.btnAddFavourite).setVisibility(View.GONE);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list; the next page
                // starts at the offset of the first item not yet loaded
                loadNews(totalItemsCount);
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        newsItems = new ArrayList<>();
        loadNews(0);
    }

    @Override
    public boolean getUserVisibleHint() {
        // Every call to this getter starts a new first-page load before returning the framework's
        // value.
        newsItems = new ArrayList<>();
        loadNews(0);
        return super.getUserVisibleHint();
    }

    /**
     * Requests up to 10 news items beginning at start for the logged-in passenger. A first page
     * replaces what newsItems holds, so several first-page loads never list an item twice; later
     * pages are appended to it.
     */
    public final void loadNews(final int start) {
        // The server receives the passenger id, the offset and a page size of 10. For example,
        // once 20 items are loaded, onLoadMore passes 20 as start, which asks for the next ten
        // items.
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("pid", AppController.getLoggedInPassenger().getId());
        requestParams.put("start", start);
        requestParams.put("limit", 10);
        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_NEWS,
                requestParams, new Response.Listener<String>() {
            public void onResponse(String response) {
                // The refresh spinner stops for every reply, including failures, before the reply
                // is inspected.
                swipeRefresh.setRefreshing(false);
                // A reply containing "fail" is logged and leaves the current list and views as
                // they were.
                if (response.contains("fail")) {
                    Log.e("NewsFragment", response);
                    return;
                } else if (response.contains("No news available") && newsItems.isEmpty()) {
                    Log.e("NewsFragment", response);
                    noDataText.setText(getString(R.string.no_news_available));
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else if (response.contains("No news available")) {
                    return;
                }

                Gson gson = new Gson();
                GetNewsApi newsApi = gson.fromJson(response.trim(), GetNewsApi.class);
                // A null result or a reply without the success flag is ignored silently.
                if (newsApi != null && newsApi.isSuccess()) {
                    if (start == 0)
                        newsItems.clear();
                    newsItems.addAll(newsApi.getResponse());

                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    // A new adapter is built on each reply, but it wraps the same newsItems
                    // object, so it shows every page loaded so far.
                    NewsAdapter adapter = new NewsAdapter(newsItems);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }

        }, new VolleyErrorListener());
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        public List<NewsItem> items;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name, tvDateTime, tvNewsText;
            public ImageView logoImage;
            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.tvName);
                tvNewsText = view.findViewById(R.id.tvNewsText);
                tvDateTime = view.findViewById(R.id.tvDateTime);
                logoImage = view.findViewById(R.id.profile_image);
            }
        }

        public NewsAdapter(List<NewsItem> items) {
            this.items = items;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            NewsItem item = items.get(position);
            // A logo is requested only when a URL is present. Without one, or if loading fails,
            // the tourist drawable is shown instead.
            if(!TextUtils.isEmpty(item.getLogo())) {
                Picasso.get().load(item.getLogo())
                        .error(R.drawable.tourist)
                        .into(holder.logoImage);
            } else {
                // Cancelling any pending Picasso load stops a logo requested for a previous item
                // bound to this recycled holder from replacing the placeholder later.
                Picasso.get().cancelRequest(holder.logoImage);
                holder.logoImage.setImageResource(R.drawable.tourist);
            }
            // The company text colour is applied first, and a non-empty per-item colour string
            // then overrides it through Color.parseColor.
            Utils.setCompanyTextColorOnView(holder.name);
            holder.name.setText(item.getCompanyName());
            if (!TextUtils.isEmpty(item.getColor())) {
                holder.name.setTextColor(Color.parseColor(item.getColor()));
            }
            // The stored timestamp is read with the pattern "yyyy-MM-dd HH:mm:ss" and shown as
            // day/month/year only, without the time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat userFormatter = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = simpleDateFormat.parse(item.getCreated());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, date stays null and the date view keeps whatever text it already
            // holds.
            if(date != null)
                holder.tvDateTime.setText(userFormatter.format(date));
            holder.tvNewsText.setText(item.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }



        @Override
        public int getItemCount() {
            // The count is read from the shared list, so items added to newsItems are counted here
            // as soon as they are added.
            return items.size();
        }


    }
}
