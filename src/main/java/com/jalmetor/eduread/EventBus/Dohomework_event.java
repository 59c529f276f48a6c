/*
 * Plain data holder with only public mutable fields and no behavior, bundling a MessageEvent with
 * a release list, audio JSON, text strings, title, total time and a fastjson array.
 */
package com.jalmetor.eduread.EventBus;

import com.alibaba.fastjson.JSONArray;
import com.jalmetor.eduread.bean.Releasebean;
import com.jalmetor.eduread.utils.MessageEvent;

import java.util.List;

public class Dohomework_event {
    public MessageEvent event;
    public List<Releasebean.ListBean>  releaselist;
    public String audiojson;
    public List<String> textstring;
    public  String title;
    public  int alltime;
    public JSONArray array;
}
