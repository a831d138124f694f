/*
 * Shows recharge options as rows with a yuan price, a coin amount and an icon chosen by row
 * position. setPrices swaps the list and redraws. A null list shows no rows.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.PublicSources;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PublicSources.Price> prices;

	private Context context;

	public DisplayImageOptions picOptions;
	

	/**
	 * Replaces the option list and redraws; null empties the list.
	 */
	public void setPrices(List<PublicSources.Price> prices) {
		this.prices = prices;
		notifyDataSetChanged();
	}

	public RechargeAdapter(List<PublicSources.Price> prices, Activity activity) {
		this.prices = prices;
		this.inflater = LayoutInflater.from(activity);
		this.context = activity;
		picOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.heart_default)
		.showImageForEmptyUri(R.mipmap.heart_default)
		.showImageOnFail(R.mipmap.heart_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return prices != null ? prices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return prices != null ? prices.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list must be non-null here; getCount returns 0 for null, so getView is not reached.
		PublicSources.Price price = prices.get(position);
		RechargeViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.recharge_pay_item, null);
			holder = new RechargeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RechargeViewHolder) convertView.getTag();
		}

		//convert 分to元
		holder.priceText.setText("￥ " + price.price / 100 + "元");
		holder.valueText.setText(price.value + "金币");

		
		// Positions 0 to 3 get their own icons; position 4 and beyond reuse the fourth icon, so a
		// fifth option looks like the fourth.
		switch (position) {
		case 0:
			holder.iconImage.setImageResource(R.mipmap.baby_money1);
			break;
		case 1:
			holder.iconImage.setImageResource(R.mipmap.baby_money2);
			break;
		case 2:
			holder.iconImage.setImageResource(R.mipmap.baby_money3);
			break;
		case 3:
			holder.iconImage.setImageResource(R.mipmap.baby_money4);
			break;

		default:
			holder.iconImage.setImageResource(R.mipmap.baby_money4);
			break;
		}
		return convertView;

	}

	/**
	 * Caches the three child views of a row so recycled rows rebind without new lookups.
	 */
	class RechargeViewHolder {

		TextView valueText;
		TextView priceText;
		ImageView iconImage;

		public RechargeViewHolder(View view) {
			valueText = (TextView) view.findViewById(R.id.tv_recharge_value);
			priceText = (TextView) view.findViewById(R.id.tv_recharge_price);
			iconImage = (ImageView) view.findViewById(R.id.tv_baby_money1);
		}
	}
}
