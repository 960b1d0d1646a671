/*
 * Calls loadMoreItems when a RecyclerView scrolls to its last item; the subclass reports whether a
 * load is running or no pages remain, and performs the load itself.
 */
package com.norlenix.dpo_sdk.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaymentHistoryPaginationListener extends RecyclerView.OnScrollListener {

    private int PAGE_SIZE;

    private LinearLayoutManager layoutManager;

    public PaymentHistoryPaginationListener(LinearLayoutManager layoutManager, int PAGE_SIZE) {
        this.PAGE_SIZE = PAGE_SIZE;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // For example, with 20 items, first visible 14 and 6 visible, 20 >= 20 reaches the
            // end; a position of -1 (nothing visible) never triggers a load, and neither does a
            // list shorter than PAGE_SIZE.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
