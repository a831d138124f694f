/*
 * Lists the price packages from the cached prices JSON with the current balance, and opens order
 * payment for the package the user taps. onInitParams stores the launch type and order price here
 * and in PersonCache. initView registers with EventBus and builds the list, and initData attaches
 * the tap handler. With type 1 a tap is checked against the order price first. onEvent refreshes
 * the balance text, and onDestroy unregisters.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.RechargeAdapter;
import com.braravex.footballbaby.ui.bean.PublicSources;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 宝瓶 充值
 */
public class RechargeActivity extends BaseActivity {
    private View recharge_header;
    private TextView tv_center;//标题
    private ImageView iv_recharge_point;
    private TextView tv_baby_recharge_left;
    private int type = 0;
    /**
     * Amount needed when type is 1; it is compared against a package's value plus the current
     * balance.
     */
    private int price = 0;
    private ListView listView;
    private RechargeAdapter pricePayAdapter;
    private List<PublicSources.Price> prices;

    //接受传过来的数据
    @Override
    protected void onInitParams(Bundle params) {
        super.onInitParams(params);
        type = params.getInt("type");
        price = params.getInt("order_price");
        PersonCache.setOrderPrice(price);
        PersonCache.setOrderType(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baby_recharge;
    }

    @Override
    public void initView() {
        super.initView();
        // Pairs with the unregister in onDestroy; while registered, onEvent receives posted String
        // events.
        EventBus.getDefault().register(this);
        recharge_header = findViewById(R.id.recharge_header);
        tv_center = (TextView) findViewById(R.id.app_title);
        tv_center.setText("商店");
        iv_recharge_point = (ImageView) findViewById(R.id.iv_recharge_point);
        tv_baby_recharge_left = (TextView) findViewById(R.id.tv_baby_recharge_left);
        tv_baby_recharge_left.setText(PersonCache.getBalance() + "");
        listView = (ListView) findViewById(R.id.lv_recharge_pay);

        String jsonString = PersonCache.getPricesJson();
        // Without cached price JSON the list gets no adapter, and only a toast is shown.
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                prices = JsonParser.parseList(jsonString, PublicSources.Price.class);
                if (prices != null && prices.size() > 0) {
                    pricePayAdapter = new RechargeAdapter(prices, this);
                    listView.setAdapter(pricePayAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UiHelper.showToast(this, "数据存在异常");
        }
    }

    @Override
    public void initData() {
        super.initData();
        //来自礼物界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("-----iiii------>" + position);
                // This local price shadows the field, which is why the field is read below as
                // RechargeActivity.this.price.
                PublicSources.Price price = (PublicSources.Price) prices.get(position);
                if (type == 1) {//礼物来的
                    // The last package skips the balance check and always opens payment.
                    if (prices.size() - 1 == position) {//最后一项：直接进入订单支付界面
                        // price.price/100 is integer division, so a price of 650 is passed as 6.
                        ActivityLauncher.openOrderPay(RechargeActivity.this, price.price/100, price.value, price.id);
                        RechargeActivity.this.finish();
                    } else {
                        // Example: a needed amount of 100 with a package value of 60 and a balance
                        // of 30 gives 100 > 90, so the toast is shown and nothing opens. With a
                        // value of 70 the sum is exactly 100, and payment opens.
                        if (RechargeActivity.this.price > (price.value + PersonCache.getBalance())) {
                            UiHelper.showToast(RechargeActivity.this, "你所选套餐不足以购买该礼物");
                        } else { //进入订单支付界面
                            ActivityLauncher.openOrderPay(RechargeActivity.this, price.price/100, price.value, price.id);
                            RechargeActivity.this.finish();
                        }
                    }
                } else {
                    //进入订单支付界面
                    ActivityLauncher.openOrderPay(RechargeActivity.this, price.price/100, price.value, price.id);
                    RechargeActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    public void onEvent(String str) {
        // Any non-empty posted String makes the view re-read the balance from PersonCache; the
        // content of the string is not used.
        if (StringUtils.isNotEmpty(str)) {
            tv_baby_recharge_left.setText(PersonCache.getBalance() + "");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
