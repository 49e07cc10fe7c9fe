/*
 * Binds a list of activity records to list rows, showing each record's title, formatted time and a
 * status badge. getView inflates a row only when no recycled view is passed in. It keeps the row's
 * three text views in an ActivityViewHolder2 stored as the view's tag, and rewrites all three from
 * the record at that position on every call. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged for the rows to follow.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101205;
import com.evmetix.shsports.util.CommonUtils;

import java.util.List;

/**
 * 活动列表界面适配器
 */
public class ActivityListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is stored as is; its size is the row count, and an index selects both the
     * item and its id.
     */
    private List<Resp8101205> activities;

    public ActivityListAdapter2(Context context, List<Resp8101205> activities) {
        this.activities = activities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder2 holder;
        Resp8101205 activity = activities.get(position);
        if (convertView == null) {
            holder = new ActivityViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.taglist_item_view,
                    parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tag_name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, so the views are not
            // looked up again.
            holder = (ActivityViewHolder2) convertView.getTag();
        }
        holder.title.setText(activity.getActivity_title());
        holder.time.setText(CommonUtils.formatTime(activity
                .getActivity_time()));
        // Cleared first, so a recycled row shows no status for an empty or unknown one.
        holder.status.setText("");
        holder.status.setBackgroundResource(0);
        // The status must be empty or decimal digits, because parseInt throws on anything else;
        // any number other than 1 to 4 leaves the cleared state in place.
        if (!TextUtils.isEmpty(activity.getActivity_status())) {
            // For example "3" shows the ended label on the joined-style background, while "1" and
            // "2" share the red outline background.
            switch (Integer.parseInt(activity.getActivity_status())) {
                case 1:
                    holder.status.setText("开始报名");
                    holder.status.setBackgroundResource(R.drawable.border_red_transparent_full);
                    break;
                case 2:
                    holder.status.setText("进行中");
                    holder.status.setBackgroundResource(R.drawable.border_red_transparent_full);
                    break;
                case 3:
                    holder.status.setText("已结束");
                    holder.status.setBackgroundResource(R.drawable
                            .bg_activity_joined);
                    break;
                case 4:
                    holder.status.setText("已取消");
                    holder.status.setBackgroundResource(R.drawable
                            .bg_activity_joined);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

}
