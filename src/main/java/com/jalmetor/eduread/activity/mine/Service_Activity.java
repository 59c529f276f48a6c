package com.jalmetor.eduread.activity.mine;

import android.os.Bundle;

import com.jalmetor.eduread.activity.home.WebView_Activity;
import com.jalmetor.eduread.oldapi.API;
import com.jalmetor.eduread.utils.Utils;

/**
 * The service terms, or the page of the "url" extra, in the web screen.
 */
public class Service_Activity extends WebView_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("url") == null) {
            getIntent().putExtra("url", API.BASE_URL + Utils.URL_SERVICE);
        }
        getIntent().putExtra("title", "服务条款");
        super.onCreate(savedInstanceState);
    }
}
