package com.jalmetor.eduread.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalmetor.eduread.BaseActivity;

/**
 * A screen that asks for runtime permissions before the work that needs them.
 */
public class PermissionActivity extends BaseActivity {
    private static final int REQUEST = 100;

    public interface CheckPermListener {
        /** All the asked permissions are granted. */
        void superPermission();
    }

    private CheckPermListener listener;
    private int rationale;

    /** Runs the listener once every permission is granted, asking for those that aren't. */
    public void checkPermission(CheckPermListener listener, int rationale, String... permissions) {
        this.listener = listener;
        this.rationale = rationale;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST);
                return;
            }
        }
        listener.superPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(rationale));
                return;
            }
        }
        listener.superPermission();
    }
}
