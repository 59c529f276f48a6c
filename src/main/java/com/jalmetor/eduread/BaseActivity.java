/*
 * Shared base for this app's screens. The loading dialog is created once and reused. The toast
 * helper posts to the UI thread. The other helpers set the slide transition, look up the app's own
 * package info and keep the refresh header shown. onDestroy hides the dialog and takes the screen
 * off the EventBus.
 */
package com.jalmetor.eduread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * What every screen shares: toasts, the loading dialog, the screen change animation.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showLoading call and reused after that. Later calls only change the
     * message of the same dialog.
     */
    private ProgressDialog loading;

    /** Safe from any thread. */
    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(getApplicationContext(), text);
            }
        });
    }

    public void showLoading() {
        showLoading("加载中");
    }

    public void showLoading(String text) {
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.setMessage(text);
        // A screen that is finishing skips show, because its window is going away. The message is
        // still set on the dialog.
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void stopLoading() {
        // Does nothing when no dialog exists or it is already hidden, so network callbacks can
        // call it more than once.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** The animation after startActivity. */
    public void jump() {
        // Call right after startActivity: the new screen slides in from the right and this one
        // slides out to the left.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    public PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests no extra fields. A miss on the app's own package is rethrown
            // unchecked, so callers never get null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setRefreshHeader(MyPtrClassicFrameLayout ptrFrame) {
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void onDestroy() {
        stopLoading();
        // Screens that never registered also pass through here. Registered ones leave the bus
        // without unregistering themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
