/*
 * Shows a list of message notifications, each with the sender's avatar, name, text and time, and
 * optionally a block describing the source post. displayMode, fixed at construction, decides the
 * row text and how the source block and reply button behave; msg.type then picks where each tap
 * leads through ActivityLauncher. Rows are recycled through MsgCommentViewHolder, so getView
 * resets each visibility, label and listener it uses on every bind. The image options built in the
 * constructor are shared by every row.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Msg;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsgCommentAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;

	private List<Msg.Item> comments;

	/**
	 * Read as 1 or 2 in getView; any other value skips both mode branches, so the source block and
	 * reply button keep the state set by the generic code.
	 */
	private int displayMode=0;

	private Activity activity;
	
	public DisplayImageOptions picOptions;
	public DisplayImageOptions headOptions;
	
	/**
	 * Replaces the whole list and redraws. Passing null empties the list, because getCount then
	 * reports 0.
	 */
	public void setItems(List<Msg.Item> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}


	public MsgCommentAdapter(List<Msg.Item> items, Activity activity, int type) {
		this.comments = items;
		this.inflater =  LayoutInflater.from(activity);
		this.activity = activity;
		this.displayMode = type;
		
		// Post pictures fall back to heart_default and avatars to head_default while loading, for
		// an empty URI and on failure. Both cache in memory and on disk.
		picOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.heart_default)
		.showImageForEmptyUri(R.mipmap.heart_default)
		.showImageOnFail(R.mipmap.heart_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		
		headOptions  = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.head_default)
		.showImageForEmptyUri(R.mipmap.head_default)
		.showImageOnFail(R.mipmap.head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list never calls getView for it and comments.get in
		// getView stays safe.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MsgCommentViewHolder holder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.msg_comment_item, null);
			holder = new MsgCommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MsgCommentViewHolder) convertView.getTag();
		}

		// The list is expected to be non-null here, which the zero count from getCount guarantees.
		final Msg.Item msg = comments.get(position);

		// Without user info, the default avatar and no name show.
		if (msg.getUserInfo() != null) {
			ImageLoader.getInstance().displayImage(msg.getUserInfo().head, holder.headImage, headOptions);
			holder.nameText.setText(msg.getUserInfo().nickname);
		} else {
			// A null URI makes the loader show the empty-URI placeholder, which also clears an
			// avatar left on a reused row.
			ImageLoader.getInstance().displayImage(null, holder.headImage, headOptions);
			holder.nameText.setText("");
		}
		
		// The nickname is read at tap time, so it reflects the item's current user info and is
		// empty when there is none.
		holder.headImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = "";
				if (msg.getUserInfo() != null) {
					nickName = msg.getUserInfo().nickname;
				}
				
				ActivityLauncher.openBabyInfoDetail(activity, msg.src_uid, nickName);
			}
		});
	
		// Mode 2 rows show the fixed label "赞了这条帖子" instead of the message content.
		if(displayMode == 2){
			holder.replyText.setText("赞了这条帖子");
		}else{
			holder.replyText.setText(msg.content);
		}
		holder.timeText.setText(StringUtils.formatTime(msg.create_time));
		
		
		// The source block is used only when source info exists with a positive id; otherwise the
		// else branch hides it.
		if(msg.getSrcInfo()!= null && msg.getSrcInfo().id>0){
			
			// The label is reset on every bind because a recycled row may still show "查看" from a
			// type 0 item.
			holder.replyButton.setText("回复");
			
			
			if(displayMode == 1){
				// Only type 1 opens the comment from the header; a reused row drops that tap.
				holder.headLayout.setOnClickListener(null);
				// Type 0 hides the block and shows "查看" only with a positive item_id. Type 1 hides
				// the block and makes the header open the comment. Types 2 to 7 show the source
				// post. Other types change nothing in this switch.
				switch (msg.type) {
				case 0:
					holder.replyLayout.setVisibility(View.GONE);
					if(msg.item_id>0){
						holder.replyButton.setVisibility(View.VISIBLE);
						holder.replyButton.setText("查看");
					}else{
						holder.replyButton.setVisibility(View.GONE);
					}
					holder.picImage.setVisibility(View.GONE);
					
					break;
				case 1:
					holder.replyLayout.setVisibility(View.GONE);
					holder.picImage.setVisibility(View.GONE);
					holder.replyButton.setVisibility(View.VISIBLE);
					holder.headLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ActivityLauncher.openBabyInfoComment(activity, msg.comment_id, 1, 1);
						}
					});
					
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:

					holder.replyLayout.setVisibility(View.VISIBLE);
					Logger.info("-----comment-id---->"+msg.comment_id+"--->"+msg.content);
					if(msg.comment_id >0 ){
						holder.replyButton.setVisibility(View.VISIBLE);
						
					}else{
						holder.replyButton.setVisibility(View.GONE);
					}
					// The picture is shown only for a non-empty photo URL and is hidden otherwise,
					// so a reused row loses its old picture.
					if(StringUtils.isNotEmpty(msg.getSrcInfo().photo)){
						holder.picImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(msg.getSrcInfo().photo,
								holder.picImage, picOptions);
					}else{
						holder.picImage.setVisibility(View.GONE);
					}
					holder.titleText.setText(msg.getSrcInfo().title);
					holder.contentText.setText(msg.getSrcInfo().content);
					// Taps map by type: 1 and 4 open the comment, 2, 5 and 7 open heart detail,
					// and 3 and 6 open play detail. Any other type does nothing.
					holder.replyLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							switch (msg.type) {
							case 1:
							case 4:
								ActivityLauncher.openBabyInfoComment(activity, msg.comment_id, 1, 1);
								break;
							case 2:
							case 5:
							case 7:
								ActivityLauncher.openHeartDetail(activity, msg.src_id, msg.src_uid);
								break;
							case 3:
							case 6:
								ActivityLauncher.openPlayDetail(activity, msg.src_id, msg.src_uid);
								break;
							default:
								break;
							}
						}
					});
					
					break;
				default:
					break;
				}
			}else if(displayMode ==2){
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.replyButton.setVisibility(View.GONE);
				
				if(StringUtils.isNotEmpty(msg.getSrcInfo().photo)){
					holder.picImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(msg.getSrcInfo().photo,
							holder.picImage, headOptions);
				}else{
					holder.picImage.setVisibility(View.GONE);
				}
				if(msg.getSrcInfo() != null){
					holder.contentText.setText(msg.getSrcInfo().content);
					holder.titleText.setText(msg.getSrcInfo().title);
				}
				holder.replyLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (msg.type) {
						case 1:
						case 4:
							ActivityLauncher.openBabyInfoComment(activity, msg.comment_id, 1, 1);
							break;
						case 2:
						case 5:
						case 7:
							ActivityLauncher.openHeartDetail(activity, msg.src_id, msg.src_uid);
							break;
						case 3:
						case 6:
							ActivityLauncher.openPlayDetail(activity, msg.src_id, msg.src_uid);
							break;
						default:
							break;
						}
					}
				});
			}
			
		}else{
			
			// With no source info the block is hidden. The button is hidden in modes 1 and 2 for
			// every type.
			holder.replyLayout.setVisibility(View.GONE);
			if(displayMode == 2){
				holder.replyButton.setVisibility(View.GONE);
			}else if(displayMode == 1){
				switch (msg.type) {
				case 0:
					holder.replyButton.setVisibility(View.GONE);
					break;

				default:
					holder.replyButton.setVisibility(View.GONE);
					break;
				}
			}
		}
		
		
		
		// Types 1, 4 open a reply with kind 1, types 2, 5 with kind 2, and types 3, 6 with kind 3.
		// Every other type opens the gift screen; for example, a type 0 item with item_id 12 calls
		// openGiftOne with the sender's nickname and 12.
		holder.replyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(msg.type == 1||msg.type==4){
					ActivityLauncher.openReply(activity, msg.comment_id, msg.reply_id, 1);
				}else if(msg.type == 2 || msg.type ==5){
					ActivityLauncher.openReply(activity, msg.comment_id, msg.reply_id, 2);
				}else if(msg.type == 3||msg.type ==6){
					ActivityLauncher.openReply(activity, msg.comment_id, msg.reply_id, 3);
				}else{
					if(msg.getUserInfo()!=null){
						ActivityLauncher.openGiftOne(activity, msg.getUserInfo().nickname, msg.item_id);
					}else{
						ActivityLauncher.openGiftOne(activity, "", msg.item_id);
					}
					
				}
			}
		});
		
		
		return convertView;
	}



	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	class MsgCommentViewHolder {
		CircleImageView headImage;
		TextView nameText;
		TextView replyText;
		TextView timeText;
		RelativeLayout headLayout;
		ImageView arrowImage;
		TextView replyButton;
		
		
		RelativeLayout replyLayout;
		TextView titleText;
		ImageView picImage;
		TextView contentText;

		public MsgCommentViewHolder(View view) {
			headImage = (CircleImageView) view
					.findViewById(R.id.iv_msg_item_head);
			nameText = (TextView) view.findViewById(R.id.tv_msg_item_name);
			replyText = (TextView) view.findViewById(R.id.tv_msg_item_reply);
			timeText = (TextView) view.findViewById(R.id.tv_msg_item_time);
			
			replyButton = (TextView) view.findViewById(R.id.tv_msg_item_replybtn);
			
			
			picImage = (ImageView) view.findViewById(R.id.iv_msg_item_cpic);
			contentText = (TextView) view.findViewById(R.id.tv_msg_item_content);
			
			replyLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_item);
			titleText = (TextView) view.findViewById(R.id.tv_msg_item_title);
			headLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_item_head);
			arrowImage = (ImageView) view.findViewById(R.id.iv_msg_item_arrow);
		}

	}
	

}
