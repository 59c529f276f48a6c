package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Scorebean;

import java.util.List;

/**
 * The points entries: what gained them, how many and when.
 */
public class ScoreAdapter extends BaseAdapter {
    private Context context;
    private List<Scorebean.ListBean> list;

    public ScoreAdapter(Context context, List<Scorebean.ListBean> list) {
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

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.score_item, null);
        }
        Scorebean.ListBean entry = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entry.getTitle());
        ((TextView) view.findViewById(R.id.tv_score)).setText(entry.getScore());
        ((TextView) view.findViewById(R.id.tv_time)).setText(entry.getTime());
        return view;
    }
}
