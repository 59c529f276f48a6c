/*
 * Stand-in for the pull-to-refresh library (in.srain.cube.views.ptr, its fork with load-more):
 * a small working replacement with only the members the app calls.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
