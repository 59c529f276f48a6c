package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the list it is given (appends to it show after notifyDataSetChanged);
 * each subclass draws its rows.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> list;

    protected BeanListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
