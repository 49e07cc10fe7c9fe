/*
 * Shows a list of user reviews, each with avatar, name, star rating, time, text, an optional set
 * of photos and an optional reply. getView reuses a CommentViewHolder2 tag, then chooses the
 * avatar source in priority order. On every bind it rebuilds the photo views from a pipe-separated
 * URL string. A tap on a photo opens the photo preview at that photo's index, and a tap on the
 * avatar opens the author's user centre. The rounded avatar display options are built once in the
 * constructor and shared by every row.
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListAdapter extends BaseAdapter {
    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    private List<Resp7101403> comments = new ArrayList();
    Activity activity;
    private boolean expanded = false;
    private DisplayImageOptions imageOptions;

    public CommentListAdapter(Activity activity, List<Resp7101403> comments) {
        this.activity = activity;
        this.comments = comments;
        // Avatars load with the default personal icon as placeholder, with corners rounded by 50dp
        // converted to pixels for the screen's density.
        imageOptions = ImageOptionsFactory
                .createBuilder(R.drawable.default_personal_icon)
                .displayer(
                        new RoundCornerDisplayer(CommonUtil.dp2px(activity, 50.0F)))
                .build();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder2 holder;
        if (convertView == null) {
            holder = new CommentViewHolder2();
            convertView = LayoutInflater.from(
                    activity).inflate(R.layout.comment_item, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.user_rb);
            holder.time = (TextView) convertView
                    .findViewById(R.id.comment_time);
            holder.content = (TextView) convertView
                    .findViewById(R.id.comment_content);
            holder.photoContainer = (LinearLayout) convertView
                    .findViewById(R.id.photo_container);
            holder.reply = (TextView) convertView
                    .findViewById(R.id.reply_content);
            holder.replyContainer = (LinearLayout) convertView
                    .findViewById(R.id.reply);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder2) convertView.getTag();
        }

        final Resp7101403 comment = comments.get(position);

        String photokey = comment.getPhotokey();
        String thirdPhotokey = comment.getThirdphotokey();
        // 加载用户头像
        if (!TextUtils.isEmpty(photokey)) {
            // A key for an uploaded photo is used first; a third-party image URL is used only when
            // that key is empty; otherwise the default icon is set.
            CommonUtils.loadImage(photokey,
                    holder.avatar, 1, imageOptions);
        } else if (!TextUtils.isEmpty(thirdPhotokey)) {
            // 使用第三方头像
            ImageLoader.getInstance().displayImage(thirdPhotokey,
                    holder.avatar, imageOptions);

        } else {// 使用默认头像
            holder.avatar.setImageResource(R.drawable.default_personal_icon);

        }
        holder.name.setText(comment.getName());// 设置用户名
        // The score must be numeric text: "4.5" sets a rating of 4.5, while null or non-numeric
        // text makes parseFloat throw.
        holder.ratingBar
                .setRating(Float.parseFloat(comment.getScore()));// 设置评分
        holder.time.setText(CommonUtils.formatTime(comment
                .getComment_time()));// 评论时间
        holder.content.setText(comment.getContent());// 评论内容

        // Hidden by default, so a recycled row whose comment has no photos does not show the
        // previous row's images.
        holder.photoContainer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(comment.getFileurls())) {
            // The bar is escaped because split takes a regular expression; "a.jpg|b.jpg" gives two
            // entries.
            String[] photos = comment.getFileurls().split("\\|");
            // Copied into a final list so each photo's click listener can pass the whole set to
            // the preview.
            final ArrayList photoList = new ArrayList();
            photoList.addAll(Arrays.asList(photos));
            CommonUtil.dp2px(activity, 2.0F);
            // Clears the image views added in an earlier bind before this comment's photos are
            // added.
            holder.photoContainer.removeAllViews();
            holder.photoContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < photos.length; i++) {
                ImageView iv = new ImageView(activity);
                // 每行三张图片
                int width = (CommonUtil.getScreenWidth(activity) - CommonUtil.dp2px(
                        activity, 100.0F)) / 3;
                // Each tile is a square a third of the screen width less 100dp; for example, a
                // 1080px screen at density 3 gives (1080 - 300) / 3 = 260px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                iv.setLayoutParams(lp);
                // Only the second tile gets 5dp margins on both sides, which spaces a row of
                // three; the params object is already attached, so margins set afterwards still
                // apply.
                if (i == 1) {
                    lp.setMargins(CommonUtil.dp2px(activity, 5.0F), 0,
                            CommonUtil.dp2px(activity, 5.0F), 0);
                }
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Placeholder shown until the remote photo has loaded.
                iv.setImageResource(R.drawable.head);
                CommonUtils.loadImage(photos[i],
                        iv, 1);
                holder.photoContainer.addView(iv);
                // Copy of the loop index, because the click listener can capture only effectively
                // final locals.
                final int index = i;
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtils.openPhotoPreview(
                                activity, index, false, 1,
                                photoList, 20);
                    }
                });
            }
        }

        // The reply box is shown only for a non-empty reply, and is hidden otherwise so a recycled
        // row does not keep an old reply.
        if (TextUtils.isEmpty(comment.getReply())) {
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.VISIBLE);
            holder.reply.setText(comment.getReply());
        }
        // The listener is replaced on every bind, so it always opens the profile of the comment
        // now shown in this row.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        MyUserCenterActivity.class);
                intent.putExtra("cust_id", comment.getCust_id());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

}
