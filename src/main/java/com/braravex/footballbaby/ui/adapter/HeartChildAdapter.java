/*
 * Lists heart posts. Each row shows the poster's nickname, place and avatar, a relative time,
 * praise and reply counts, the title, and up to three post pictures. Views are reused through a
 * ViewHolder stored in the row tag, so every text, visibility and image is set again on each
 * getView to clear what a reused row last showed. Two DisplayImageOptions split the fallbacks:
 * head_default for avatars and baby_default for post pictures. Tapping the avatar opens the
 * poster's detail screen through ActivityLauncher.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 爱心 适配器 宝宝主页 爱心 子类 table
 * 
 * 
 */
public class HeartChildAdapter extends BaseAdapter {

	private List<Heart> list;
	private LayoutInflater inflater;
	private Activity ac;
	/**
	 * Used for post pictures; it falls back to baby_default while loading, for an empty uri and on
	 * failure, and caches in memory and on disk.
	 */
	public DisplayImageOptions options;
	/**
	 * Used for avatars with the same caching, but falls back to head_default.
	 */
	public DisplayImageOptions options1;

	public HeartChildAdapter(List<Heart> list, Activity ac) {
		this.list = list;
		inflater = LayoutInflater.from(ac);
		this.ac = ac;

		// 图片加载设置
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.baby_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.baby_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.baby_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 构建完成

		options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.head_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.head_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.head_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 构建完成
	}

	/**
	 * Replaces the list by reference and redraws; a null list gives zero rows because getCount
	 * guards it.
	 */
	public void setList(List<Heart> list) {
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent ignores the root's layout params from the XML; the
			// holder is made once per inflated view and fetched from the tag on reuse.
			convertView = inflater.inflate(R.layout.heart_home_lv_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The list is non-null here, because getView is only asked for positions below getCount.
		final Heart heart = list.get(position);
		// Without user info the name and place are blank; without an avatar url the default head
		// shows, and a load still running for a reused row is dropped.
		if (heart.getUserInfo() != null) {
			holder.tv_heart_item_name.setText(heart.getUserInfo().nickname);
			holder.tv_heart_item_place.setText(heart.getUserInfo().position);

			// 获得图片地址url
			String url = heart.getUserInfo().head;
			Logger.i("---head url---->" + url);
			if (StringUtils.isNotEmpty(url))
				ImageLoader.getInstance().displayImage(url, holder.iv_heart_item_header, options1);
			else
				ImageLoader.getInstance().displayImage(null, holder.iv_heart_item_header, options1);
		} else {
			holder.tv_heart_item_name.setText("");
			holder.tv_heart_item_place.setText("");
			ImageLoader.getInstance().displayImage(null, holder.iv_heart_item_header, options1);
		}

		// create_time is turned into a relative time string by StringUtils.friendly_time.
		holder.tv_heart_item_time.setText(StringUtils.friendly_time(heart.create_time));
		// Prefixing "" hands setText a string; if the count is an int, passing it directly would
		// pick the resource-id overload.
		holder.tv_heart_item_praise.setText("" + heart.praise);
		holder.tv_heart_item_comment.setText("" + heart.reply_num);
		holder.tv_heart_item_des.setText(heart.title);

		// 爱心 图片
		String[] array = heart.getPhoto();
		// Hidden first so that a reused row which had pictures shows none when this post has no
		// photos.
		holder.ll_heart_item_pics.setVisibility(View.GONE);
		if (array != null && array.length > 0) {
			holder.ll_heart_item_pics.setVisibility(View.VISIBLE);
			// All three slots are reset to INVISIBLE, which keeps their space, before the ones in
			// use are shown; e.g. two photos fill pic1 and pic2, while pic3 stays blank but still
			// takes its space.
			holder.iv_heart_item_pic1.setVisibility(View.INVISIBLE);
			holder.iv_heart_item_pic2.setVisibility(View.INVISIBLE);
			holder.iv_heart_item_pic3.setVisibility(View.INVISIBLE);
			if (array.length == 1) {
				ImageLoader.getInstance().displayImage(array[0], holder.iv_heart_item_pic1, options);
				holder.iv_heart_item_pic1.setVisibility(View.VISIBLE);
			} else if (array.length == 2) {
				ImageLoader.getInstance().displayImage(array[0], holder.iv_heart_item_pic1, options);
				ImageLoader.getInstance().displayImage(array[1], holder.iv_heart_item_pic2, options);
				holder.iv_heart_item_pic1.setVisibility(View.VISIBLE);
				holder.iv_heart_item_pic2.setVisibility(View.VISIBLE);
			} else if (array.length == 3) {
				ImageLoader.getInstance().displayImage(array[0], holder.iv_heart_item_pic1, options);
				ImageLoader.getInstance().displayImage(array[1], holder.iv_heart_item_pic2, options);
				ImageLoader.getInstance().displayImage(array[2], holder.iv_heart_item_pic3, options);
				holder.iv_heart_item_pic1.setVisibility(View.VISIBLE);
				holder.iv_heart_item_pic2.setVisibility(View.VISIBLE);
				holder.iv_heart_item_pic3.setVisibility(View.VISIBLE);

			}
		}
		holder.iv_heart_item_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without user info the click still opens the detail screen for heart.uid, passing
				// an empty name.
				String name = "";
				if (heart.getUserInfo() != null) {
					name = heart.getUserInfo().nickname;
				}
				ActivityLauncher.openBabyInfoDetail(ac, // Context
						heart.uid, // uid
						name); // name
			}
		});

		return convertView;
	}

	/**
	 * Holds the looked-up views of one row, created once per inflated view and fetched from the
	 * tag afterwards.
	 */
	class ViewHolder {

		RelativeLayout rl_heart_item;
		ImageView iv_heart_item_header;
		TextView tv_heart_item_name;
		TextView tv_heart_item_place;
		TextView tv_heart_item_time;
		TextView tv_heart_item_praise;
		TextView tv_heart_item_comment;
		TextView tv_heart_item_des;
		ImageView iv_heart_item_pic1;
		ImageView iv_heart_item_pic2;
		ImageView iv_heart_item_pic3;
		LinearLayout ll_heart_item_pics;

		public ViewHolder(View v) {
			rl_heart_item = (RelativeLayout) v.findViewById(R.id.rl_heart_item);
			iv_heart_item_header = (ImageView) v.findViewById(R.id.iv_heart_item_header);
			tv_heart_item_name = (TextView) v.findViewById(R.id.tv_heart_item_name);
			tv_heart_item_place = (TextView) v.findViewById(R.id.tv_heart_item_place);
			tv_heart_item_time = (TextView) v.findViewById(R.id.tv_heart_item_time);
			tv_heart_item_praise = (TextView) v.findViewById(R.id.tv_heart_item_praise);
			tv_heart_item_comment = (TextView) v.findViewById(R.id.tv_heart_item_comment);
			tv_heart_item_des = (TextView) v.findViewById(R.id.tv_heart_item_des);
			iv_heart_item_pic1 = (ImageView) v.findViewById(R.id.iv_heart_item_pic1);
			iv_heart_item_pic2 = (ImageView) v.findViewById(R.id.iv_heart_item_pic2);
			iv_heart_item_pic3 = (ImageView) v.findViewById(R.id.iv_heart_item_pic3);
			ll_heart_item_pics = (LinearLayout) v.findViewById(R.id.ll_heart_item_pics);

		}

	}

}
