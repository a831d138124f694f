/*
 * Adapter that shows a list of UserShow entries, each as a head image in a height-adjustable view
 * with the nickname below it. Each row's image height comes from a per-position ratio that is
 * worked out once and kept in a static cache shared by every instance of this adapter. Images load
 * through the shared ImageLoader with a default picture, memory and disk caching and rounded
 * corners.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.gridwater.DynamicHeightImageView;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Random;

public class BabyChildAdapter extends BaseAdapter {
	/**
	 * Static, so the ratios outlive any one adapter and are shared by all of them; a stored 0.0
	 * reads the same as "not stored yet".
	 */
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
	private LayoutInflater inflater;

	private List<UserShow> data;
	private int type = 0;
	Random mRandom = new Random();
	private DisplayImageOptions options;
	private Activity context;

	public BabyChildAdapter(Activity context, List<UserShow> list) {
		this.inflater = LayoutInflater.from(context);
		this.data = list;
		this.context=context;
		// The default picture shows for an empty or failed URI; RoundedBitmapDisplayer(14) rounds
		// the corners of the loaded bitmap with radius 14.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.baby_default)
				.showImageOnFail(R.mipmap.baby_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(14)).build();
	}

	public void setSelection(int select) {
		notifyDataSetChanged();
	}

	/**
	 * Swaps in a new list by reference and redraws; passing null leaves the adapter with zero
	 * rows.
	 */
	public void setList(List<UserShow> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before binding; the position must lie within the current list.
		UserShow play = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baby_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A reused row already holds its ViewHolder, so the child views are not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		
		final double positionHeight = getPositionRatio(position);

	      // Apply height ratio to the ImageView.
	      holder.iv_play_child_item_pic.setHeightRatio(positionHeight);

	      ImageLoader.getInstance().displayImage(play.head, holder.iv_play_child_item_pic, options);
	      holder.tv_play_item_name.setText(play.nickname);
	      return convertView;
	}

	/**
	 * Returns the aspect ratio (H / W) of the image belonging to the given
	 * position. The ratios are cached in sPositionHeightRatios, so each
	 * position's ratio is constant.
	 */
	private double getPositionRatio(final int position) {
	    // Missing positions come back as 0.0, so the first call stores 1.0 and every later call
	    // for that position returns the cached 1.0.
	    double ratio = sPositionHeightRatios.get(position, 0.0);
	    // if not yet done, stash a fixed ratio for this position
	    if (ratio == 0) {
	      ratio = 1.0;
	      sPositionHeightRatios.append(position, ratio);
	      Log.d("test", "getPositionRatio--------->:" + position + " ratio:" + ratio);
	    }
	    return ratio;
	}

	/**
	 * Returns a random height ratio in the interval [1.0, 1.5]. So the maximum
	 * resulting image height will be the 1.5 times the width of the column.
	 */
	private double getRandomHeightRatio() {
	    // For example, nextDouble() of 0.6 gives 0.3 + 1.0 = 1.3.
	    return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5
											    // the width
	}
	/**
	 * Holds the child views of one row so they are looked up once per inflated row.
	 */
	class ViewHolder {
		
		private DynamicHeightImageView iv_play_child_item_pic;
		private CircleImageView iv_play_item_header;
		private TextView tv_play_item_name;

		public ViewHolder(View v) {
			this.iv_play_child_item_pic= (DynamicHeightImageView) v.findViewById(R.id.iv_baby_item_header_bg);
			this.iv_play_item_header= (CircleImageView) v.findViewById(R.id.iv_baby_item_header);
			this.tv_play_item_name = (TextView) v.findViewById(R.id.tv_baby_lv_item_name);
		}

	}
}
