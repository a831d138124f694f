/*
 * Shows a horizontal strip of PlayHor items, each with a picture, name, price badge and selection
 * marker. setSelectedPosition stores which row is marked and redraws. While nothing is selected,
 * bound rows load the first item's photo into the shared ImageSwitcher as a default preview. Each
 * row's price decides between the "免费", "已购" and coin-price badges.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.PlayHor;
import com.braravex.footballbaby.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PlayHorAdapter extends BaseAdapter{
	
	private Activity activity;
	
	private LayoutInflater inflater;
	
	private List<PlayHor> items;
	
	public DisplayImageOptions picOptions;
	
	private ImageSwitcher imageSwitcher;
	

	

	public void setItems(List<PlayHor> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * -1 means nothing is selected yet; any other value is the position shown with the marker.
	 */
	private int selectedPosition = -1;
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public PlayHorAdapter(List<PlayHor> items, Activity activity, ImageSwitcher imageSwitcher) {
		this.items = items;
		this.inflater =  LayoutInflater.from(activity);
		this.activity = activity;
		this.imageSwitcher = imageSwitcher;
		picOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.heart_default)
		.showImageForEmptyUri(R.mipmap.heart_default)
		.showImageOnFail(R.mipmap.heart_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		
	}

	@Override
	public int getCount() {
		
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PlayHorViewHolder holder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.play_child_hor_item, null);
			holder = new PlayHorViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlayHorViewHolder) convertView.getTag();
		}

		final PlayHor playHor = items.get(position);
		
		holder.nameText.setText(playHor.name);
		
		// Price 0 or below shows "免费". A positive price on an item with buy above 0 shows "已购".
		// Only unbought paid items get the coin icon and closeImage. The drawables are cleared in
		// the first two cases because recycled rows may still hold the coin icon.
		if(playHor.price <= 0){
			holder.moneyText.setText("免费");
			holder.moneyText.setCompoundDrawables(null, null,null, null);
			holder.closeImage.setVisibility(View.GONE);
		}else{
			if(playHor.buy >0 ){
				holder.moneyText.setText("已购");
				holder.moneyText.setCompoundDrawables(null, null,null, null);
				holder.closeImage.setVisibility(View.GONE);
			}else{
				Drawable drawable = activity.getResources().getDrawable(R.mipmap.play_hor_money);
				// setCompoundDrawables draws a drawable only with bounds set, so the icon is given
				// its own minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.moneyText.setCompoundDrawables(drawable, null, null, null);				
				// Prefixing "" turns the price into text. If price is an int, setText(int) would
				// look it up as a string resource id instead.
				holder.moneyText.setText( "" + playHor.price);
				holder.moneyText.setGravity(Gravity.CENTER);
				holder.closeImage.setVisibility(View.VISIBLE);
			}
		}
		
		Logger.info("------------url---->"+playHor.photo +"---->"+playHor.id);
		
		if(playHor.photo!= null && playHor.photo != ""){
			ImageLoader.getInstance().displayImage(playHor.photo,
					holder.picImage, picOptions);
			
			// Each row bound before any selection repeats this load; the memory and disk caching
			// in picOptions keeps repeats cheap. The switcher always gets item 0's photo, not this
			// row's.
			if(selectedPosition == -1){
				if(items.size()>0){
					ImageLoader.getInstance().loadImage(items.get(0).photo, picOptions, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Wrapping the bitmap with the activity's resources gives the drawable
							// the screen's density.
							BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(),loadedImage);
							imageSwitcher.setImageDrawable(bitmapDrawable);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}
				
			}
		}
		
		// The marker is set on every bind so a recycled row does not keep a stale selection.
		if(selectedPosition == position){
			
			holder.selectImage.setVisibility(View.VISIBLE);
		}else{
			holder.selectImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class PlayHorViewHolder{
		ImageView picImage;
		ImageView selectImage;
		TextView nameText;
		TextView moneyText;
		ImageView closeImage;
		
		public PlayHorViewHolder(View view) {
			picImage = (ImageView) view.findViewById(R.id.iv_play_child_hor_per);
			selectImage = (ImageView) view.findViewById(R.id.iv_play_child_hor_select);
			nameText = (TextView) view.findViewById(R.id.tv_play_child_hor_name);
			moneyText = (TextView) view.findViewById(R.id.tv_play_child_hor_money);
			closeImage = (ImageView) view.findViewById(R.id.iv_play_child_hor_close);
		}
	}
}
