/*
 * Binds a list of UserComment records to list rows. Each row shows the author, a floor number, the
 * time, the praise count, the text, a grid of attached photos and up to two replies; a record
 * flagged iseEmpty shows a placeholder instead. The type given to the constructor decides whether
 * the praise panel shows and which popup menu the "more" button opens. getView wires each row's
 * clicks to ActivityLauncher screens or to getPraise. The shared popWindow is rebuilt on each
 * "more" click and sends choices back through onlayoutClick, which calls report, agree or opens a
 * reply screen.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.DataTaskListener;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTask;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.view.CommentPopView;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.ui.widget.view.TextViewFixTouchConsume;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonSharePreference;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝信息互动列表
 * 
 */
public class BabyInfoInteractAdapter extends BaseAdapter implements CommentPopView.MylayoutClick{
	/**
	 * Backing rows. It may be null, and then getCount reports zero rows. setList replaces the
	 * whole reference.
	 */
	private List<UserComment> list;
	private LayoutInflater inflater;
	private Activity ac;
	/**
	 * Screen mode set by the caller. getView, initPopWindow and report each branch on the values
	 * 1, 2 and 3.
	 */
	private int type;
	/**
	 * The last popup built by initPopWindow. It is one field shared by every row, so agree, report
	 * and onlayoutClick always dismiss whichever menu was built most recently.
	 */
	private CommentPopView popWindow;
	private View popView;
	/**
	 * Compared with the logged-in user's id in type 2 to decide whether the popup is built with
	 * label 2.
	 */
	private int userId = 0;
	private UserComment userComment = null;

	/**
	 * Display options shared by every avatar load in the list.
	 */
	private DisplayImageOptions options;

	
	public BabyInfoInteractAdapter(List<UserComment> list, Activity ac,int type,int userId) {
		this.list = list;
		this.inflater = LayoutInflater.from(ac);
		this.ac = ac;
		this.type = type;
		this.userId = userId;
		// Uses the default head image while loading, for an empty URI and on failure. Results are
		// cached in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.head_default) // resource or drawable
				.showImageForEmptyUri(R.mipmap.head_default) // resource or drawable
				.showImageOnFail(R.mipmap.head_default) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
	public void setList(List<UserComment> list) {
		Logger.i("----typoe111-->"+type);
		this.list = list;
		// Makes the attached list view rebind every visible row against the new data.
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates the row and looks up its views only once; a recycled view reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baby_info_interact_item,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserComment comment = list.get(position);
		userComment = list.get(position);
		// A placeholder record hides the content layout and shows only the mark view.
		if (comment.iseEmpty) {
			holder.rl_baby_info_item.setVisibility(View.GONE);
			holder.mark.setVisibility(View.VISIBLE);
		}else {
			final ImageView imageView = holder.tv_heart_detail_item_praise;
			// The praise panel is visible only in type 2; types 1 and 3 hide it.
			if (type == 1) {
				holder.ll_heart_detail_item_praise.setVisibility(View.GONE);
			} else if (type == 2) {
				holder.ll_heart_detail_item_praise.setVisibility(View.VISIBLE);
			} else if (type == 3) {
				holder.ll_heart_detail_item_praise.setVisibility(View.GONE);
			}
			// The praised icon shows when praiseStatus is positive, the plain one otherwise.
			if (comment.praiseStatus > 0) {
				holder.tv_heart_detail_item_praise.setImageResource(R.mipmap.heart_info_praise);
			} else {
				holder.tv_heart_detail_item_praise.setImageResource(R.mipmap.heart_info_praise_unfocus);
			}
			// These resets are needed because a recycled row may last have shown a placeholder or
			// a different comment.
			holder.mark.setVisibility(View.GONE);
			holder.iv_heart_item_pic.setVisibility(View.GONE);
			holder.rl_baby_info_item.setVisibility(View.VISIBLE);
			holder.rl_heart_detail_praise.setVisibility(View.GONE);


			holder.tv_baby_interact_name.setText(comment.nickname);
			// Floors count from one: position 0 shows "1F" and position 4 shows "5F".
			holder.tv_baby_interact_floor.setText(position+1+"F");
			if (comment.create_time != null) {
				holder.tv_baby_interact_time.setText(StringUtils.friendly_time(comment.create_time));
			}
			holder.tv_baby_interact_praise.setText(comment.praise+"");
			holder.tv_baby_interact_content.setText(comment.content);
			if (StringUtils.isNotEmpty(comment.head)) {
				ImageLoader.getInstance().displayImage(comment.head,holder.iv_heart_comment_header,options);
			}
			//显示附件图片
			String[] photo = comment.photo;
			// The photo array is copied into an ArrayList for a new CommentReplyAdapter in mode 1.
			// The adapter is created again on every bind.
			if (photo != null && photo.length > 0) {
				holder.gv_comment_photos.setVisibility(View.VISIBLE);
				ArrayList<String> strList = new ArrayList<String>();
				for(int i=0;i<photo.length;i++){
					strList.add(photo[i]);
				}
				CommentReplyAdapter adapter = new CommentReplyAdapter(ac, strList, 1);
				holder.gv_comment_photos.setAdapter(adapter);
				//item监听
				holder.gv_comment_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// The i-th thumbnail opens the large viewer at index i of big_photo, so
						// big_photo must be in the same order as photo.
						ActivityLauncher.openBigMap(ac, comment.big_photo,i);
					}
				});
			}else {
				holder.gv_comment_photos.setVisibility(View.GONE);
			}
			//跳转个人详情
			holder.iv_heart_comment_header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityLauncher.openBabyInfoDetail(ac,comment.uid,comment.nickname);
				}
			});

			// Reply section rules: exactly one reply fills the first line only. Exactly two fill
			// both lines, and a "more" link shows when reply_num is above 2. Any other size hides
			// the whole section.
			final List<UserComment.Reply> reply = comment.getReply();
			if(comment.getReply() != null){
				//回复点击事件
				holder.tv_baby_interact_replay1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				holder.tv_baby_interact_replay2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				//设置显示条数
				holder.ll_baby_interact_comment.setVisibility(View.VISIBLE);
				holder.tv_baby_interact_replay2.setVisibility(View.VISIBLE);
				holder.tv_baby_interact_more.setVisibility(View.VISIBLE);
				//回复一条数据
				if(reply.size() == 1){
					UserComment.Reply r = reply.get(0);
					UiHelper.setReplyText(ac,r.nickname,r.reply_nickname,r.content,holder.tv_baby_interact_replay1,r.uid,r.reply_id);
					holder.tv_baby_interact_replay2.setVisibility(View.GONE);
					holder.tv_baby_interact_more.setVisibility(View.GONE);
				//回复两条数据
				}else if(reply.size() == 2){
					//显示更多
					if (comment.reply_num > 2) {
						holder.tv_baby_interact_more.setVisibility(View.VISIBLE);
						holder.tv_baby_interact_more.setText("更多"+ comment.reply_num +"条回复...");
						holder.tv_baby_interact_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityLauncher.openBabyInfoComment(ac,comment.id,position+1,type);
							}
						});
					}else {
						holder.tv_baby_interact_more.setVisibility(View.GONE);
					}
					
					final UserComment.Reply r = reply.get(0);
					UiHelper.setReplyText(ac,r.nickname,r.reply_nickname,r.content,holder.tv_baby_interact_replay1,r.uid,r.reply_id);

					final UserComment.Reply r1 = reply.get(1);
					UiHelper.setReplyText(ac,r1.nickname,r1.reply_nickname,r1.content,holder.tv_baby_interact_replay2,r1.uid,r1.reply_id);
				}else {
					holder.ll_baby_interact_comment.setVisibility(View.GONE);
				}
			}else {
				holder.ll_baby_interact_comment.setVisibility(View.GONE);
			}

			// Final copy of the holder so that the anonymous listeners below can reach its views.
			final ViewHolder holder1 = holder;
			// When the user is logged in, the tap calls getPraise, but only if
			// UiHelper.isClickable() allows it. Otherwise the login screen opens first, and the
			// same check and call run after a successful login; a failed login does nothing. The
			// count passed in is comment.praise as it was at bind time.
			holder.ll_heart_detail_item_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (PersonSharePreference.isLogInState(ac)) {
						// getPraise runs only when UiHelper.isClickable() returns true.
						if (UiHelper.isClickable()) {
							getPraise(holder1.ll_heart_detail_item_praise,imageView,comment.id,holder1.tv_baby_interact_praise,comment.praise);
						}
					}else {
						ActivityLauncher.openLogin(ac, new LoginActivity.LoginCallback() {
							@Override
							public void success() {
								if (UiHelper.isClickable()) {
									getPraise(holder1.ll_heart_detail_item_praise,imageView,comment.id,holder1.tv_baby_interact_praise,comment.praise);
								}
							}

							@Override
							public void onFail() {

							}
						});
					}
				}
			});
			//更多
			holder.tv_interact_item_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.i("---type---->"+type);
					if (type == 1) {
						initPopWindow(1,comment);
					}else if(type == 2){
						Logger.i("---status---->"+comment.status);
						if (comment.status > 1) {
							initPopWindow(1,comment);
						}else{
							if (comment.type == 2) {
								Logger.i("---uid---->"+PersonSharePreference.getUserLogInId()+"--->" +userId);
								if (userId == PersonSharePreference.getUserLogInId()) {
									initPopWindow(2,comment);
								}else {
									initPopWindow(1,comment);
								}
							}else{
								initPopWindow(1,comment);
							}
						}
					} else {
						initPopWindow(1,comment);
					}
					// Toggles the freshly built popup, anchoring it to the row's "more" button.
					if (popWindow.isShowing()) {
						popWindow.dismiss();
					}else {
						popWindow.show(holder1.tv_interact_item_more);
					}
				}
			});

			//回复点击事件
			holder.ll_interact_item_replay1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the reply screen aimed at the first reply, passing its id, uid and
					// nickname along with the comment id and one-based floor.
					ActivityLauncher.openBabyInfoCommentReply(ac,comment.id,position+1,type,reply.get(0).id,reply.get(0).uid,reply.get(0).nickname);

				}
			});
			holder.ll_interact_item_replay2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Same as the first reply line, but aimed at the second reply in the list.
					ActivityLauncher.openBabyInfoCommentReply(ac,comment.id,position+1,type,reply.get(1).id,reply.get(1).uid,reply.get(1).nickname);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's view lookups so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		/** 昵称 */
		TextView tv_baby_interact_name;
		/** 楼层 */
		TextView tv_baby_interact_floor;
		/** 时间 */
		TextView tv_baby_interact_time;
		/** 点赞数 */
		TextView tv_baby_interact_praise;
		/** 内容 */
		TextView tv_baby_interact_content;
		/** 回复第一条 */
		TextViewFixTouchConsume tv_baby_interact_replay1;
		/** 回复第二条 */
		TextViewFixTouchConsume tv_baby_interact_replay2;
		/** 头像 */
		ImageView iv_heart_comment_header;
		/** 回复布局 */
		LinearLayout ll_baby_interact_comment;
		/** 更多 */
		TextView tv_baby_interact_more;
		/** 数据显示 */
		RelativeLayout rl_baby_info_item;
		/** 显示图片 */
		ImageView iv_heart_item_pic;
		RelativeLayout rl_heart_detail_praise;
		/** 点赞按钮 */
		ImageView tv_heart_detail_item_praise;
		/** 点赞面板 */
		LinearLayout ll_heart_detail_item_praise;
		/** 更多按钮 */
		ImageView tv_interact_item_more;
		/** 回复第一条 */
		LinearLayout ll_interact_item_replay1;
		/** 回复第二条 */
		LinearLayout ll_interact_item_replay2;
		/** 空数据 */
		View mark;
		/** 图片列表 */
		MyGridView gv_comment_photos;
		
		public ViewHolder(View v){
			tv_baby_interact_name = (TextView) v.findViewById(R.id.tv_baby_interact_name);
			tv_baby_interact_floor = (TextView) v.findViewById(R.id.tv_baby_interact_floor);
			tv_baby_interact_time = (TextView) v.findViewById(R.id.tv_baby_interact_time);
			tv_baby_interact_praise = (TextView) v.findViewById(R.id.tv_baby_interact_praise);
			tv_baby_interact_content = (TextView) v.findViewById(R.id.tv_baby_interact_content);
			tv_baby_interact_replay1 = (TextViewFixTouchConsume) v.findViewById(R.id.tv_baby_interact_replay1);
			tv_baby_interact_replay2 = (TextViewFixTouchConsume) v.findViewById(R.id.tv_baby_interact_replay2);
			iv_heart_comment_header = (ImageView) v.findViewById(R.id.iv_heart_comment_header);
			ll_baby_interact_comment = (LinearLayout) v.findViewById(R.id.ll_baby_interact_comment);
			tv_baby_interact_more = (TextView) v.findViewById(R.id.tv_baby_interact_more);
			rl_baby_info_item = (RelativeLayout) v.findViewById(R.id.rl_baby_info_item);
			iv_heart_item_pic = (ImageView) v.findViewById(R.id.iv_heart_item_pic);
			rl_heart_detail_praise = (RelativeLayout) v.findViewById(R.id.rl_heart_detail_praise);
			tv_heart_detail_item_praise = (ImageView) v.findViewById(R.id.tv_heart_detail_item_praise);
			ll_heart_detail_item_praise = (LinearLayout) v.findViewById(R.id.ll_heart_detail_item_praise);
			tv_interact_item_more = (ImageView) v.findViewById(R.id.tv_interact_item_more);
			ll_interact_item_replay1 = (LinearLayout) v.findViewById(R.id.ll_interact_item_replay1);
			ll_interact_item_replay2 = (LinearLayout) v.findViewById(R.id.ll_interact_item_replay2);
			mark = v.findViewById(R.id.mark);
			gv_comment_photos = (MyGridView) v.findViewById(R.id.gv_comment_photos);
		}
	}
	/** 更多点击 */
	private void initPopWindow(int labelType,UserComment userComment){
		// In type 2, label 2 builds popup mode 2, and labels 1 and 3 build mode 3. Types 1 and 3
		// always build mode 3. Each branch registers this adapter as the click target, so menu
		// choices arrive in onlayoutClick.
		if (type == 2) {
			if (labelType == 1 || labelType == 3) {
				popWindow = new CommentPopView(ac, 3, userComment);
			}else if(labelType == 2){
				popWindow = new CommentPopView(ac, 2, userComment);
			}
			popWindow.setmLayoutClick(BabyInfoInteractAdapter.this);
		}else if (type == 1) {
			popWindow = new CommentPopView(ac, 3, userComment);
			popWindow.setmLayoutClick(BabyInfoInteractAdapter.this);
		} else if (type == 3) {
			popWindow = new CommentPopView(ac,3, userComment);
			popWindow.setmLayoutClick(BabyInfoInteractAdapter.this);
		}
	}
	/** 加评论点赞 */
	private void getPraise(LinearLayout linearLayout,final ImageView imageView,int id,final TextView textView,final int praise){
		// Posts the comment id to the praise endpoint. On success it shows a toast, switches the
		// icon to the praised image and displays praise+1; for example, a bind-time count of 7
		// becomes 8. On failure it shows the error message as a toast.
		VolleyTask volleyTask = new VolleyTask(ac, "http://api.example/?c=Information&a=addCommentPraise");
		RequestParams json = new RequestParams();
		json.put("id", id);
		volleyTask.initPOST(json, false, new DataTaskListener() {
			@Override
			public void success(String content) {
				UiHelper.showToast(ac, "点赞成功");
				imageView.setImageResource(R.mipmap.heart_info_praise);
				textView.setText(""+(praise+1));
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(ac, error.getMessage());
			}
		});
	}

	/** 采纳 */
	private void agree(int id){
		// Posts the comment id to the reward-check endpoint. On success it shows a toast and
		// closes the popup; on failure it only shows the error message.
		VolleyTask volleyTask = new VolleyTask(ac, "http://api.example/?c=Information&a=rewardCheck");
		RequestParams json = new RequestParams();
		json.put("id", id);
		volleyTask.initPOST(json, false, new DataTaskListener() {
			@Override
			public void success(String content) {
				UiHelper.showToast(ac, "采纳成功");
				if (popWindow != null) {
					popWindow.dismiss();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(ac, error.getMessage());
			}
		});


	}
	/** 举报
	 * @param id 信息Id
	 * @param type 类型
	 * */
	private void report(int id,int type){
		// Posts the comment id together with a complaint type taken from the adapter type.
		VolleyTask volleyTask = new VolleyTask(ac, "http://api.example/?c=System&a=complain");
		RequestParams json = new RequestParams();
		json.put("id", id);

		// Adapter type 2 is sent as 3 and type 3 as 4. Any other value, such as 1, is sent
		// unchanged. The popup is dismissed whether the request succeeds or fails.
		if(type == 2){
			type = 3;
		}else if(type == 3){
			type = 4;
		}
		json.put("type", type);
		volleyTask.initPOST(json, false, new DataTaskListener() {
			@Override
			public void success(String content) {
				UiHelper.showToast(ac, "举报成功");
				if (popWindow != null) {
					popWindow.dismiss();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(ac, error.getMessage());
				if (popWindow != null) {
					popWindow.dismiss();
				}
			}
		});
	}


	@Override
	public void onlayoutClick(int v_id, final UserComment userComment) {
		// Handles the popup's choices: report, accept, or open the reply screen.
		switch (v_id) {
			case R.id.rl_report:
				report(userComment.id,type);
				break;
			case R.id.rl_agree:
				// Accepting is refused with a toast when the comment's author is the logged-in
				// user. A logged-out user goes through login first, and the same self-check then
				// runs in the success callback.
				if (PersonSharePreference.isLogInState(ac)) {
					if (userComment.uid == PersonSharePreference.getUserLogInId()) {
						UiHelper.showToast(ac, "自己不能采纳自己的悬赏");
					}else{
						agree(userComment.id);
						if (popWindow != null) {
							popWindow.dismiss();
						}
					}
				}else {
					ActivityLauncher.openLogin(ac, new LoginActivity.LoginCallback() {
						@Override
						public void success() {
							if (userComment.uid == PersonSharePreference.getUserLogInId()) {
								UiHelper.showToast(ac, "自己不能采纳自己的悬赏");
							}else{
								agree(userComment.id);
								if (popWindow != null) {
									popWindow.dismiss();
								}
							}
						}

						@Override
						public void onFail() {

						}
					});


				}
				break;
			case R.id.rl_reply:
				// Always passes floor 1 here, whatever the row's position in the list.
				ActivityLauncher.openBabyInfoComment(ac,userComment.id,1,type);
				if (popWindow != null) {
					popWindow.dismiss();
				}
				break;
		}
	}
}
