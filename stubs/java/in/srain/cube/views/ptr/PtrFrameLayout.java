/*
 * Stand-in for the pull-to-refresh library (in.srain.cube.views.ptr, its fork with load-more):
 * a small working replacement with only the members the app calls.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view. A pull down past the refresh distance, with the content at its top,
 * begins a refresh; a pull up past it, with the content at its end, begins a load-more; the
 * content follows the finger at half its travel. refreshComplete ends either.
 */
public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private Mode mode = Mode.BOTH;
    private PtrHandler handler;
    private boolean disableWhenHorizontalMove;
    private boolean keepHeaderWhenRefresh;
    private boolean busy;
    private boolean pulling;
    private float downX, downY;
    private final int touchSlop;
    private final int refreshDistance;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Here the trigger is a fixed 60 dp. In the library it comes from the header's height
        // times a ratio, 1.2 by default.
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public boolean isRefreshing() {
        return busy;
    }

    public void refreshComplete() {
        // The content snaps back at once, where the library scrolls it back with an animation.
        busy = false;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private View getContent() {
        // The first child is the only content and no header is drawn, unlike the library, which
        // takes a header child and a content child.
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    private boolean canRefresh() {
        return (mode == Mode.REFRESH || mode == Mode.BOTH) && handler != null
                && handler.checkCanDoRefresh(this, getContent(), null);
    }

    private boolean canLoadMore() {
        return (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && handler instanceof PtrHandler2
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, getContent(), null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (busy || getContent() == null || Math.abs(dy) < touchSlop
                        || (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                pulling = dy > 0 ? canRefresh() : canLoadMore();
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getContent() == null || busy) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && Math.abs(dy) >= touchSlop) {
                    pulling = dy > 0 ? canRefresh() : canLoadMore();
                }
                if (pulling) {
                    getContent().setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean go = pulling && Math.abs(dy) >= refreshDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                pulling = false;
                getContent().setTranslationY(go && keepHeaderWhenRefresh ? Math.signum(dy) * refreshDistance / 2f : 0);
                if (go) {
                    busy = true;
                    if (dy > 0) {
                        handler.onRefreshBegin(this);
                    } else {
                        ((PtrHandler2) handler).onLoadMoreBegin(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
