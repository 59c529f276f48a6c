package com.jalmetor.eduread;

import android.support.v4.app.Fragment;

import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * What every tab shares, through the screen that holds it.
 */
public class BaseFragment extends Fragment {

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showLoading() {
        if (host() != null) {
            host().showLoading();
        }
    }

    public void stopLoading() {
        if (host() != null) {
            host().stopLoading();
        }
    }

    public void showToast(String text) {
        if (host() != null) {
            host().showToast(text);
        }
    }

    public void jump() {
        if (host() != null) {
            host().jump();
        }
    }

    public void setRefreshHeader(MyPtrClassicFrameLayout ptrFrame) {
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /** The tabs register in onCreateView, so they leave the bus with their views. */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
