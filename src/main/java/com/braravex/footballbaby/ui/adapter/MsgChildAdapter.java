/*
 * Renders Msg.Item entries with the sender's avatar and name, the message text and a friendly
 * time. When the source an item refers to has a positive id and a title, a card shows that
 * source's title, content and optional photo. The type given at construction picks the rules: 1
 * adds reply buttons and makes the card or header open the comment, and 2 shows the card without a
 * reply button or arrow. Under type 1, the item's own type (0 to 6) decides which parts appear and
 * which kind, 1, 2 or 3, is passed to ActivityLauncher when the card or reply button is tapped.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Msg;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsgChildAdapter extends BaseAdapter{

    private List<Msg.Item> list ;
    private LayoutInflater inflater;
    private Activity ac;
    //tpye:1:评论，2:消息
    private int type = 0;
    /**
     * Used for the source photo under type 1. It shows baby_default while loading, for an empty
     * URI and on failure.
     */
    public DisplayImageOptions options;
    /**
     * Used for avatars, falling back to head_default. Type 2 also uses it for the source photo.
     */
    public DisplayImageOptions options1;

    public MsgChildAdapter(List<Msg.Item> list,Activity ac,int type){
        this.list = list;
        this.inflater = LayoutInflater.from(ac);
        this.ac = ac;
        this.type = type;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.baby_default)
                .showImageForEmptyUri(R.mipmap.baby_default) // resource or drawable
                .showImageOnFail(R.mipmap.baby_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default) // resource or drawable
                .showImageOnFail(R.mipmap.head_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * The list may be null, in which case getCount reports no rows.
     */
    public void setList(List<Msg.Item> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Msg.Item msg = list.get(position);
        if(msg.getUserInfo() != null){
            ImageLoader.getInstance().displayImage(msg.getUserInfo().head, holder.iv_msg_item_head, options1);
            holder.tv_msg_item_name.setText(msg.getUserInfo().nickname);
        } else {
            // Without user info, the default avatar and no name show.
            ImageLoader.getInstance().displayImage(null, holder.iv_msg_item_head, options1);
            holder.tv_msg_item_name.setText("");
        }
        // A new listener is made on each bind, so it captures this row's msg rather than the item
        // a reused row showed before.
        holder.iv_msg_item_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = "";
                if(msg.getUserInfo() != null){
                    name = msg.getUserInfo().nickname;
                }
                // src_uid identifies the sender. The name is empty when there is no user info.
                ActivityLauncher.openBabyInfoDetail(ac, msg.src_uid, name);
            }
        });
        holder.tv_msg_item_reply.setText(msg.content);
        holder.tv_msg_item_time.setText(StringUtils.friendly_time(msg.create_time));
        // The card is built only when the source has a positive id and a non-empty title;
        // otherwise the else branch hides it.
        if(msg.getSrcInfo() != null && msg.getSrcInfo().id > 0 && StringUtils.isNotEmpty(msg.getSrcInfo().title)){
            if(type == 1) {
                //自己收到的评论
                // Only type 1 opens the comment from the header; a reused row drops that tap.
                holder.rl_msg_item_head.setOnClickListener(null);
                // Item types 0 and 1 have no card, while types 2 to 6 share one branch that shows
                // it.
                switch (msg.type) {
                    // Type 0 shows no card, no photo and no reply button.
                    case 0:
                        holder.rl_msg_item.setVisibility(View.GONE);
                        holder.tv_msg_item_replybtn.setVisibility(View.GONE);
                        holder.iv_msg_item_cpic.setVisibility(View.GONE);
                        break;
                    // Type 1 has no card, so the header becomes the tap target and opens the
                    // comment with kind 1.
                    case 1:
                        holder.rl_msg_item.setVisibility(View.GONE);
                        holder.iv_msg_item_cpic.setVisibility(View.GONE);
                        holder.tv_msg_item_replybtn.setVisibility(View.VISIBLE);
                        holder.rl_msg_item_head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 1);
                            }
                        });
                        break;
                    // All five labels fall through to the same block; only the kind passed on tap
                    // differs.
                    case 2:
                    //别人回复自己的视频评论
                    case 5:
                    //视频
                    case 3:
                    //别人回复自己的标记评论
                    case 6:
                    //标记
                    case 4:
                        //别人回复自己的回复
                        holder.rl_msg_item.setVisibility(View.VISIBLE);
                        holder.tv_msg_item_replybtn.setVisibility(View.VISIBLE);
                        // The photo slot collapses when the source has no photo, leaving only
                        // title and content in the card.
                        if (StringUtils.isNotEmpty(msg.getSrcInfo().photo)) {
                            holder.iv_msg_item_cpic.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(msg.getSrcInfo().photo, holder.iv_msg_item_cpic, options);
                        } else {
                            holder.iv_msg_item_cpic.setVisibility(View.GONE);
                        }
                        holder.tv_msg_item_title.setText(msg.getSrcInfo().title);
                        // Title and content come from the source item; the message's own text is
                        // in tv_msg_item_reply.
                        holder.tv_msg_item_content.setText(msg.getSrcInfo().content);
                        holder.rl_msg_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Item types pair up by kind: 1 and 4 open kind 1, 2 and 5 open
                                // kind 2, 3 and 6 open kind 3. For example, an item of type 5
                                // opens the comment with kind 2.
                                switch (msg.type) {
                                    case 1:
                                        ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 1);
                                        break;
                                    case 2:
                                        ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 2);
                                        break;
                                    case 3:
                                        ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 3);
                                        break;
                                    case 4:
                                        ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 1);
                                        break;
                                    case 5:
                                        ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 2);
                                        break;
                                    case 6:
                                        ActivityLauncher.openBabyInfoComment(ac, msg.comment_id, 1, 3);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        break;
                }
                //自己收到的消息
            }else if(type == 2){
                // Messages show the card as plain information, with no reply button and the arrow
                // hidden.
                holder.rl_msg_item.setVisibility(View.VISIBLE);
                holder.tv_msg_item_replybtn.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(msg.getSrcInfo().photo)) {
                    holder.iv_msg_item_cpic.setVisibility(View.VISIBLE);
                    // The source photo here uses the avatar options, so a failed load shows
                    // head_default.
                    ImageLoader.getInstance().displayImage(msg.getSrcInfo().photo, holder.iv_msg_item_cpic, options1);
                } else {
                    holder.iv_msg_item_cpic.setVisibility(View.GONE);
                }
                holder.tv_msg_item_title.setText(msg.getSrcInfo().title);
                holder.tv_msg_item_content.setText(msg.getSrcInfo().content);
                holder.iv_msg_item_arrow.setVisibility(View.GONE);
            }
        }else{
            // Without a usable source, the card is hidden in both modes.
            holder.rl_msg_item.setVisibility(View.GONE);
            if(type == 2){
                holder.tv_msg_item_replybtn.setVisibility(View.GONE);
            }else if(type == 1){
                // Under type 1, every item type except 0 gets a reply button even without a
                // source.
                switch (msg.type) {
                    case 0:
                        holder.tv_msg_item_replybtn.setVisibility(View.GONE);
                        break;
                    default:
                        holder.tv_msg_item_replybtn.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // The listener is set on every row, but it can only fire where the button is visible.
        // Types outside 1 to 6 do nothing on tap.
        holder.tv_msg_item_replybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same pairing as the card, passing both comment_id and reply_id;
                // for example, type 4 opens the reply screen with kind 1.
                if(msg.type == 1 || msg.type == 4){
                    ActivityLauncher.openReply(ac, msg.comment_id, msg.reply_id, 1);
                }else if(msg.type == 2 || msg.type == 5){
                    ActivityLauncher.openReply(ac, msg.comment_id, msg.reply_id, 2);
                }else if(msg.type == 3 || msg.type == 6){
                    //标注
                    ActivityLauncher.openReply(ac, msg.comment_id, msg.reply_id, 3);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        private CircleImageView iv_msg_item_head;
        private TextView tv_msg_item_name;
        private TextView tv_msg_item_reply;
        private TextView tv_msg_item_time;
        private TextView tv_msg_item_replybtn;
        private ImageView iv_msg_item_cpic;
        private TextView tv_msg_item_content;
        private RelativeLayout rl_msg_item;
        private TextView tv_msg_item_title;
        private RelativeLayout rl_msg_item_head;
        private ImageView iv_msg_item_arrow;

        public ViewHolder(View v) {
            iv_msg_item_head = (CircleImageView)v.findViewById(R.id.iv_msg_item_head);
            tv_msg_item_name = (TextView)v.findViewById(R.id.tv_msg_item_name);
            tv_msg_item_reply = (TextView)v.findViewById(R.id.tv_msg_item_reply);
            tv_msg_item_time = (TextView)v.findViewById(R.id.tv_msg_item_time);
            tv_msg_item_replybtn = (TextView)v.findViewById(R.id.tv_msg_item_replybtn);
            iv_msg_item_cpic = (ImageView) v.findViewById(R.id.iv_msg_item_cpic);
            tv_msg_item_content = (TextView)v.findViewById(R.id.tv_msg_item_content);
            rl_msg_item = (RelativeLayout)v.findViewById(R.id.rl_msg_item);
            tv_msg_item_title = (TextView)v.findViewById(R.id.tv_msg_item_title);
            rl_msg_item_head = (RelativeLayout)v.findViewById(R.id.rl_msg_item_head);
            iv_msg_item_arrow = (ImageView) v.findViewById(R.id.iv_msg_item_arrow);
        }

    }
}
