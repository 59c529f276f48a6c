/*
 * Feeds a list widget with one row per reading-list entry, showing the cover image, the name and
 * two counts. A tap on a row opens the reading screen, or MainActivity when the user is not logged
 * in. getView reuses a recycled row by taking its ViewHolder from the view tag, then refills every
 * field from the item at that position. The list passed to the constructor is kept by reference
 * rather than copied.
 */
package com.jalmetor.eduread.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.RoleReading_Activity;
import com.jalmetor.eduread.bean.Homebean;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class WantreadAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list here is always replaced by the constructor argument, so getCount and getView
     * rely on the caller's list being non-null.
     */
    private List<Homebean.ReadingListBean> list = new ArrayList<>();

    public WantreadAdapter(Context context, List<Homebean.ReadingListBean> list) {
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
        // The row id is the position itself, so an id follows the slot, not the entry, when the
        // list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A null view means no row can be recycled, so a new one is inflated and its holder is
        // stored in the tag. Otherwise the stored holder is reused and the ButterKnife lookups are
        // skipped.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wantread_item, null);
            vh = new ViewHolder(view);
            view.setTag(vh);

        } else {
            vh = (ViewHolder) view.getTag();
        }
        // normal_bg shows until the cover loads. dontAnimate stops a fade when a recycled row
        // switches to another cover.
        Glide.with(context).load(list.get(position).getReadingCoverImage()).placeholder(R.drawable.normal_bg).dontAnimate().into(vh.imgBg);
        vh.tvName.setText(list.get(position).getReadingName());
        // An empty count string is shown as "0", and any other string is shown unchanged: ""
        // displays 0 and "12" displays 12.
        if (list.get(position).getReadNumber().equals("")) {
            vh.playnum.setText("0");
        } else {
            vh.playnum.setText(list.get(position).getReadNumber());
        }
        if (list.get(position).getRoleNumber().equals("")) {
            vh.timenum.setText("0");
        } else {
            vh.timenum.setText(list.get(position).getRoleNumber());
        }
        // A fresh listener is set on every bind, replacing the one left by the row's previous
        // entry, so the captured position matches the data now shown.
        vh.ly_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a login only MainActivity is started, with no extras. Otherwise the
                // reading screen gets the entry's id, cover image and title.
                if (!Utils.getIsLogin(context)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RoleReading_Activity.class);
                    intent.putExtra("id", list.get(position).getReadingId());
                    intent.putExtra("img", list.get(position).getReadingCoverImage());
                    intent.putExtra("title", list.get(position).getReadingName());
                    // The transition call after this casts context to Activity, so the adapter
                    // must be built with an Activity context.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.out_from_left, R.anim.in_from_right);
                }

            }
        });

        return view;
    }

    /**
     * Holds one row's views. ButterKnife.bind fills them from the ids in the annotations through
     * the matching ViewBinding class.
     */
    class ViewHolder {
        @BindView(R.id.img_bg)
        RoundImageView imgBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.playnum)
        TextView playnum;
        @BindView(R.id.timenum)
        TextView timenum;
        @BindView(R.id.ly_ly)
        LinearLayout ly_ly;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
