/*
 * Lays out a gift picker in which each row shows a gift's picture and name, plus either its price
 * with a money icon or how many free ones remain. The remaining count comes from the free-gift
 * JSON kept in PersonCache. It is matched to each gift by id and written onto the Gift object
 * itself before display. setSelectedPosition marks one row through its select view. getCount
 * reports the list size taken at construction.
 */
package com.braravex.footballbaby.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.bean.FreeGift;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    /**
     * Set only in the constructor from gifts.size(); getCount returns it, so the row count matches
     * the list as it was then.
     */
    private int count = 0; // 个数
    private List<Gift> gifts; // 数据
    private LayoutInflater inflater;

    /**
     * -1 means no row is selected; any other value is compared with position in getView.
     */
    private int selectedPosition = -1; // 当前选中项
    /**
     * Reassigned to the holder being bound in each getView call, so there it refers to the same
     * object as holder.
     */
    private GiftItemHolder selectedHolder = null; // 当前选中项视图
    private boolean initialized = false;
    private DisplayImageOptions imageOptions;

    private Context context;

    /**
     * gifts must be non-null, since its size is read here.
     */
    public GiftAdapter(Context context, List<Gift> gifts) {
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        count = gifts.size();
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.heart_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.heart_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    /**
     * Redraws all rows so the previous selection's marker hides and the new one shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Gift gift = gifts.get(position);
        GiftItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_gift_item, null);
            holder = new GiftItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftItemHolder) convertView.getTag();
        }

        selectedHolder = holder;

        if (selectedPosition == -1) {
            notifyDataSetChanged();
        }

        // Parsed again on every bind; if parsing throws, the error is only printed and gift.count
        // stays as it was.
        String json = PersonCache.getFreeGifts();
        if (StringUtils.isNotEmpty(json)) {
            try {
                List<FreeGift> gifts = JsonParser.parseList(json, FreeGift.class);
                if (gifts != null && gifts.size() > 0) {
                    for (FreeGift fg : gifts) {
                        // There is no break, so when several cached entries share the id the last
                        // one's num wins.
                        if (fg.id == gift.getId()) {
                            gift.count = fg.num;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no cached JSON every gift shows a remaining count of 0.
            gift.count = 0;
        }

        Gift.Img img = gift.getImg();
        // buy > 0 picks the paid look: e.g. buy 1 with price 20 shows "20" beside the money icon,
        // while buy 0 with count 3 shows the remaining-count text and no icon.
        if (gift.buy > 0) {
            selectedHolder.container.setVisibility(View.VISIBLE);
            holder.nameView.setText(gift.name);
            holder.moneyView.setText(gift.getPrice() + "");
            if (img != null) {
                ImageLoader.getInstance().displayImage(img.big, selectedHolder.picView, imageOptions);
            }
            Drawable drawable = context.getResources().getDrawable(R.mipmap.play_hor_money);
            // Compound drawables draw nothing without bounds, so the icon is first sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            selectedHolder.moneyView.setCompoundDrawables(drawable, null, null, null);

            if (img != null) {
                ImageLoader.getInstance().displayImage(img.big, selectedHolder.picView, imageOptions);
            }
        } else {
            holder.nameView.setText(gift.name);
            // Cleared so a reused row that last showed a paid gift loses the money icon.
            selectedHolder.moneyView.setCompoundDrawables(null, null, null, null);
            holder.moneyView.setText("剩余" + gift.count + "个");
            if (img != null) {
                ImageLoader.getInstance().displayImage(img.big, selectedHolder.picView, imageOptions);
            }
        }

        // The select view is set either way, so a reused row never keeps another row's mark.
        if (selectedPosition == position) {
            selectedHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            selectedHolder.selectView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class GiftItemHolder {
        public ImageView picView;
        private TextView nameView;
        private TextView moneyView;
        private ImageView selectView;
        private LinearLayout container;

        public GiftItemHolder(View convertView) {
            picView = (ImageView) convertView.findViewById(R.id.iv_gift_item_pic);
            nameView = (TextView) convertView.findViewById(R.id.tv_gift_item_name);
            moneyView = (TextView) convertView.findViewById(R.id.tv_gift_item_money);
            selectView = (ImageView) convertView.findViewById(R.id.iv_gift_item_select);
            container = (LinearLayout) convertView.findViewById(R.id.ll_baby_gift_item);
        }
    }

}
