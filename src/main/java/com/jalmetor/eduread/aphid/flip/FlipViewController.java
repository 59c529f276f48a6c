/*
 * Holds a single child, the adapter's view at the current position, and replaces it on
 * setSelection or at the end of a horizontal drag. onInterceptTouchEvent records where a gesture
 * went down and takes over once the finger moves beyond the touch slop. onTouchEvent then decides
 * on release whether to step forward (a leftward drag) or back. A data change rebinds the current
 * position in place without notifying the listener.
 */
package com.jalmetor.eduread.aphid.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one view of its adapter at a time and flips to the next or previous one by a horizontal
 * swipe (when touch flips are on; forward only when allowed) or by setSelection.
 */
public class FlipViewController extends FrameLayout {
    /**
     * Only a constant; the constructor ignores its orientation argument.
     */
    public static final int HORIZONTAL = 1;

    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    private Adapter adapter;
    private ViewFlipListener listener;
    private View current;
    private int position;
    private boolean flipByTouch = true;
    private boolean canForward = true;
    private float downX;
    private final int touchSlop;
    /**
     * On any data change the current position is rebuilt, with the shown view offered for reuse.
     * If the data shrank below position, show returns early and the old view stays.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(position, false);
        }
    };

    public FlipViewController(Context context, int orientation) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The old observer is unregistered first so old data changes stop reaching this view. The
     * child is cleared, and nothing shows until setSelection or a data change.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        current = null;
        removeAllViews();
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        this.listener = listener;
    }

    public void setFlipByTouchEnabled(boolean enabled) {
        flipByTouch = enabled;
    }

    public void setCanForward(boolean canForward) {
        this.canForward = canForward;
    }

    public View getSelectedView() {
        return current;
    }

    public void setSelection(int position) {
        show(position, true);
    }

    /** The adapter's view at this position, reusing the shown one. */
    private void show(int at, boolean flipped) {
        // Out-of-range positions are dropped silently, so swiping past either end does nothing and
        // position stays.
        if (adapter == null || at < 0 || at >= adapter.getCount()) {
            return;
        }
        // The current view is offered for reuse only when rebinding the same position. For
        // example, moving from 2 to 3 passes null, so the adapter builds a fresh view.
        View view = adapter.getView(at, at == position ? current : null, this);
        // If the adapter returned the same view object, it is neither removed nor re-added.
        if (view != current) {
            removeAllViews();
            addView(view);
            current = view;
        }
        position = at;
        if (flipped && listener != null) {
            listener.onViewFlipped(view, at);
        }
    }

    /**
     * Both lifecycle hooks do nothing here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Intercepts only on a move beyond the slop, so taps still reach the child view.
        return flipByTouch && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && flipByTouch) {
            float dx = ev.getX() - downX;
            // A drag left by more than the slop steps forward only when canForward is set, while a
            // drag right steps back regardless. Example with slop 16: a release at dx -40 goes to
            // position + 1.
            if (dx < -touchSlop && canForward) {
                setSelection(position + 1);
            } else if (dx > touchSlop) {
                setSelection(position - 1);
            }
        }
        // Always consumes the event, so the gesture stays with this view after interception.
        return true;
    }
}
