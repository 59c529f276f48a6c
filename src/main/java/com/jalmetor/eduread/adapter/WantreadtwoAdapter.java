/*
 * Lists readings in wantread_item rows, the same layout as the user's readings list, but with read
 * count and role count in the playnum and timenum fields. A ViewHolder kept in each row's tag
 * holds the found views.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Wantreadbean;
import com.jalmetor.eduread.view.RoundImageView;

import java.util.List;

/**
 * The readings list: cover, name, times read and roles. Row taps are the list's own.
 */
public class WantreadtwoAdapter extends BeanListAdapter<Wantreadbean.ReadingListBean> {
    public WantreadtwoAdapter(Context context, List<Wantreadbean.ReadingListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates and tags a holder only for a new view. A recycled view must carry a ViewHolder
        // tag from this adapter.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wantread_item, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        Wantreadbean.ReadingListBean reading = list.get(position);
        // normal_bg shows until the cover loads, and dontAnimate turns off the fade-in.
        Glide.with(context).load(reading.getReadingCoverImage()).placeholder(R.drawable.normal_bg).dontAnimate().into(vh.imgBg);
        vh.tvName.setText(reading.getReadingName());
        // Set as they come, with no unit added, unlike the score in the user's readings list.
        vh.playnum.setText(reading.getReadNumber());
        vh.timenum.setText(reading.getRoleNumber());
        return view;
    }

    /**
     * Bound by ButterKnife, so every id here must exist in wantread_item.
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
