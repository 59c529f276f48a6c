/*
 * Makes each course row of the parent list clickable. The row view comes from CourselistAdapter,
 * then a click listener opens StudyCourse_Activity with the course's id and name when the stored
 * login flag is set, and MainActivity otherwise.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.activity.home.StudyCourse_Activity;
import com.jalmetor.eduread.bean.Courselistbean;
import com.jalmetor.eduread.utils.Utils;

import java.util.List;

/**
 * The home feed's recommended courses; a tap opens the course, or the login when logged out.
 */
public class CourseAdapter extends CourselistAdapter {

    public CourseAdapter(Context context, List<Courselistbean.CourseListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Reuses the parent's inflated and filled row. A new listener is set on every call, so a
        // recycled view always opens the course at its current position.
        View view = super.getView(position, convertView, viewGroup);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The login flag is checked when the row is tapped, not when it is bound, so a
                // login made after the list was drawn takes effect without a rebind.
                if (Utils.getIsLogin(context)) {
                    intent = new Intent(context, StudyCourse_Activity.class);
                    intent.putExtra("id", list.get(position).getCourseId());
                    intent.putExtra("title", list.get(position).getCourseName());
                } else {
                    intent = new Intent(context, MainActivity.class);
                }
                context.startActivity(intent);
            }
        });
        return view;
    }
}
