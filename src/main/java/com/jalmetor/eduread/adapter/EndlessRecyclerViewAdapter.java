/*
 * Both flags start false, so no pending row exists until onDataReadyBefore or onDataReadyAfter is
 * called with true. Positions seen by the RecyclerView are shifted down by one for the wrapped
 * adapter whenever the leading row exists, and the count grows by one for each flag set.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps an adapter with a pending row before its items and one after them, each shown while its
 * side may have more to load; binding a pending row asks the listener for that side's data, and
 * onDataReadyBefore/After tell whether the row stays.
 */
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the pending rows. The wrapped adapter must not use Integer.MIN_VALUE as one of
     * its own types.
     */
    private static final int PENDING = Integer.MIN_VALUE;

    public interface RequestToLoadMoreListener {
        void onBeforeLoadMoreRequested();

        void onAfterLoadMoreRequested();
    }

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter wrapped;
    private final RequestToLoadMoreListener listener;
    private boolean pendingBefore;
    private boolean pendingAfter;

    @SuppressWarnings("rawtypes")
    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener) {
        this.context = context;
        this.wrapped = wrapped;
        this.listener = listener;
        // Only whole-set changes from the wrapped adapter are forwarded, as a full redraw of this
        // adapter.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void onDataReadyBefore(boolean more) {
        pendingBefore = more;
        notifyDataSetChanged();
    }

    public void onDataReadyAfter(boolean more) {
        pendingAfter = more;
        notifyDataSetChanged();
    }

    private boolean isPending(int position) {
        // With both rows and 3 wrapped items the count is 5: positions 0 and 4 are pending, and 1
        // to 3 map to wrapped 0 to 2. With no items and both flags set, the count is 2 and
        // position 1 is the after row.
        return (pendingBefore && position == 0) || (pendingAfter && position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (pendingBefore ? 1 : 0) + (pendingAfter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPending(position) ? PENDING : wrapped.getItemViewType(position - (pendingBefore ? 1 : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PENDING) {
            // A bare ProgressBar is the holder's view. The anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A pending row is bound each time it comes into view, so the listener can be called
        // repeatedly until the matching onDataReady call clears the flag.
        if (!isPending(position)) {
            wrapped.onBindViewHolder(holder, position - (pendingBefore ? 1 : 0));
        } else if (position == 0 && pendingBefore) {
            listener.onBeforeLoadMoreRequested();
        } else {
            listener.onAfterLoadMoreRequested();
        }
    }
}
