/*
 * Stand-in for the image selector library (com.yuyh.library.imgsel), which no registry here
 * serves: a small working replacement with only the members the app calls. It lists the
 * pictures on the device, and returns the picked one, cropped to the asked size, in "result".
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;


public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
