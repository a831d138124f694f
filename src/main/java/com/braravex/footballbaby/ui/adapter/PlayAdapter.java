/*
 * Binds Play items to rows that show a photo with rounded corners, the poster's avatar and
 * nickname. Tapping the avatar opens that user's profile. Each bind also makes sure the row's
 * position has an entry in a static per-position ratio cache. The ratio cache is shared by every
 * instance of the adapter.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.ui.widget.gridwater.DynamicHeightImageView;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Random;

public class PlayAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Play> items;

	private Activity activity;

	private DisplayImageOptions picOptions;
	private DisplayImageOptions headOptions;

	public PlayAdapter(Activity activity, List<Play> items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.activity = activity;
		
		// RoundedBitmapDisplayer(14) rounds the photo's corners with a radius of 14 pixels.
		picOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.heart_default)
		.showImageForEmptyUri(R.mipmap.heart_default)
		.showImageOnFail(R.mipmap.heart_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(14))
				.build();
		
		headOptions  = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.head_default)
		.showImageForEmptyUri(R.mipmap.head_default)
		.showImageOnFail(R.mipmap.head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		
	}

	/**
	 * The position argument is not read; the whole list is redrawn.
	 */
	public void refresh(int position) {
		notifyDataSetChanged();
	}

	public void setItems(List<Play> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The item is fetched before the holder is set up. The list must be non-null, which the
		// zero count from getCount guarantees for a null list.
		final Play play = items.get(position);

		PlayViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.play_child_item, null);

			holder = new PlayViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlayViewHolder) convertView.getTag();
		}

		holder.nameText.setText(play.nickname);

		holder.picImage.setTag(play.photo);
		holder.headImage.setTag(play.head);
		
		
		// Only fills in the cache entry for this position.
		getPositionRatio(position);


		//display
		ImageLoader.getInstance().displayImage(play.photo, holder.picImage, picOptions);
		ImageLoader.getInstance().displayImage(play.head, holder.headImage, headOptions);

		
		// The nickname is taken at tap time and is empty when the item carries no user info. The
		// profile is opened by play.uid.
		holder.headImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nickName = "";
				if (play.getUserInfo() != null) {
					nickName = play.getUserInfo().nickname;
				}
				
				ActivityLauncher.openBabyInfoDetail(activity, play.uid, nickName);
			}
		});

		return convertView;
	}

	Random random = new Random();
	/**
	 * Being static, the cache outlives each adapter and is keyed only by position, so every list
	 * built from this class shares the same entries.
	 */
	private static final SparseArray<Double> ratios = new SparseArray<Double>();

	/**
	 * A stored ratio of 0.0 is read as "no entry". On first use it stores 1, so every position
	 * ends up at 1.0; for example, the first call for position 5 finds 0.0, stores 1 and returns
	 * 1, and later calls return 1 directly.
	 */
	private double getPositionRatio(final int position) {
		double ratio = ratios.get(position, 0.0);

		if (ratio == 0) {
			ratio = 1;
			ratios.append(position, ratio);
			Log.d("test", "getPositionRatio--------->:" + position + " ratio:"
					+ ratio);
		}
		return ratio;
	}

	/**
	 * nextDouble lies in [0, 1), so halving it and adding 1 gives a value in [1.0, 1.5); for
	 * example, 0.6 gives 1.3.
	 */
	private double randomRatio() {
		return (random.nextDouble() / 2.0) + 1.0;
	}

	class PlayViewHolder {
		private DynamicHeightImageView picImage;
		private CircleImageView headImage;
		private TextView nameText;

		public PlayViewHolder(View view) {
			picImage = (DynamicHeightImageView) view
					.findViewById(R.id.iv_play_child_item_pic);
			headImage = (CircleImageView) view
					.findViewById(R.id.iv_play_item_header);
			nameText = (TextView) view.findViewById(R.id.tv_play_item_name);
		}

	}
	
}
