/*
 * Drives a RecyclerView of homework tasks, showing each task's title, publish time, a type icon
 * and a status mark. A tap routes to a screen chosen from the task's type and status.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder. onBindViewHolder fills that
 * holder from the list item at its position and installs the click handler. Each of the handler's
 * four routes starts an activity and records the task id through Utils.saveIsNum.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.RoloWeb_Activity;
import com.jalmetor.eduread.activity.homework.Dohomework_Activity;
import com.jalmetor.eduread.activity.homework.Homework_demo_Activity;
import com.jalmetor.eduread.bean.Worklistbean;
import com.jalmetor.eduread.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Worklistbean.ListBean> list = new ArrayList<>();

    public WorkbookAdapter(Context context, List<Worklistbean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the workbooklist_item layout.
        View view = LayoutInflater.from(context).inflate(R.layout.workbooklist_item, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        vh.workTitle.setText(list.get(position).getTaskName());
        vh.workTime.setText(list.get(position).getPublishTime());
        // Type "1" shows the bei icon and "2" shows du. Any other type leaves whatever icon the
        // recycled holder showed before.
        if (list.get(position).getTaskType().equals("1")) {
            vh.imgZuo.setImageResource(R.drawable.bei);
        } else if (list.get(position).getTaskType().equals("2")) {
            vh.imgZuo.setImageResource(R.drawable.du);
        }
        // Status "1" shows ywc and "2" shows wwc, while "0" hides the image and shows tvWwc. Each
        // branch sets both visibilities because a recycled holder may still be in the other state.
        if (list.get(position).getTaskStatus().equals("1")) {
            vh.imgBg.setVisibility(View.VISIBLE);
            vh.tvWwc.setVisibility(View.GONE);
            vh.imgBg.setImageResource(R.drawable.ywc);

        } else if (list.get(position).getTaskStatus().equals("2")) {
            vh.imgBg.setVisibility(View.VISIBLE);
            vh.tvWwc.setVisibility(View.GONE);
            vh.imgBg.setImageResource(R.drawable.wwc);
        } else if (list.get(position).getTaskStatus().equals("0")) {
            vh.imgBg.setVisibility(View.GONE);
            vh.tvWwc.setVisibility(View.VISIBLE);

        }
        vh.lyHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A task of type "2" or "1" with status "1" opens RoloWeb_Activity with its url
                // and share url. Type "2" with another status opens Homework_demo_Activity, and
                // type "1" with another status opens Dohomework_Activity. A tap on any other type
                // does nothing.
                if (list.get(position).getTaskType().equals("2")) {
                    if (list.get(position).getTaskStatus().equals("1")) {
                        //进入跟读web
                        Intent intent=new Intent(context,RoloWeb_Activity.class);
                        intent.putExtra("url",list.get(position).getTaskUrl());
                        intent.putExtra("shareurl",list.get(position).getTaskShareUrl());
                        context.startActivity(intent);
                        Utils.saveIsNum(context,list.get(position).getTaskId());
                    } else {
                        Intent intent = new Intent(context, Homework_demo_Activity.class);
                        intent.putExtra("id", list.get(position).getTaskId());
                        // This route saves an empty string through saveSearch, while the
                        // Dohomework route saves "1".
                        Utils.saveSearch(context,"");
                        context.startActivity(intent);
                        Utils.saveIsNum(context,list.get(position).getTaskId());
                    }
                } else if (list.get(position).getTaskType().equals("1")) {

                    if (list.get(position).getTaskStatus().equals("1")) {
                        //跳转web
                        Intent intent=new Intent(context,RoloWeb_Activity.class);
                        intent.putExtra("url",list.get(position).getTaskUrl());
                        intent.putExtra("shareurl",list.get(position).getTaskShareUrl());
                        context.startActivity(intent);
                        Utils.saveIsNum(context,list.get(position).getTaskId());
                    } else {
                        Intent intent = new Intent(context, Dohomework_Activity.class);
                        // Dohomework_Activity gets no extras. The task id reaches Utils only
                        // through saveLatitude, which runs before startActivity.
                        Utils.saveLatitude(context, list.get(position).getTaskId());
                        context.startActivity(intent);
                        Utils.saveSearch(context,"1");
                        Utils.saveIsNum(context,list.get(position).getTaskId());
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as passed in, since the constructor stores it without copying.
        return list.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter. ButterKnife.bind fills its six
     * fields from the row through the matching ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.work_time)
        TextView workTime;
        @BindView(R.id.work_title)
        TextView workTitle;
        @BindView(R.id.img_zuo)
        ImageView imgZuo;
        @BindView(R.id.tv_wwc)
        TextView tvWwc;
        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.ly_homework)
        LinearLayout lyHomework;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
