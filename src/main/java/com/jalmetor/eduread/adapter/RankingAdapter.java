/*
 * Draws the ranking in ranking_item rows, with one ViewHolder kept in each row's tag. The avatar
 * loads through Glide, and the name and score are set as text.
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
import com.jalmetor.eduread.bean.Rankingbean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * A task's ranking: place, picture, name and score.
 */
public class RankingAdapter extends BeanListAdapter<Rankingbean.ListBean> {
    public RankingAdapter(Context context, List<Rankingbean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates and tags a holder only for a new view. A recycled one reuses the holder stored
        // in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ranking_item, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        Rankingbean.ListBean result = list.get(position);
        // Place is position plus one, so position 0 shows "1". Rank comes only from list order, so
        // the list must arrive already sorted.
        vh.tvRank.setText(String.valueOf(position + 1));
        // no_pic shows until the user picture loads, and dontAnimate turns off the fade-in.
        Glide.with(context).load(result.getUserImage()).placeholder(R.drawable.no_pic).dontAnimate().into(vh.imgBg);
        vh.tvName.setText(result.getUserName());
        vh.tvScore.setText(result.getScore());
        return view;
    }

    /**
     * Bound by ButterKnife, so every id here must exist in ranking_item.
     */
    class ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.img_bg)
        CircleImageView imgBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_score)
        TextView tvScore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
