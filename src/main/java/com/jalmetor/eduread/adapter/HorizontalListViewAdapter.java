/*
 * Drives a horizontal RecyclerView of daily score bars. Each Map item needs "score" (integer text)
 * and may have "year" and "day". Bar height comes from the score, the item at selectIndex is drawn
 * highlighted, and each column's width depends on the style text that insertItems records. The
 * list is changed in place by setData, appendItems, insertItems and clear, and only appendItems,
 * insertItems and setSelectpostion trigger a redraw. onBindViewHolder reads style, so insertItems
 * must run before the first bind.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.VerticalProgressBar;

import java.util.List;
import java.util.Map;

public class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.ViewHolder> {
    private Context context;
    /**
     * Position drawn with a checked bar, black text and a visible arrow. setSelectpostion changes
     * it and redraws every item.
     */
    private int selectIndex = 0;
    private LinearLayoutManager layoutManager;
    OnItemClickListener mOnItemClickListener;
    private List<Map> mlist;
    String style;
    /**
     * Swaps the backing list without notifying, so the caller must trigger the redraw.
     */
    public void setData(List<Map> mlist){
        this.mlist =  mlist;
    } ;
    public HorizontalListViewAdapter(LinearLayoutManager layoutManager, Context context, List<Map> list) {
        this.context = context;
        this.mlist = list;
        // context and list are assigned before this check, but a null manager still fails
        // construction.
        if (layoutManager == null) {
            throw new IllegalArgumentException("layoutManager must not null");
        }
        this.layoutManager = layoutManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.attendac_manag_main_item, null);
        ViewHolder mViewHolder = new ViewHolder(convertView);
        mViewHolder.day = (TextView) convertView.findViewById(R.id.day);
        mViewHolder.how = (VerticalProgressBar) convertView.findViewById(R.id.how);
        mViewHolder.refensh_layout = (LinearLayout) convertView.findViewById(R.id.refensh_layout);
        mViewHolder.have_layout = (RelativeLayout) convertView.findViewById(R.id.have_layout);
        mViewHolder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_view);
        mViewHolder.allLayout = (RelativeLayout) convertView.findViewById(R.id.attendac_manage_item_leng);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Map mMap = mlist.get(position);
        // On a 0–100 scale, scaling by 0.9 keeps even a full score below the top. Example: "score"
        // 50 gives 45.0, and a score that is not integer text makes parseInt throw.
        holder.how.setMax(100);
        // bar height is the score scaled down to 90% of the maximum
        Float arc = Float.parseFloat(""+(Integer.parseInt(""+mMap.get("score")))*0.9);
        holder.how.setProgress(arc);
        // A zero or negative height hides the bar but keeps its space.
        if (arc<=0){
            holder.how.setVisibility(View.INVISIBLE);
        }else {
            holder.how.setVisibility(View.VISIBLE);
        }
        // Both branches set every highlight property, so a recycled holder never keeps a stale
        // highlight.
        if (position==selectIndex){
            holder.how.setIsChecked(true);
            holder.day.setTextColor(Color.parseColor("#000000"));
            holder.arrowView.setVisibility(View.VISIBLE);
        }else {
            holder.how.setIsChecked(false);
            holder.day.setTextColor(Color.parseColor("#999999"));
            holder.arrowView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = null;
        // Style "2" makes a column 80 dp wide, while "1" and "3" make it 50 dp, converted to
        // pixels by dip2px.
        if (style.equals("1")){
            params =  new RelativeLayout.LayoutParams(dip2px(context,50), RelativeLayout.LayoutParams.MATCH_PARENT);
        }else if (style.equals("2")){
            params =  new RelativeLayout.LayoutParams(dip2px(context,80), RelativeLayout.LayoutParams.MATCH_PARENT);
        }else if (style.equals("3")){
            params =  new RelativeLayout.LayoutParams(dip2px(context,50), RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        holder.allLayout.setLayoutParams(params);
        // With an empty year only the day is shown. Otherwise the year and day are joined with
        // <br>, and Html.fromHtml renders them on two lines.
        holder.day.setText(Html.fromHtml(Utils.isEmpty(""+mMap.get("year"))?""+mMap.get("day"):mMap.get("year")+"<br>"+mMap.get("day")));
        holder.have_layout.setVisibility(View.VISIBLE);
        holder.refensh_layout.setVisibility(View.GONE);
    }
           @Override
           public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        // A null or empty list reports zero items.
        return mlist != null && mlist.size() > 0 ? mlist.size() : 0;
    }

    public List<Map> getDatas() {
        return mlist;
    }

    public void appendItems (List<Map> items) {
        mlist.addAll(items);
        notifyDataSetChanged();
    }
    public void insertItems(List<Map> items,String style) {
        // New items go in front, which shifts the old selectIndex to a different item. style is
        // stored right after notifying, and RecyclerView rebinds on its next layout pass.
        mlist.addAll(0,items);
        notifyDataSetChanged();
        this.style = style;
    }

    public void setSelectpostion(int id) {
        selectIndex = id;
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the view.
     */
    public void clear() {
        mlist.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView day;
        VerticalProgressBar how;
        LinearLayout refensh_layout;
        RelativeLayout have_layout, allLayout;
        ImageView arrowView;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the clicked view is passed on, so the listener must work out the position
            // itself.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 50 dp at density 1.5
        // gives 75.5, which becomes 75 px, and 80 dp gives 120 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
