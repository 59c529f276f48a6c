/*
 * Stand-in for the pull-to-refresh library (in.srain.cube.views.ptr, its fork with load-more):
 * a small working replacement with only the members the app calls.
 */
package in.srain.cube.views.ptr;

import android.view.View;

/** Refreshes when the content is at its top. */
public abstract class PtrDefaultHandler implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
