package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.StudyCourse_Activity;
import com.jalmetor.eduread.bean.Homebean;
import com.jalmetor.eduread.utils.Utils;

import java.util.List;

/**
 * The home feed's recommended courses; a tap opens the course, or the login when logged out.
 */
public class CourseAdapter extends BeanListAdapter<Homebean.CourseListBean> {
    public CourseAdapter(Context context, List<Homebean.CourseListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.courselist_item, null);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(position).getCourseName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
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
