package com.jalmetor.eduread.api;

/**
 * Answer of a {@link JalmetorClient#doPost} call, always on the main thread.
 */
public interface JalmetorCallback {
    /** The reply's data, as JSON text. */
    void success(String response);

    /** The server's reason, or a readable network error. */
    void fail(String message);
}
