package com.android.oa.pa.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoading when scrolling stops with the last item visible (LinearLayoutManager only).
 */
public abstract class onLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int countItem = manager.getItemCount();
        int lastItem = manager.findLastCompletelyVisibleItemPosition();
        if (countItem > 0 && lastItem == countItem - 1) {
            onLoading(countItem, lastItem);
        }
    }

    protected abstract void onLoading(int countItem, int lastItem);
}
