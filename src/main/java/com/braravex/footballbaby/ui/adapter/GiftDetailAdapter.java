/*
 * Renders gift rows in one of three styles fixed by the type given at construction. Types 1 and 2
 * look up each gift's id in the user-gift JSON held by PersonCache and take picture, name and
 * charm from the matching cached entry. Type 3 shows the row's own avatar, charm and nickname. In
 * types 2 and 3 tapping the nickname opens a profile through ActivityLauncher, with srcId for type
 * 2 and uid for type 3. The type 3 avatar opens the same profile.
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
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftDetailAdapter extends BaseAdapter {
    private List<Gift> gifts;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private DisplayImageOptions imageOptions;
    /**
     * 1, 2 and 3 pick a row style in getView; any other value leaves a reused row's views
     * untouched.
     */
    private int type = 0;

    /**
     * type can only be set here, so one adapter shows a single style.
     */
    public GiftDetailAdapter(Activity activity, List<Gift> gifts, int type) {
        inflater = LayoutInflater.from(activity);
        this.gifts = gifts;
        this.type = type;
        this.activity = activity;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.heart_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.heart_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.heart_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }
    /**
     * Used by the click listeners in types 2 and 3 and by the color lookup in type 3.
     */
    private Activity activity;
    
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Accepts null; getCount then reports no rows and getItem returns null.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts == null ? null : gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below read this row's srcId, uid and nickname when tapped.
        final Gift gift = gifts.get(position);
        
        GiftDetailHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_profile_gift_item, null);
            holder = new GiftDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftDetailHolder) convertView.getTag();
        }
        
        Logger.info("-------createtime--->" + gift.create_time);
        
        if (type == 1) { //显示礼物
            // Both containers live in one inflated layout, so each style shows one and hides the
            // other.
            holder.giftContainer.setVisibility(View.VISIBLE);
            holder.itemGiftContainer.setVisibility(View.GONE);
            // If parsing throws, or returns null so the loop throws, the exception is only printed
            // and the row keeps the picture and charm it had.
            String jsonString = PersonCache.getUserGifts();
            try {
                List<Gift> lGifts = JsonParser.parseList(jsonString, Gift.class);
                // Stops at the first cached entry with the same id; e.g. a row gift with id 5
                // takes its image and charm from the first cached gift whose id is 5.
                for (Gift ctmp : lGifts) {
                    if (gift.getId() == ctmp.getId()) {
                        Gift.Img img = ctmp.getImg();
                        if (img != null) {
                            ImageLoader.getInstance().displayImage(img.big, holder.picView, imageOptions);
                        }
                        // Charm comes from the cached entry, not from the row's own gift.
                        holder.charmView.setText("魅力值" + ctmp.charm);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 2) { //显示礼物++
            holder.giftContainer.setVisibility(View.GONE);
            holder.itemGiftContainer.setVisibility(View.VISIBLE);
            
            // An empty time clears the text so a reused row does not show another gift's time;
            // otherwise friendly_time formats create_time.
            if (!StringUtils.isNotEmpty(gift.create_time)) {
                holder.itemTimeView.setText("");
            } else {
                holder.itemTimeView.setText(StringUtils.friendly_time(gift.create_time));
            }
            
            // Same cache lookup as type 1. The gift name, charm, nickname and its click are set
            // only when the id is found in the cache; a reused row is cleared of them first.
            holder.giftNameView.setText("");
            holder.giftCharmView.setText("");
            holder.itemNameView.setText("");
            holder.itemNameView.setOnClickListener(null);
            String jsonString = PersonCache.getUserGifts();
            try {
                List<Gift> lGifts = JsonParser.parseList(jsonString, Gift.class);
                for (Gift ctmp : lGifts) {
                    if (gift.getId() == ctmp.getId()) {
                        Gift.Img img = ctmp.getImg();
                        if (img != null) {
                            // Type 2 draws into itemGiftPic, while type 1 uses picView.
                            ImageLoader.getInstance().displayImage(img.big, holder.itemGiftPic, imageOptions);
                        }
                        
                        holder.giftNameView.setText(ctmp.name);
                        holder.giftCharmView.setText("魅力值+" + ctmp.charm);
                        
                        // Nickname and srcId come from the row's gift, while image, name and charm
                        // come from the cached entry.
                        holder.itemNameView.setText(gift.nickname);
                        
                        holder.itemNameView.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                ActivityLauncher.openBabyInfoDetail(activity, gift.srcId, gift.nickname);
                            }
                        });
                        
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 3) {
            holder.giftContainer.setVisibility(View.GONE);
            holder.itemGiftContainer.setVisibility(View.VISIBLE);
            holder.headerView.setVisibility(View.VISIBLE);
            // The gift picture and name are hidden in favour of the circular avatar.
            holder.itemGiftPic.setVisibility(View.GONE);
            holder.giftNameView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(gift.head, holder.headerView, imageOptions);
            // The charm text color is resolved from resources through AppConfig.getColor.
            holder.giftCharmView.setTextColor(AppConfig.getColor(activity, R.color.black));
            holder.giftCharmView.setText("魅力值+" + gift.charm);
            holder.itemNameView.setText(gift.nickname);
            
            // Nickname and avatar open the same profile, keyed by uid rather than the srcId used
            // in type 2.
            holder.itemNameView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openBabyInfoDetail(activity, gift.uid, gift.nickname);
                }
            });
            
            holder.headerView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openBabyInfoDetail(activity, gift.uid, gift.nickname);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the views of both row styles, so any type can bind a reused row without new lookups.
     */
    class GiftDetailHolder {
        private LinearLayout giftContainer;// 礼物包器
        private LinearLayout itemGiftContainer;// 礼物包器 2
        private ImageView picView, itemGiftPic;// 礼物图片
        private TextView charmView;// 魅力
        private TextView giftNameView;// 礼物姓名
        private TextView giftCharmView;// 礼物魅力值
        private TextView itemNameView;// 项目暱稱
        private TextView itemTimeView;// 獲得時間
        private CircleImageView headerView;// 頭像

        public GiftDetailHolder(View convertView) {
            giftContainer = (LinearLayout) convertView.findViewById(R.id.ll_baby_i_pro_gift);
            itemGiftContainer = (LinearLayout) convertView.findViewById(R.id.ll_baby_pro_item_gift);
            picView = (ImageView) convertView.findViewById(R.id.iv_baby_i_pro_pic);
            charmView = (TextView) convertView.findViewById(R.id.tv_baby_i_pro_charm);
            itemGiftPic = (ImageView) convertView.findViewById(R.id.iv_baby_i_pro_item_gift);
            giftNameView = (TextView) convertView.findViewById(R.id.tv_baby_i_pro_gift_name);
            giftCharmView = (TextView) convertView.findViewById(R.id.tv_baby_i_pro_gift_charm);
            itemNameView = (TextView) convertView.findViewById(R.id.tv_baby_i_pro_item_name);
            headerView = (CircleImageView) convertView.findViewById(R.id.iv_heart_chips_header);
            itemTimeView = (TextView) convertView.findViewById(R.id.tv_baby_i_pro_item_time);
        }
    }

}
