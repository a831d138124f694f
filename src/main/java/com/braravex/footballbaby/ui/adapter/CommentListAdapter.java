/*
 * Shows the replies under a comment as rows whose text UiHelper.setCommentText builds from the
 * author, the replied-to nickname and the content. A delete icon appears when the logged-in user
 * wrote the reply or has power level 1. Tapping it asks for confirmation and then calls
 * deleteReply. deleteReply picks the server endpoint from replyType. On success it marks the reply
 * deleted, posts it on the default EventBus, removes it from the list and redraws.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.view.TextViewFixTouchConsume;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<UserComment.Reply> replies;
    private LayoutInflater inflater;
    private Activity activity;
    private DisplayImageOptions imageOptions;
    /**
     * Chooses the delete endpoint in deleteReply: 1 maps to the user reply URL, 2 to the
     * information reply URL and 3 to the merge reply URL. For type 2, a success also posts the
     * string event deleteReply.
     */
    private int replyType;

    public CommentListAdapter(List<UserComment.Reply> replies, Activity activity, int replyType) {
        this.replies = replies;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.replyType = replyType;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default)
                .showImageOnFail(R.mipmap.head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Swaps the list reference. deleteReply removes from whichever list is current at that moment,
     * so the list object handed in here is the one that shrinks.
     */
    public void setReplies(List<UserComment.Reply> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies == null ? null : replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_info_comment_item, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Final so the listeners below capture this row's reply, not whatever the recycled view
        // shows later.
        final UserComment.Reply reply = replies.get(position);

        UiHelper.setCommentText(activity, reply.nickname, reply.reply_nickname, reply.content,
                holder.contentText, reply.uid, reply.reply_id);

        // 本人或管理员可删除
        if (reply.uid == PersonCache.getLogInId() || PersonCache.getUserPower() == 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // A new listener is set on every visible bind and replaces the one from the view's
            // earlier row. A tap therefore deletes the reply currently shown.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms. The dialog is dismissed before the
                    // request starts.
                    UiHelper.showConfirmWithCancel("温馨提示",
                            "确定删除此条回复吗?",
                            activity,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteReply(reply);
                                }
                            });
                }
            });

        } else {

            // GONE rather than INVISIBLE, so the icon takes no space on rows the user cannot
            // delete. A listener left from an earlier bind cannot be tapped while the icon is
            // hidden.
            holder.deleteButton.setVisibility(View.GONE);

        }

        return convertView;
    }

    private void deleteReply(final UserComment.Reply reply) {

        // Stays empty when replyType is not 1, 2 or 3, and the request is then built with that
        // empty url.
        String url = "";
        switch (replyType) {
            case 1:
                url = AppConfig.ADMIN_DEL_USER_REPLY_URL;
                break;

            case 2:
                url = AppConfig.ADMIN_DEL_INFORMATION_REPLY_URL;
                break;

            case 3:
                url = AppConfig.ADMIN_DEL_MERGE_REPLY_URL;
                break;
        }

        HttpTask httpTask = new HttpTask(activity, url);
        RequestParams params = new RequestParams();
        Logger.info("---------uc.id------>" + reply.id);
        // The server identifies the reply by its id alone.
        params.put("id", reply.id);
        httpTask.request(params, false, new HttpCallback() {

            @Override
            public void success(String response) {
                UiHelper.showToast(activity, "删除成功");

                // Set before posting, so subscribers that receive this same object can see it was
                // deleted.
                reply.delete = 1;

                EventBus.getDefault().post(reply);
                // Removes the matching entry from the list object the adapter holds, so any other
                // holder of that list loses it too.
                replies.remove(reply);

                if (replyType == 2) {
                    EventBus.getDefault().post("deleteReply");
                }

                // Redraws after the removal, so getCount already reports the smaller size.
                notifyDataSetChanged();
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(activity, error.getErrorMessage());
            }
        });
    }

    /**
     * Child views are looked up once at inflation and reused on every recycle of the row.
     */
    class CommentViewHolder {
        TextViewFixTouchConsume contentText;
        RelativeLayout replyLayout;
        ImageView deleteButton;

        public CommentViewHolder(View view) {
            contentText = (TextViewFixTouchConsume) view.findViewById(R.id.tv_baby_info_comment);
            replyLayout = (RelativeLayout) view.findViewById(R.id.rl_baby_i_comment);
            deleteButton = (ImageView) view.findViewById(R.id.baby_i_c_delete);

        }
    }
}
