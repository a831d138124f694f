/*
 * Feeds a grid of comment-reply pictures from a list of strings. Type 0 treats entries as local
 * file paths, with a "###" entry acting as the add-photo tile. Type 1 treats them as remote URLs
 * shown read-only. In type 0 each real picture has a delete button that edits the list in place
 * and redraws, appending the "###" tile again when room frees up. The list is held by reference,
 * so the caller sees every removal and addition.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * 评论回复 图片
 * 
 */
public class CommentReplyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> data;
	private Activity context;
	private DisplayImageOptions options;

	/**
	 * 0 本地图片 1 网络图片
	 */
	private int type = 0;

	public CommentReplyAdapter(Activity context, ArrayList<String> list, int type) {
		inflater = LayoutInflater.from(context);
		this.data = list;
		this.type = type;
		// The list must be non-null here because size() is called on it.
		Logger.i("----data--->" + data.size());
		this.context = context;

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.baby_default)
				.showImageOnFail(R.mipmap.baby_default).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	public void setSelection(int position) {
		// 强制动态调用getView()去更新position位置Item的样式
		notifyDataSetChanged();
	}

	/**
	 * Keeps the current type; the overload below changes both the list and the type together.
	 */
	public void setList(ArrayList<String> list) {
		data = list;
		notifyDataSetChanged();
	}

	public void setList(ArrayList<String> list, int type) {
		data = list;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String play = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_reply_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Logger.i("-----type----->" + type);
		if (type == 0) {
			// 复用的条目可能被隐藏过
			holder.iv_baby_info_photos_pic.setVisibility(View.VISIBLE);

			// With ten entries the "###" tile is hidden entirely; below ten it shows the
			// heart_photo_add icon instead.
			if (data.size() == 10) {
				if (play.equals("###")) {
					holder.iv_baby_info_photos_pic.setVisibility(View.GONE);
					holder.comment_reply_photo_delete.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage("file://" + play, holder.iv_baby_info_photos_pic, options);
					holder.comment_reply_photo_delete.setVisibility(View.VISIBLE);
				}

			} else {
				if (play.equals("###")) {
					holder.iv_baby_info_photos_pic.setImageResource(R.mipmap.heart_photo_add);
					holder.comment_reply_photo_delete.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage("file://" + play, holder.iv_baby_info_photos_pic, options);
					holder.comment_reply_photo_delete.setVisibility(View.VISIBLE);
				}
			}
		} else if (type == 1) {
			ImageLoader.getInstance().displayImage(play, holder.iv_baby_info_photos_pic, options);
			// Remote pictures offer no delete, so the button is hidden, although the listener
			// below is still attached.
			holder.comment_reply_photo_delete.setVisibility(View.GONE);
		}
		holder.comment_reply_photo_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener closes over the row's string rather than its position, so it still
				// finds the right entry after earlier removals shift the list.
				if (!play.equals("###")) {
					// List.remove(Object) drops the first equal string, so of two identical paths
					// only the first goes. Example: with nine photos and no "###" tile, deleting
					// one leaves eight, and the tile is appended to make nine entries.
					data.remove(play);
					if ((!data.contains("###")) && data.size() < 9) {
						data.add("###");
					}
					notifyDataSetChanged();
				}

				Logger.i("--pos-->" + position);
			}
		});

		return convertView;
	}

	class ViewHolder {

		ImageView iv_baby_info_photos_pic;

		ImageView comment_reply_photo_delete;

		public ViewHolder(View v) {
			iv_baby_info_photos_pic = (ImageView) v.findViewById(R.id.iv_baby_info_photos_pic);
			// 删除
			comment_reply_photo_delete = (ImageView) v.findViewById(R.id.comment_reply_photo_delete);
		}

	}

}
