/*
 * Drives a ListView of user comments: each row shows the author's avatar, nickname, floor number,
 * time, praise count, text, first photo and up to two reply previews, and each tap goes to praise,
 * an action popup or a screen opened through ActivityLauncher. getView binds one UserComment per
 * row and attaches listeners that capture that row's comment and position. The more icon builds a
 * CommentPopupWindow whose mode depends on listType, on whether the viewer wrote the comment or
 * has user type 1, and on the comment's status, type and ownerUid. The popup reports taps back
 * through onlayoutClick, which dispatches to delete, report, adopt or reply. Each network action
 * runs through HttpTask and, on success, changes the shared comment objects or list and shows a
 * toast.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.view.CommentPopupWindow;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.ui.widget.view.TextViewFixTouchConsume;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements CommentPopupWindow.OnLayoutClickListener so that every popup created by
 * showActionPopup can call onlayoutClick on this adapter.
 */
public class CommentAdapter extends BaseAdapter implements CommentPopupWindow.OnLayoutClickListener {

    /**
     * Stored by reference and shared with the caller. deleteComment removes entries from it and
     * adoptComment rewrites each entry's status, so the caller's list object changes too. getCount
     * and getItem accept null here, but getView indexes it without a check.
     */
    private List<UserComment> comments;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Holds the most recently built popup and is replaced on every more-icon tap. It stays null
     * until the first tap, which is why the dismiss calls in the request callbacks check it.
     */
    private CommentPopupWindow popup;
    /**
     * User id compared with PersonCache.getUid() in listType 2. Together with the comment's author
     * it decides whether the popup mode from showActionPopup code 2 or 4 is used.
     */
    private int ownerUid;
    /**
     * getView overwrites this with the row being bound and reads it only during that same call, so
     * it always means the current row's comment.
     */
    private UserComment selectedComment;
    private View contentView;
    /**
     * The code handles the values 1, 2 and 3. They choose which views are visible, which analytics
     * event is sent, the delete URL, the report type and the popup mode. Any other value takes
     * none of these branches.
     */
    private int listType;
    /**
     * Avatar image options: the default head drawable is shown while loading, for an empty URI and
     * on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions headOptions;
    /**
     * Options for the first-photo thumbnail, using the heart placeholder in every fallback case.
     */
    private DisplayImageOptions heartOptions;
    private Handler handler;// 采纳成功后发送通知

    /**
     * Builds the adapter with no handler, so a successful adoption sends no message. ownerUid is
     * first set to 0 and then overwritten by the parameter, so the value passed in is what
     * remains.
     */
    public CommentAdapter(List<UserComment> comments, Activity activity,
                          int listType, int ownerUid) {
        this.ownerUid = 0;
        this.selectedComment = null;
        this.comments = comments;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listType = listType;
        this.ownerUid = ownerUid;
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default)
                .showImageOnFail(R.mipmap.head_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        heartOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default)
                .showImageForEmptyUri(R.mipmap.heart_default)
                .showImageOnFail(R.mipmap.heart_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Same as the other constructor, but it also keeps a handler that adoptComment notifies with
     * message 0 after a successful adoption.
     */
    public CommentAdapter(List<UserComment> comments, Activity activity,
                          int listType, int ownerUid, Handler handler) {
        this.ownerUid = 0;
        this.selectedComment = null;
        this.comments = comments;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listType = listType;
        this.ownerUid = ownerUid;
        this.handler = handler;
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default)
                .showImageOnFail(R.mipmap.head_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        heartOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default)
                .showImageForEmptyUri(R.mipmap.heart_default)
                .showImageOnFail(R.mipmap.heart_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Swaps in the list reference and triggers a redraw. The listType log line has no effect on
     * the result.
     */
    public void setComments(List<UserComment> data) {
        Logger.info("----typoe111-->" + listType);
        this.comments = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. An out-of-range position still throws from
        // List.get.
        return comments != null ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift after deleteComment removes an entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final LinearLayout praiseClickLayout;
        final UserComment uc;
        final ImageView praiseIcon;
        // Inflates and builds a ViewHolder only for a fresh row. A recycled row reuses the holder
        // stored in its tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.baby_info_interact_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        uc = (UserComment) this.comments.get(position);
        this.selectedComment = uc;

        praiseClickLayout = holder.praiseClickLayout;
        praiseIcon = holder.praiseIcon;

        // A placeholder entry flagged iseEmpty hides the normal item and shows the mark view on
        // the comment_bg colour. When the list holds more than one entry, the mark is made
        // invisible and the background turns white. Example: a list with only the placeholder has
        // size 1, so the mark shows; a placeholder plus three comments has size 4, which is
        // greater than 1, so it is hidden.
        if (uc.iseEmpty) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.markView.setVisibility(View.VISIBLE);
            holder.bgLayout.setBackgroundColor(AppConfig.getColor(activity,
                    R.color.comment_bg));
            if (comments.size() > 1) {
                holder.markView.setVisibility(View.INVISIBLE);
                holder.bgLayout.setBackgroundColor(AppConfig.getColor(
                        activity, R.color.white));
            }
        } else {
            holder.bgLayout.setBackgroundColor(AppConfig.getColor(activity,
                    R.color.white));
            // Only listType 2 shows the praise button, and in that type agreeView appears when
            // select is 1, the value adoptComment sets. Types 1 and 3 hide the praise button.
            if (listType == 1) {
                holder.praiseClickLayout.setVisibility(View.GONE);
            } else if (listType == 2) {
                holder.praiseClickLayout.setVisibility(View.VISIBLE);
                if (this.selectedComment.select == 1) {
                    holder.agreeView.setVisibility(View.VISIBLE);
                } else {
                    holder.agreeView.setVisibility(View.GONE);
                }
            } else if (listType == 3) {
                holder.praiseClickLayout.setVisibility(View.GONE);
            }
            // A positive praiseStatus means this user has already praised the comment, so the
            // filled heart is drawn. praiseComment raises this field, so later rebinds keep the
            // filled icon.
            if (this.selectedComment.praiseStatus > 0) {
                holder.praiseIcon.setImageResource(R.mipmap.heart_info_praise);
            } else {
                holder.praiseIcon.setImageResource(R.mipmap.heart_info_praise_unfocus);
            }
            holder.markView.setVisibility(View.INVISIBLE);
            holder.picImage.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.praiseLayout.setVisibility(View.GONE);

            holder.nameView.setText(uc.nickname);
            // The floor label is the row position plus one: position 0 shows 第1楼 and position 4
            // shows 第5楼. listType 1 hides it.
            if (listType == 1) {
                holder.floorView.setVisibility(View.GONE);
            } else {
                holder.floorView.setVisibility(View.VISIBLE);
                holder.floorView.setText("第" + (position + 1) + "楼");
            }
            if (uc.create_time != null) {
                holder.timeView.setText(StringUtils.formatTime(uc.create_time));
            }
            // A count of zero or below shows as blank text rather than 0. This text must be reset
            // for every row because rows are recycled.
            if (this.selectedComment.praise > 0) {
                holder.praiseCountView.setText(this.selectedComment.praise + "");
            } else {
                holder.praiseCountView.setText("");
            }
            holder.contentTextView.setText(uc.content);
            if (StringUtils.isNotEmpty(uc.head)) {
                ImageLoader.getInstance().displayImage(uc.head,
                        holder.headImage, this.headOptions);
            } else {
                holder.headImage.setImageResource(R.mipmap.head_default);
            }
            // Only the first photo is shown as a thumbnail. Tapping it passes the whole big_photo
            // array to the viewer, starting at index 0.
            final String[] photos = uc.big_photo;
            if (photos != null && photos.length > 0) {
                holder.allPicImage.setVisibility(View.VISIBLE);
                holder.allPicImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openBigMap(activity,
                                uc.big_photo, 0);
                    }
                });
                ImageLoader.getInstance().displayImage(photos[0],
                        holder.allPicImage, heartOptions);
            } else {
                holder.allPicImage.setVisibility(View.GONE);
            }

            // Tapping the avatar opens the author's detail screen using the author's uid and
            // nickname.
            holder.headImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.openBabyInfoDetail(activity,
                            uc.uid, uc.nickname);
                }
            });

            // Kept in a final local so that the replyLayout1 and replyLayout2 listeners below can
            // read the first two replies.
            final List<UserComment.Reply> replys = uc.getReply();
            // Tapping anywhere on the row opens the comment screen for this comment, passing the
            // same one-based floor shown in floorView.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.openBabyInfoComment(activity,
                            uc.id, position + 1, listType);
                }
            });

            // Reply preview rules. With one reply, only the first line shows. With two replies,
            // both show, and the "more" link appears only when reply_num is above 2. With more
            // than two, both show and the link always appears. An empty or null list hides the
            // whole block. Example: two replies with reply_num 5 show both lines plus 更多5条回复....
            if (uc.getReply() != null) {
                holder.replyView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.replyView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                // The block, the second line and the more link are shown first. The size-one
                // branch then hides the last two, which also undoes any state left by a recycled
                // row.
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.replyView2.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.VISIBLE);
                if (replys.size() == 1) {
                    UserComment.Reply r1 = replys.get(0);
                    UiHelper.setReplyText(activity, r1.nickname,
                            r1.reply_nickname, r1.content, holder.replyView1,
                            r1.uid, r1.reply_id);
                    holder.replyView2.setVisibility(View.GONE);
                    holder.moreView.setVisibility(View.GONE);
                } else if (replys.size() == 2) {
                    // reply_num is the server's total, which can exceed the two previews delivered
                    // in the list. That is why it, and not replys.size(), drives the "more" text.
                    if (uc.reply_num > 2) {
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.moreView.setText("更多" + uc.reply_num
                                + "条回复...");
                        holder.moreView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ActivityLauncher.openBabyInfoComment(activity, uc.id,
                                        position + 1, listType);
                            }
                        });
                    } else {
                        holder.moreView.setVisibility(View.GONE);
                    }
                    UserComment.Reply r1 = replys.get(0);
                    UiHelper.setReplyText(activity, r1.nickname,
                            r1.reply_nickname, r1.content, holder.replyView1,
                            r1.uid, r1.reply_id);
                    UserComment.Reply r2 = replys.get(1);
                    UiHelper.setReplyText(activity, r2.nickname,
                            r2.reply_nickname, r2.content, holder.replyView2,
                            r2.uid, r2.reply_id);
                } else if (replys.size() > 2) {
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.moreView.setText("更多" + uc.reply_num + "条回复...");
                    holder.moreView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openBabyInfoComment(activity, uc.id,
                                    position + 1, listType);
                        }
                    });
                    UserComment.Reply r1 = replys.get(0);
                    UiHelper.setReplyText(activity, r1.nickname,
                            r1.reply_nickname, r1.content, holder.replyView1,
                            r1.uid, r1.reply_id);
                    UserComment.Reply r2 = replys.get(1);
                    UiHelper.setReplyText(activity, r2.nickname,
                            r2.reply_nickname, r2.content, holder.replyView2,
                            r2.uid, r2.reply_id);
                } else {
                    holder.commentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
            // The anonymous listeners below need a final reference to the holder, and holder
            // itself is reassigned above.
            final ViewHolder finalHolder = holder;
            // A logged-in user praises right away, subject to UiHelper.isClickable. Anyone else is
            // sent to login, and a successful login retries the same praise with the same captured
            // row views. A failed login does nothing.
            holder.praiseClickLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PersonCache.isLogin(activity)) {
                        if (UiHelper.isClickable()) {
                            praiseComment(praiseClickLayout, praiseIcon, uc.id,
                                    finalHolder.praiseCountView, uc);
                        }
                    } else {
                        ActivityLauncher.openLogin(activity,
                                new LoginActivity.LoginCallback() {

                                    @Override
                                    public void success() {
                                        if (UiHelper.isClickable()) {
                                            praiseComment(praiseClickLayout,
                                                    praiseIcon, uc.id,
                                                    finalHolder.praiseCountView,
                                                    uc);
                                        }
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                    }
                }
            });
            // Picks the popup mode. The author, or a viewer with user type 1, gets codes 3 or 4;
            // anyone else gets 1 or 2. The higher code of each pair applies only in listType 2,
            // when status is at most 1, type is 2, the viewer is ownerUid and the viewer is not
            // the author. Example: viewer 7, ownerUid 7, author 9, status 1, type 2, viewer type 0
            // gives code 2, which is mode 2. If the author is 7 instead, the result is code 3,
            // which is mode 4.
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.info("---type---->" + listType);
                    if (uc.uid == PersonCache.getUid()
                            || PersonCache.getUserType() == 1) {
                        switch (listType) {
                            case 1:
                                showActionPopup(3, uc);
                                break;
                            case 2:
                                // Status above 1 selects the plain mode. adoptComment sets status
                                // 2 on every comment, so after an adoption no row offers code 4 or
                                // 2 again.
                                if (uc.status > 1) {
                                    showActionPopup(3, uc);
                                } else {
                                    if (uc.type == 2) {
                                        Logger.info("---uid---->"
                                                + PersonCache.getUid()
                                                + "--->" + ownerUid);
                                        if (ownerUid == PersonCache.getUid()
                                                && uc.uid != PersonCache
                                                .getUid()) {
                                            showActionPopup(4, uc);
                                        } else {
                                            showActionPopup(3, uc);
                                        }
                                    } else {
                                        showActionPopup(3, uc);
                                    }
                                }
                                break;
                            case 3:
                                showActionPopup(3, uc);
                                break;
                        }
                    } else {
                        switch (listType) {
                            case 1:
                                showActionPopup(1, uc);
                                break;
                            case 2:
                                if (uc.status > 1) {
                                    showActionPopup(1, uc);
                                } else {
                                    if (uc.type == 2) {
                                        Logger.info("---uid---->"
                                                + PersonCache.getUid()
                                                + "--->" + ownerUid);
                                        if (ownerUid == PersonCache.getUid()
                                                && uc.uid != PersonCache
                                                .getUid()) {
                                            showActionPopup(2, uc);
                                        } else {
                                            showActionPopup(1, uc);
                                        }
                                    } else {
                                        showActionPopup(1, uc);
                                    }
                                }
                                break;
                            case 3:
                                showActionPopup(1, uc);
                                break;
                        }

                    }
                    // For listType 1 to 3, showActionPopup has just replaced popup, so this toggle
                    // works on the new window and anchors it to this row's more icon.
                    if (popup.isShowing()) {
                        popup.dismiss();
                    } else {
                        popup.showAt(finalHolder.moreIcon);
                    }
                }
            });
            // Opens the reply screen for this comment, aimed at the first reply's id, uid and
            // nickname, with the row's one-based floor.
            holder.replyLayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.openBabyInfoCommentReply(activity,
                            uc.id, position + 1, listType, replys.get(0).id,
                            replys.get(0).uid, replys.get(0).nickname);
                }
            });
            // Same as the first reply line, but aimed at the second reply.
            holder.replyLayout2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.openBabyInfoCommentReply(activity,
                            uc.id, position + 1, listType, replys.get(1).id,
                            replys.get(1).uid, replys.get(1).nickname);
                }
            });
        }
        return convertView;
    }

    /**
     * Maps the caller's action code to a CommentPopupWindow mode: 1 becomes 3, 2 stays 2, 3
     * becomes 4 and 4 becomes 5. It also registers this adapter as the tap listener. Any other
     * code leaves popup as it was.
     */
    private void showActionPopup(int type, final UserComment uc) {
        switch (type) {
            case 1:
                popup = new CommentPopupWindow(activity, 3, uc);
                popup.setListener(this);
                break;
            case 2:
                popup = new CommentPopupWindow(activity, 2, uc);
                popup.setListener(this);
                break;
            case 3:
                popup = new CommentPopupWindow(activity, 4, uc);
                popup.setListener(this);
                break;
            case 4:
                popup = new CommentPopupWindow(activity, 5, uc);
                popup.setListener(this);
                break;
        }

    }

    /**
     * Sends the comment id to the praise endpoint. On success it fills the heart, sends an
     * analytics event for listType 2 or 3 (none for 1), and increments praise and praiseStatus on
     * the model. It then writes the count straight into the row's TextView without a full redraw.
     * Example: praise 4 becomes 5 and the view shows 5. On failure the server's message is shown
     * as a toast.
     */
    private void praiseComment(final LinearLayout praiseClickLayout,
                               final ImageView imageView, int id, final TextView praiseCountView,
                               final UserComment uc) {
        final HttpTask task = new HttpTask(activity, AppConfig.COMMENT_PRAISE_URL);
        RequestParams params = new RequestParams();
        params.put("id", id);
        task.request(params, false, new HttpCallback() {

            @Override
            public void success(String result) {
                UiHelper.showToast(activity, "点赞成功");
                switch (listType) {
                    case 2:
                        UiHelper.onEvent(activity,
                                AppConfig.INFORMATION_PRAISE_EVENT, null);
                        break;
                    case 3:
                        UiHelper.onEvent(activity,
                                AppConfig.MERGE_PHOTO_PRAISE_EVENT, null);
                        break;
                }
                imageView.setImageResource(R.mipmap.heart_info_praise);
                // Changing the model as well as the view keeps the new count and the filled icon
                // when the row is rebound later.
                uc.praise += 1;
                uc.praiseStatus += 1;
                praiseCountView.setText(uc.praise + "");
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(activity, error.getErrorMsg());
            }
        });
    }

    /**
     * Sends the comment id to the reward-check endpoint. On success it marks this comment as
     * selected so agreeView shows, sets status 2 on every comment so the popup no longer offers
     * adoption, notifies the handler if there is one, and closes the popup.
     */
    private void adoptComment(final UserComment uc) {
        HttpTask task = new HttpTask(activity, AppConfig.REWARD_CHECK_URL);
        RequestParams params = new RequestParams();
        params.put("id", uc.id);
        task.request(params, false, new HttpCallback() {

            @Override
            public void success(String result) {
                UiHelper.showToast(activity, "采纳成功");
                uc.select = 1;
                notifyDataSetChanged();
                // Changes every entry in the shared list, including placeholder entries, not only
                // the adopted one.
                for (UserComment tuc : comments) {
                    tuc.status = 2;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
                if (popup != null) {
                    popup.dismiss();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(activity, error.getErrorMsg());
            }
        });
    }

    /**
     * The type parameter receives listType and is remapped before sending: 2 is sent as 3, 3 as 4,
     * and 1 or any other value unchanged. Example: reporting from listType 3 sends type 4. The
     * popup is closed after either outcome, so it stays open while the request runs.
     */
    private void reportComment(int id, int type) {
        HttpTask task = new HttpTask(activity, AppConfig.COMPLAIN_URL);
        RequestParams params = new RequestParams();
        params.put("id", id);
        if (type == 2) {
            type = 3;
        } else if (type == 3) {
            type = 4;
        }
        params.put("type", type);
        task.request(params, false, new HttpCallback() {

            @Override
            public void success(String result) {
                UiHelper.showToast(activity, "举报成功");
                if (popup != null) {
                    popup.dismiss();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(activity, error.getErrorMsg());
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Chooses the delete endpoint by listType. On success it closes the popup, posts the
     * "deleteReply" string on the default EventBus for listType 2 only, removes the comment from
     * the shared list and redraws. On failure it shows the error and closes the popup without
     * changing the list.
     */
    private void deleteComment(final UserComment uc) {
        String url = "";
        switch (listType) {
            case 1:
                url = AppConfig.ADMIN_DEL_USER_COMMENT_URL;
                break;
            case 2:
                url = AppConfig.ADMIN_DEL_INFORMATION_COMMENT_URL;
                break;
            case 3:
                url = AppConfig.ADMIN_DEL_MERGE_COMMENT_URL;
                break;
        }
        HttpTask task = new HttpTask(activity, url);
        RequestParams params = new RequestParams();
        Logger.info("---------uc.id------>" + uc.id);
        params.put("id", uc.id);
        task.request(params, false, new HttpCallback() {

            @Override
            public void success(String result) {
                UiHelper.showToast(activity, "删除成功");
                if (popup != null) {
                    popup.dismiss();
                }
                if (listType == 2) {
                    EventBus.getDefault().post("deleteReply");
                }
                // Removal goes through List.remove(Object), so it uses UserComment.equals and
                // removes only the first match. The rows below move up one floor on the next bind.
                comments.remove(uc);
                notifyDataSetChanged();
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(activity, error.getErrorMsg());
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
    }

    @Override
    public void onlayoutClick(int layoutId, final UserComment uc) {
        switch (layoutId) {
            case R.id.rl_delete:
                if (popup != null) {
                    popup.dismiss();
                }
                // Deletion runs only from the dialog's click listener, after that dialog has been
                // dismissed. Closing the dialog by any route that does not call this listener
                // sends no request.
                UiHelper.showConfirmDialog("温馨提示", "确定删除此条评论吗?",
                        activity, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // 删除
                                deleteComment(uc);
                            }
                        });
                break;
            case R.id.rl_report:
                // 举报
                reportComment(uc.id, listType);
                break;
            case R.id.rl_agree:
                // Users cannot adopt their own comment. The uid check is repeated after a fresh
                // login because the logged-in uid may only be known then. The popup is closed
                // right after the request is sent, and adoptComment closes it again on success.
                if (PersonCache.isLogin(activity)) {
                    if (uc.uid == PersonCache.getUid()) {
                        UiHelper.showToast(activity, "自己不能采纳自己的悬赏");
                    } else {
                        adoptComment(uc);
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                } else {
                    ActivityLauncher.openLogin(
                            activity, new LoginActivity.LoginCallback() {

                                @Override
                                public void success() {
                                    if (uc.uid == PersonCache
                                            .getUid()) {
                                        UiHelper.showToast(activity,
                                                "自己不能采纳自己的悬赏");
                                    } else {
                                        adoptComment(uc);
                                        if (popup != null) {
                                            popup.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                }
                break;
            // 回复
            case R.id.rl_reply:
                // uc.floor comes from the model, unlike the row-tap path, which passes position +
                // 1.
                ActivityLauncher.openBabyInfoComment(activity,
                        uc.id, uc.floor, listType);
                if (popup != null) {
                    popup.dismiss();
                }
                break;
        }
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById. Each cast
     * must match the widget type in baby_info_interact_item, or construction throws
     * ClassCastException.
     */
    class ViewHolder {
        TextView nameView;
        TextView floorView;
        TextView timeView;
        TextView praiseCountView;
        TextView contentTextView;
        TextViewFixTouchConsume replyView1;
        TextViewFixTouchConsume replyView2;
        ImageView headImage;
        LinearLayout commentLayout;
        TextView moreView;
        RelativeLayout itemLayout;
        ImageView picImage;
        RelativeLayout praiseLayout;
        ImageView praiseIcon;
        LinearLayout praiseClickLayout;
        ImageView moreIcon;
        LinearLayout replyLayout1;
        LinearLayout replyLayout2;
        View markView;
        MyGridView photoGrid;
        LinearLayout rootLayout;
        RelativeLayout bgLayout;
        TextView agreeView;
        ImageView allPicImage;

        /**
         * Looks up each child once, when the row is first inflated. Ids missing from the layout
         * leave the field null.
         */
        public ViewHolder(View convertView) {
            nameView = (TextView) convertView
                    .findViewById(R.id.tv_baby_interact_name);
            floorView = (TextView) convertView
                    .findViewById(R.id.tv_baby_interact_floor);
            timeView = (TextView) convertView
                    .findViewById(R.id.tv_baby_interact_time);
            praiseCountView = (TextView) convertView
                    .findViewById(R.id.tv_baby_interact_praise);
            contentTextView = (TextView) convertView
                    .findViewById(R.id.tv_baby_interact_content);
            replyView1 = (TextViewFixTouchConsume) convertView
                    .findViewById(R.id.tv_baby_interact_replay1);
            replyView2 = (TextViewFixTouchConsume) convertView
                    .findViewById(R.id.tv_baby_interact_replay2);
            headImage = (ImageView) convertView
                    .findViewById(R.id.iv_heart_comment_header);
            commentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_baby_interact_comment);
            moreView = (TextView) convertView
                    .findViewById(R.id.tv_baby_interact_more);
            itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_baby_info_item);
            picImage = (ImageView) convertView
                    .findViewById(R.id.iv_heart_item_pic);
            praiseLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_heart_detail_praise);
            praiseIcon = (ImageView) convertView
                    .findViewById(R.id.tv_heart_detail_item_praise);
            praiseClickLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_heart_detail_item_praise);
            moreIcon = (ImageView) convertView
                    .findViewById(R.id.tv_interact_item_more);
            replyLayout1 = (LinearLayout) convertView
                    .findViewById(R.id.ll_interact_item_replay1);
            replyLayout2 = (LinearLayout) convertView
                    .findViewById(R.id.ll_interact_item_replay2);
            markView = convertView.findViewById(R.id.mark);
            photoGrid = (MyGridView) convertView
                    .findViewById(R.id.gv_comment_photos);
            rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_baby_info_interact_item);
            bgLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_baby_i_interact);
            agreeView = (TextView) convertView
                    .findViewById(R.id.tv_interact_agree);
            allPicImage = (ImageView) convertView
                    .findViewById(R.id.iv_all_pic);

        }
    }
}
