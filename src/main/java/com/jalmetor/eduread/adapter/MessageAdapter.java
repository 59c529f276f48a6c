/*
 * Fills one row per message with its title and time, reusing score_item as the row layout and
 * leaving its score field untouched.
 */
package com.jalmetor.eduread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Messagebean;

import java.util.List;

/**
 * The messages: title and time, the unread ones in the app's colour. Taps are the list's own.
 */
public class MessageAdapter extends BeanListAdapter<Messagebean.ListBean> {
    public MessageAdapter(Context context, List<Messagebean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.score_item, null);
        }
        Messagebean.ListBean message = list.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_name);
        title.setText(message.getTitle());
        // isRead "0" picks colour lan, and any other value, null included, picks textf0. The
        // colour is set on every bind, so recycled rows keep no earlier colour.
        title.setTextColor(context.getResources().getColor("0".equals(message.getIsRead()) ? R.color.lan : R.color.textf0));
        ((TextView) view.findViewById(R.id.tv_time)).setText(message.getTime());
        return view;
    }
}
