/*
 * Fills grid cells from the appreciation list held by BeanListAdapter. Each cell shows a
 * background picture loaded by Glide and a name. A ViewHolder bound by ButterKnife is stored in
 * the cell's tag, so the views are found once per cell.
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
import com.jalmetor.eduread.bean.Wantreadlist_bean;
import com.jalmetor.eduread.view.RoundImageView;

import java.util.List;

/**
 * The appreciation categories in a grid: picture and name. Taps are the grid's own.
 */
public class Classiclist_Adapter extends BeanListAdapter<Wantreadlist_bean.AppreciationListBean> {
    public Classiclist_Adapter(Context context, List<Wantreadlist_bean.AppreciationListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // New cells get a holder stored as their tag, and recycled cells take it back from the
        // tag, so the bind work runs once per cell.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.classiclist_item, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Glide shows normal_bg until the picture arrives. Loading into a reused view replaces
        // that view's earlier request, so a recycled cell does not end up with the old picture.
        Glide.with(context).load(list.get(position).getApp_background_image()).placeholder(R.drawable.normal_bg).dontAnimate().into(vh.imgBg);
        vh.tvName.setText(list.get(position).getApp_name());
        return view;
    }

    /**
     * Holds a cell's bound views and stays attached to that cell through setTag.
     */
    class ViewHolder {
        @BindView(R.id.img_bg)
        RoundImageView imgBg;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
