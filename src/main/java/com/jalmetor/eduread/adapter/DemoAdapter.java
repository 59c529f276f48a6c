/*
 * Binds the practice sentences of a read-aloud exercise into a recycler list and hands their
 * record and replay taps to the owning Homework_demo_Activity. Each row's look is driven by string
 * flags on its item: open shows the play controls, score and time show the result, type marks a
 * running recording, play marks a running replay, and readtime holds a recorded length in
 * milliseconds. The clickable flag, set by the activity, blocks opening and replay. While it is
 * false, only a row whose type is set still reaches the activity's recording calls.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.homework.Homework_demo_Activity;
import com.jalmetor.eduread.bean.Homeworkdemobean;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;

import java.util.List;

/**
 * The practice items of a read-aloud task. The open item shows its record and replay buttons;
 * while a recording runs no other item can be opened, recorded or replayed.
 */
public class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.ViewHolder> {
    /**
     * The context must be a Homework_demo_Activity; any other context fails the cast in the
     * constructor.
     */
    private final Homework_demo_Activity activity;
    private final List<Homeworkdemobean.ListBean> list;
    /**
     * wordTime is multiplied by the shown text's character count, and subTime is the floor for
     * that product. Together they set the recording bar's maximum.
     */
    private final float wordTime;
    private final long subTime;
    /**
     * Changed by the activity through setClickable. While it is false, rows cannot be opened or
     * replayed, and only an item with type set responds to the record button.
     */
    private boolean clickable = true;

    public DemoAdapter(Context context, List<Homeworkdemobean.ListBean> list, float wordTime, long subTime) {
        this.activity = (Homework_demo_Activity) context;
        this.list = list;
        this.wordTime = wordTime;
        this.subTime = subTime;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.demo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {
        // The adapter position is captured once and shared by all three listeners. A
        // notifyDataSetChanged rebinds every row, so i is refreshed on the next bind.
        final int i = vh.getAdapterPosition();
        final Homeworkdemobean.ListBean item = list.get(i);
        // Carets are stripped before display, and the stripped length is what sets the time
        // allowance below.
        final String text = item.getContent().replace("^", "");
        vh.tvText.setText(text);
        vh.lyPlay.setVisibility(TextUtils.isEmpty(item.getOpen()) ? View.GONE : View.VISIBLE);
        vh.lyScore.setVisibility(TextUtils.isEmpty(item.getScore()) ? View.GONE : View.VISIBLE);
        vh.tvScore.setText(item.getScore());
        vh.tvTime.setText(TextUtils.isEmpty(item.getTime()) ? "" : item.getTime() + "s");
        // Example: a 21-character sentence with wordTime 0.5 gives 10.5, which the cast truncates
        // to 10. With subTime 15, the bar's max becomes 15, so short sentences get at least
        // subTime.
        final long seconds = (long) (text.length() * wordTime);
        vh.progressBar.setMax(Math.max(seconds, subTime));
        boolean recording = !TextUtils.isEmpty(item.getType());
        vh.imgRead.setImageResource(recording ? R.drawable.stop_small : R.drawable.read_video);
        vh.progressBar.setVisibility(recording ? View.VISIBLE : View.GONE);
        boolean replaying = !TextUtils.isEmpty(item.getPlay());
        vh.imgPlay.setImageResource(replaying ? R.drawable.pause : R.drawable.read_play);
        // readtime is read as milliseconds and divided down to seconds, so "4500" gives a bar max
        // of 4.5. A non-numeric value throws NumberFormatException here.
        vh.playBar.setVisibility(TextUtils.isEmpty(item.getReadtime()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getReadtime())) {
            vh.playBar.setMax(Long.parseLong(item.getReadtime()) / 1000f);
            activity.getpartwo(vh.playBar, Long.parseLong(item.getReadtime()) / 1000f);
        }
        vh.lyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one item ends open: the tapped one gets "1" and all others the empty
                // string. The whole list is then rebound to show or hide each play row.
                if (clickable) {
                    for (Homeworkdemobean.ListBean each : list) {
                        each.setOpen(each == item ? "1" : "");
                    }
                    notifyDataSetChanged();
                }
            }
        });
        vh.imgRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose type is set stays tappable while clickable is false, so the same
                // button both starts and stops. The progress bar gets its max first, then the
                // activity gets the item's getPyCS value, the index and the allowed seconds.
                if (clickable || !TextUtils.isEmpty(item.getType())) {
                    activity.getpar(vh.progressBar, Math.max(seconds, subTime), i);
                    activity.getquan(item.getPyCS(), i, seconds);
                }
            }
        });
        vh.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay taps are ignored entirely while clickable is false. Otherwise, an empty
                // play flag starts the replay of item i and a set one stops it.
                if (!clickable) {
                    return;
                }
                if (TextUtils.isEmpty(item.getPlay())) {
                    activity.replay(i);
                } else {
                    activity.replaystop(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fields are filled by ButterKnife from demo_item's ids, so each id here must exist in that
     * layout or binding fails.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ly_all)
        LinearLayout lyAll;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.ly_score)
        LinearLayout lyScore;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ly_play)
        LinearLayout lyPlay;
        @BindView(R.id.img_play)
        ImageView imgPlay;
        @BindView(R.id.play_bar)
        RoundProgressBar playBar;
        @BindView(R.id.img_read)
        ImageView imgRead;
        @BindView(R.id.progress_bar)
        RoundProgressBar progressBar;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
