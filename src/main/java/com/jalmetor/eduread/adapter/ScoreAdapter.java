/*
 * Fills score_item rows with each points entry's title, score and time, inflating only when no
 * recycled view is given.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Scorebean;

import java.util.List;

/**
 * The points entries: what gained them, how many and when.
 */
public class ScoreAdapter extends BeanListAdapter<Scorebean.ListBean> {
    public ScoreAdapter(Context context, List<Scorebean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.score_item, null);
        }
        // Views are found with findViewById on every bind rather than held in a tag, which means
        // three lookups per row.
        Scorebean.ListBean entry = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entry.getTitle());
        ((TextView) view.findViewById(R.id.tv_score)).setText(entry.getScore());
        ((TextView) view.findViewById(R.id.tv_time)).setText(entry.getTime());
        return view;
    }
}
