package com.alnovia.tuscombispassenger.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled near its end, and again only after more items
 * have arrived.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public static final int VISIBLE_THRESHOLD = 5;
    public final LinearLayoutManager layoutManager;
    public int currentPage;
    public int previousTotalItemCount;
    /**
     * True at first, so the first scroll only records the current count and asks for no page.
     */
    public boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            // The list was cleared for a reload, so paging starts again and the next page is
            // asked for once the reloaded list is scrolled to its end.
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = false;
        }
        // More items than last time means the page arrived, so loading ends.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 20 items, last visible 15 gives 20 > 20, no load; last visible 16 gives 21 > 20 and
        // asks for the next page.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            // The first page asked for is 1.
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
