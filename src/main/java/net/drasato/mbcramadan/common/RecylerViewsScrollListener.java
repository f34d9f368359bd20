package net.drasato.mbcramadan.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView must use a LinearLayoutManager. onLoadMore fires once each time a downward
 * scroll reaches the end. It does not fire again until the item count grows.
 */
public abstract class RecylerViewsScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int currentPage = 0;


    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

        int visibleItemCount = view.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();




        if (dy > 0 ) //check for scroll down
        {
            // A pending load counts as done only once the item count exceeds the last recorded
            // count. If a load adds no items, loading stays true and no further page is requested.
            if (loading) {
                if (previousTotalItemCount < totalItemCount) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }
            }

            // Example: 5 visible items starting at position 15 with 20 items gives 20 >= 20, so
            // page 1 is requested.
            if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount)

            {
                loading = true;
                onLoadMore(++currentPage, totalItemCount);
            }
        }

    }


    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
