/*
 * Stand-in for Tencent push (com.tencent.android.tpush), which can't be had here: a plain
 * stand-in with only the members the app calls. Registration answers a token made on the device;
 * tags are kept on the device.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
