/*
 * Renders a gift list in one of three row styles picked by the constructor's type. Types 1 and 2
 * look up each row's gift id in the gift list stored as JSON in PersonSharePreference, then draw
 * the matching local gift picture with details taken from the stored entry. Type 3 skips that
 * lookup and shows the row's own avatar, charm and nickname. Rows reuse inflated views through a
 * ViewHolder kept in the view tag, and name or avatar clicks open the baby detail screen through
 * ActivityLauncher.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.utils.PersonSharePreference;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资料礼物 adapter
 * 
 */
public class BabyProfileGiftAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Gift> data;
	private int select = -1;
	private Activity context;
	/**
	 * Row style chosen once at construction: 1, 2 or 3. Any other value leaves rows as inflated,
	 * since no branch of getView fills them.
	 */
	private int type = 0;
	private DisplayImageOptions options;

	public BabyProfileGiftAdapter(Activity context, List<Gift> list, int type) {
		inflater = LayoutInflater.from(context);
		this.data = list;
		this.type = type;
		this.context = context;
		// Built once and shared by every row, so each type 3 avatar load uses the same memory and
		// disk caching and the same baby_default loading, empty and failure images.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.baby_default)
				.showImageForEmptyUri(R.mipmap.baby_default).showImageOnFail(R.mipmap.baby_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	public void setSelection(int position) {
		select = position;
		// 强制动态调用getView()去更新position位置Item的样式
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list by reference and redraws; a null list gives zero rows because
	 * getCount guards it.
	 */
	public void setList(List<Gift> list) {
		data = list;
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
		// There is no null check on data here, because getView is only asked for positions below
		// getCount, which is zero when data is null.
		final Gift gift = data.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from the XML are
			// ignored. The holder is created once per inflated view and later found again through
			// the tag.
			convertView = inflater.inflate(R.layout.baby_profile_gift_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 1) {
			holder.ll_baby_i_pro_gift.setVisibility(View.VISIBLE);
			holder.ll_baby_pro_item_gift.setVisibility(View.GONE);
			// The stored gift list is read and parsed again for every row drawn, so a change to
			// the preference shows on the next redraw.
			String strGift = PersonSharePreference.getGifts();
			try {
				List<Gift> giftList = JsonParser.parseList(strGift, Gift.class);

				// 遍历礼物列表
				for (int i = 0; i < giftList.size(); i++) {
					Gift g = giftList.get(i);
					// Ids are compared as primitives; the first stored entry with the same id
					// wins, and the break below ends the loop.
					if (gift.getId() == g.getId()) {
						// Only ids 1 through 9 set a picture here; for any other id the image view
						// keeps what it showed before.
						switch (gift.getId()) {
						case 1:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_1);
							break;
						case 2:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_2);
							break;
						case 3:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_3);
							break;
						case 4:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_4);
							break;
						case 5:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_5);
							break;
						case 6:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_6);
							break;
						case 7:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_7);
							break;
						case 8:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_8);
							break;
						case 9:
							holder.iv_baby_i_pro_pic.setImageResource(R.mipmap.gift_get_9);
							break;
						}

						// The charm shown comes from the stored entry g, not from the row's own
						// gift, e.g. a stored charm of 20 gives "亲密度20".
						holder.tv_baby_i_pro_charm.setText("亲密度" + g.charm);
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (type == 2) {
			// Type 2 hides the type 1 block and shows the item block, the same block that type 3
			// uses.
			holder.ll_baby_i_pro_gift.setVisibility(View.GONE);
			holder.ll_baby_pro_item_gift.setVisibility(View.VISIBLE);
			
			String strGift = PersonSharePreference.getGifts();
			try {
				List<Gift> giftList = JsonParser.parseList(strGift, Gift.class);

				// 遍历礼物列表
				for (int i = 0; i < giftList.size(); i++) {
					Gift g = giftList.get(i);
					if (gift.getId() == g.getId()) {
						switch (gift.getId()) {
						case 1:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_1);
							break;
						case 2:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_2);
							break;
						case 3:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_3);
							break;
						case 4:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_4);
							break;
						case 5:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_5);
							break;
						case 6:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_6);
							break;
						case 7:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_7);
							break;
						case 8:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_8);
							break;
						case 9:
							holder.iv_baby_i_pro_item_gift.setImageResource(R.mipmap.gift_get_9);
							break;
						}

						// Gift name and charm come from the stored entry, while the nickname and
						// the srcId used on click come from the row's gift.
						holder.tv_baby_i_pro_gift_name.setText(g.name);
						holder.tv_baby_i_pro_gift_charm.setText("魅力值+" + g.charm);
						holder.tv_baby_i_pro_item_name.setText(gift.nickname);
						holder.tv_baby_i_pro_item_name.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Type 2 opens the detail screen for srcId, whereas type 3 uses
								// uid.
								ActivityLauncher.openBabyInfoDetail(context, gift.srcId, gift.nickname);
							}
						});
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (type == 3) {

			holder.ll_baby_i_pro_gift.setVisibility(View.GONE);
			holder.ll_baby_pro_item_gift.setVisibility(View.VISIBLE);

			// Type 3 shows the round avatar view in place of the gift picture and gift name.
			holder.iv_heart_chips_header.setVisibility(View.VISIBLE);
			holder.iv_baby_i_pro_item_gift.setVisibility(View.GONE);
			holder.tv_baby_i_pro_gift_name.setVisibility(View.GONE);

			// A null or empty head shows baby_default, per the options built in the constructor.
			ImageLoader.getInstance().displayImage(gift.head, holder.iv_heart_chips_header, options);
			// The charm text is recoloured black only in this branch.
			holder.tv_baby_i_pro_gift_charm.setTextColor(AppConfig.getColor(context, R.color.black));
			holder.tv_baby_i_pro_gift_charm.setText("魅力值+" + gift.charm);
			holder.tv_baby_i_pro_item_name.setText(gift.nickname);
			holder.tv_baby_i_pro_item_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityLauncher.openBabyInfoDetail(context, gift.uid, gift.nickname);
				}
			});
			// The avatar and the nickname both open the same detail screen for the row's uid.
			holder.iv_heart_chips_header.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityLauncher.openBabyInfoDetail(context, gift.uid, gift.nickname);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches one row's views so that a reused convertView skips the findViewById calls.
	 */
	class ViewHolder {

		private LinearLayout ll_baby_i_pro_gift;
		private LinearLayout ll_baby_pro_item_gift;
		private ImageView iv_baby_i_pro_pic;
		private TextView tv_baby_i_pro_charm;

		private ImageView iv_baby_i_pro_item_gift;

		// 爱心碎片图标
		private CircleImageView iv_heart_chips_header;

		private TextView tv_baby_i_pro_gift_name;
		private TextView tv_baby_i_pro_gift_charm;
		private TextView tv_baby_i_pro_item_name;

		public ViewHolder(View v) {
			ll_baby_i_pro_gift = (LinearLayout) v.findViewById(R.id.ll_baby_i_pro_gift);
			ll_baby_pro_item_gift = (LinearLayout) v.findViewById(R.id.ll_baby_pro_item_gift);
			iv_baby_i_pro_pic = (ImageView) v.findViewById(R.id.iv_baby_i_pro_pic);
			tv_baby_i_pro_charm = (TextView) v.findViewById(R.id.tv_baby_i_pro_charm);
			iv_baby_i_pro_item_gift = (ImageView) v.findViewById(R.id.iv_baby_i_pro_item_gift);
			tv_baby_i_pro_gift_name = (TextView) v.findViewById(R.id.tv_baby_i_pro_gift_name);
			tv_baby_i_pro_gift_charm = (TextView) v.findViewById(R.id.tv_baby_i_pro_gift_charm);
			tv_baby_i_pro_item_name = (TextView) v.findViewById(R.id.tv_baby_i_pro_item_name);

			iv_heart_chips_header = (CircleImageView) v.findViewById(R.id.iv_heart_chips_header);
		}
	}

}
