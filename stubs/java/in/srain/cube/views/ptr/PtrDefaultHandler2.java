/*
 * Stand-in for the pull-to-refresh library (in.srain.cube.views.ptr, its fork with load-more):
 * a small working replacement with only the members the app calls.
 */
package in.srain.cube.views.ptr;

import android.view.View;

/** Refreshes when the content is at its top, loads more when it is at its end. */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
