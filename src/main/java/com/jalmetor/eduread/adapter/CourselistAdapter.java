/*
 * Renders each course as one text row showing its name. A recycled row view is reused when one is
 * given, and the course row layout is inflated otherwise; no click handling is set here.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Courselistbean;

import java.util.List;

/**
 * The courses, one name a row. Taps are the list's own.
 */
public class CourselistAdapter extends BeanListAdapter<Courselistbean.CourseListBean> {
    public CourselistAdapter(Context context, List<Courselistbean.CourseListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a null view is inflated. A recycled view is taken to be of the same layout, so its
        // tv_name is found and overwritten.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.courselist_item, null);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(position).getCourseName());
        return view;
    }
}
