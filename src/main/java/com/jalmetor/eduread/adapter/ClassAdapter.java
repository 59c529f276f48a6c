/*
 * Draws one row per student from the list held by BeanListAdapter. Each row gets the student's
 * name and their picture, loaded through Glide.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Classinfobean;

import java.util.List;

/**
 * A class's students: picture and name.
 */
public class ClassAdapter extends BeanListAdapter<Classinfobean.StudentListBean> {
    public ClassAdapter(Context context, List<Classinfobean.StudentListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused as they are. Their child views are looked up again on every
        // bind, since no holder is kept.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.student_item, null);
        }
        Classinfobean.StudentListBean student = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(student.getUserNickName());
        ImageView picture = (ImageView) view.findViewById(R.id.avatar);
        // An empty image string shows the default picture directly. Setting an image in both
        // branches keeps a recycled row from showing the previous student's picture.
        if (student.getUserImage().length() > 0) {
            // dontAnimate skips the fade that would otherwise play each time a recycled row is
            // loaded.
            Glide.with(context).load(student.getUserImage()).placeholder(R.drawable.no_pic).dontAnimate().into(picture);
        } else {
            picture.setImageResource(R.drawable.no_pic);
        }
        return view;
    }
}
