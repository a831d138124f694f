/*
 * Shows one gift: a fixed title, the item name passed in the launch bundle and, when item_id is
 * positive, the image, name and charm value of the gift with that id taken from the user's cached
 * gift JSON.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.utils.PersonCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftOneActivity extends BaseActivity {
    private ImageView iv_baby_i_pro_item_gift;
    private TextView tv_baby_i_pro_gift_name;
    private TextView tv_baby_i_pro_gift_charm;
    private TextView tv_baby_i_pro_item_name;
    private int item_id;
    private String name;
    private TextView app_title;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // Bundle.getInt returns 0 when "item_id" is absent, and initView then skips the gift
        // lookup.
        item_id = bundle.getInt("item_id");
        name = bundle.getString("name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gift_one;
    }

    @Override
    public void initView() {
        super.initView();
        iv_baby_i_pro_item_gift = (ImageView) findViewById(R.id.iv_baby_i_pro_item_gift);
        tv_baby_i_pro_gift_name = (TextView) findViewById(R.id.tv_baby_i_pro_gift_name);
        tv_baby_i_pro_gift_charm = (TextView) findViewById(R.id.tv_baby_i_pro_gift_charm);
        tv_baby_i_pro_item_name = (TextView) findViewById(R.id.tv_baby_i_pro_item_name);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("礼物");
        // Concatenating with an empty string turns a missing name into the text "null" instead of
        // throwing.
        tv_baby_i_pro_item_name.setText("" + name);
        if (item_id > 0) {
            String gift = PersonCache.getUserGifts();
            try {
                // Scans the cached list linearly; the first gift whose id equals item_id fills the
                // views and ends the loop. A parse failure is only printed, leaving the image,
                // name and charm unset.
                List<Gift> list =  JsonParser.parseList(gift, Gift.class);
                for (int i=0;i<list.size();i++){
                    Gift data = list.get(i);
                    if(item_id==data.getId()){
                        Gift.Img img = data.getImg();
                        if (img != null) {
                            // The image is loaded only when the gift has an Img, using its
                            // normal-size URL.
                            ImageLoader.getInstance().displayImage(img.normal, iv_baby_i_pro_item_gift, options2);
                        }
                        tv_baby_i_pro_gift_name.setText(data.name);
                        tv_baby_i_pro_gift_charm.setText("魅力值+" + data.charm);
                        break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

    }
}
