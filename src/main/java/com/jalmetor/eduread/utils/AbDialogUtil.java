/*
 * Shows a ShareFragment for the given params under a fixed tag and later finds it by that same tag
 * to dismiss it. Both methods cast the context to Activity and use its framework fragment manager.
 */
package com.jalmetor.eduread.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.jalmetor.eduread.fragment.ShareFragment;

/**
 * Shows and removes the share dialog over a screen.
 */
public class AbDialogUtil {
    private static final String SHARE_TAG = "share";

    public static void showShareDialog(Context context, Platform.ShareParams shareParams) {
        ShareFragment.newInstance(shareParams).show(((Activity) context).getFragmentManager(), SHARE_TAG);
    }

    public static void removeDialog(Context context) {
        DialogFragment dialog = (DialogFragment) ((Activity) context).getFragmentManager().findFragmentByTag(SHARE_TAG);
        if (dialog != null) {
            // Allowing state loss lets removal run even after the activity has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }
}
