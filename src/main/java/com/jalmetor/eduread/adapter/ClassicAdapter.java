/*
 * Fills a ListView with Classicbean entries using the wantread_item row: a Glide-loaded cover, the
 * title, a listen count, a play time with a clock icon and a like count. Rows are reused through a
 * ViewHolder stored in the view's tag, and ButterKnife fills that holder's fields through the
 * generated binding class. The adapter draws straight from the list passed to its constructor, so
 * any change to that list shows after the host asks for a redraw.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Classicbean;
import com.jalmetor.eduread.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassicAdapter extends BaseAdapter {
    private Context context;
    private List<Classicbean.ListBean> list = new ArrayList<>();

    public ClassicAdapter(Context context, List<Classicbean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return list.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when the ListView has none to recycle. Otherwise the holder
        // saved in the tag is reused and every field is overwritten below.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wantread_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Drawable relation = context.getResources().getDrawable(R.drawable.my_time);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first or the icon would not show.
        relation.setBounds(0,0,relation.getMinimumWidth(),relation.getMinimumHeight());
        holder.timenum.setCompoundDrawables(relation,null,null,null);
        // The placeholder shows until the cover loads. dontAnimate stops a fade on reused rows.
        Glide.with(context)
                .load(list.get(i).getCover_image())
                .placeholder(R.drawable.normal_bg)
                .dontAnimate()
                .into(holder.imgBg);
        holder.tvName.setText(list.get(i).getTitle());
        holder.playnum.setText(list.get(i).getHear_number());
        holder.timenum.setText(list.get(i).getPlay_time());
        holder.zannum.setText(list.get(i).getLike_number());
        // Set on every bind so a reused row always shows the like count.
        holder.zannum.setVisibility(View.VISIBLE);
        return convertView;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_bg)
        RoundImageView imgBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.playnum)
        TextView playnum;
        @BindView(R.id.timenum)
        TextView timenum;
        @BindView(R.id.zannum)
        TextView zannum;
        public ViewHolder(View itemView) {
            super(itemView);
            // Field lookup goes through ClassicAdapter$ViewHolder_ViewBinding, which throws if a
            // row layout lacks one of the ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
