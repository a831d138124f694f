/*
 * Shows one category of photo templates. On creation it reads the category from the arguments,
 * requests the first page of templates for it and fills a horizontal strip. Tapping a strip item
 * makes it the selected template held in hor, loads its full photo into the large switcher and
 * highlights the item. All three buttons act on hor. Buy charges for a paid template after a
 * balance check and a confirmation. Camera and gallery start the host activity's capture or pick
 * flow once the template is free or bought.
 */
package com.braravex.footballbaby.ui.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.PlayHorAdapter;
import com.braravex.footballbaby.ui.bean.PlayHor;
import com.braravex.footballbaby.ui.widget.view.HorizontalListView;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板
 */
public class PlayChildFragment extends BaseFragment
{
    private int current;

    private TextView tv_play_child_buy, tv_play_child_photos;

    private ImageView tv_play_child_take;

    private ImageSwitcher imgSwit;

    private HorizontalListView hlvCustomList;
    private PlayHorAdapter horAdapter;

    ImageView[] imags;

    /**
     * The selected template, null until a strip item is tapped; while it is null each button shows
     * a prompt instead of acting.
     */
    public PlayHor hor = null;
    /**
     * Backs the strip adapter; initData clears it and each successful page appends to it.
     */
    private List<PlayHor> playHors;

    private String currentUrl = null;
    /**
     * Next page to request; starts at 1 and advances after each response that does not throw while
     * parsing.
     */
    private int pageNo = 1;

    /**
     * Category id sent as the tag of the list request, read from the "current_index" argument in
     * initView and again in onInitParams.
     */
    private String lable = null;

    private LinearLayout toolbarItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View mView = inflater.inflate(R.layout.play_child_mould, container, false);
        // initView must run before initData: it reads the category and creates the list and
        // adapter that the request callback fills.
        initView(mView);
        initData();
        return mView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view)
    { // 主内容
        super.initView(view);
        // PlayMouldFragment sets this argument on each child it creates; a fragment created
        // without arguments throws here.
        lable = getArguments().getString("current_index");
        Logger.info("-----current_index-111------>" + lable);
        tv_play_child_buy = (TextView) view.findViewById(R.id.tv_play_child_buy);
        tv_play_child_buy.setOnClickListener(this);
        tv_play_child_take = (ImageView) view.findViewById(R.id.tv_play_child_take);
        tv_play_child_take.setOnClickListener(this);
        tv_play_child_photos = (TextView) view.findViewById(R.id.tv_play_child_photos);
        tv_play_child_photos.setOnClickListener(this);

        imgSwit = (ImageSwitcher) view.findViewById(R.id.imgSwit);

        playHors = new ArrayList<PlayHor>();
        hlvCustomList = (HorizontalListView) view.findViewById(R.id.hlvCustomList);
        horAdapter = new PlayHorAdapter(playHors, getActivity(), imgSwit);
        hlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The selection is set at tap time, before the photo loads, so the buttons act on
                // the tapped template even while its image is still loading.
                PlayHor mPlayHor = playHors.get(position);
                PlayChildFragment.this.hor = mPlayHor;
                Logger.info("--------------imageclick-------->" + position + "--->" + mPlayHor.photo);
                currentUrl = mPlayHor.photo;
                // Loads the full photo as a bitmap without a target view; the listener below
                // places it in the switcher.
                ImageLoader.getInstance().loadImage(mPlayHor.photo, options, new ImageLoadingListener()
                {

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {

                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {

                    }


                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        // The load can finish after the fragment has left its activity; then
                        // getActivity() is null and the bitmap is dropped.
                        if (getActivity() != null && loadedImage != null)
                        {
                            BitmapDrawable b = new BitmapDrawable(getActivity().getResources(), loadedImage);
                            // ImageSwitcher shows the drawable in the next view made by the
                            // factory set below.
                            imgSwit.setImageDrawable(b);
                        }
                    }


                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {

                    }
                });
                // The highlight moves right away, whether or not the photo load later succeeds.
                horAdapter.setSelectedPosition(position);
            }
        });

        hlvCustomList.setAdapter(horAdapter);

        // Clicks on the large image are consumed and do nothing.
        imgSwit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        // setImageDrawable depends on this factory; it is set before initView returns, so no tap
        // can reach the switcher earlier.
        imgSwit.setFactory(new ViewSwitcher.ViewFactory()
        {
            @Override
            public View makeView()
            {
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return iv;
            }
        });


    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_play_child_buy:

                if (hor != null)
                {
                    // Only an unbought paid template is offered for sale: price 10 with buy 0
                    // opens the dialog, while price 0 or buy 1 shows the already-usable toast.
                    if (hor.price > 0 && hor.buy <= 0)
                    {
                        // The balance is read once at click time, so the check inside the dialog
                        // uses this value, not one read on confirmation.
                        final int price = PersonCache.getUserPrice();
                        UiHelper.showConfirmWithCancel("温馨提示", "确定要购买吗?", getActivity(), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();

                                // Example: a template price of 30 against a balance of 20 opens
                                // the recharge screen; a price of 20 against a balance of 20 sends
                                // the purchase.
                                if (hor.price > price)
                                {
                                    ActivityLauncher.openRecharge(getActivity(), 0, 20);
                                } else
                                {
                                    buyModule(hor.id);
                                }

                            }
                        });
                    } else
                    {
                        UiHelper.showToast(getActivity(), "该模板已经可以使用");
                    }

                } else
                {
                    UiHelper.showToast(getActivity(), "请选择需要购买的模板");
                }
                break;

            case R.id.tv_play_child_take:
                if (hor != null)
                {
                    // Usable means free or already bought; the gallery button applies the same
                    // rule.
                    if (hor.price == 0 || (hor.price > 0 && hor.buy > 0))
                    {
                        // The template photo URL is parked in the shared AppConfig.currentHeadUrl, because
                        // the capture result is delivered to the activity, not to this fragment.
                        AppConfig.currentHeadUrl = hor.photo;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its shot to headimg.jpg in the external storage root.
                        // Request code 2 marks a camera result, and 1 marks a gallery pick.
                        File file = new File(Environment.getExternalStorageDirectory(), "headimg.jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        getActivity().startActivityForResult(intent, 2);
                    } else
                    {
                        UiHelper.showToast(getActivity(), "请先购买此模板");
                    }
                } else
                {
                    UiHelper.showToast(getActivity(), "请先选择模板");
                }
                break;

            case R.id.tv_play_child_photos:
                if (hor != null)
                {
                    if (hor.price == 0 || (hor.price > 0 && hor.buy > 0))
                    {
                        // Uses the same URL handoff as the camera path, since the pick result also
                        // reaches the activity.
                        AppConfig.currentHeadUrl = hor.photo;
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        getActivity().startActivityForResult(intent, 1);
                    } else
                    {
                        UiHelper.showToast(getActivity(), "请先购买此模板");
                    }
                } else
                {
                    UiHelper.showToast(getActivity(), "请先选择模板");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets the image alpha to 100 on a 0 to 255 scale for each view; setImageAlpha exists from API
     * 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAlpha(ImageView[] views)
    {
        for (int i = 0; i < views.length; i++)
        {
            views[i].setImageAlpha(100);
        }
    }

    @Override
    public void initData()
    {
        super.initData();

        // Resets paging so that calling initData again reloads from the first page instead of
        // appending later pages.
        pageNo = 1;
        playHors.clear();
        getPlayList();
    }

    @Override
    protected void onInitParams(Bundle parms)
    {
        super.onInitParams(parms);
        // Reads the same argument key as initView; parms must be non-null.
        lable = parms.getString("current_index");
        Logger.info("-----current_index------->" + lable);
    }


    @Override
    protected void lazyLoad()
    {
    }

    /**
     * Sends the template id to the buy endpoint. On success, the price and riches the server
     * returns replace the cached balances. The template is also marked bought locally, so the
     * camera and gallery buttons unlock without a reload.
     */
    private void buyModule(final int id)
    {
        HttpTask httpTask = new HttpTask(getActivity(), AppConfig.BUY_MODEL_URL);
        RequestParams params = new RequestParams();
        params.put("id", id);
        httpTask.request(params, false, new HttpCallback()
        {
            @Override
            public void success(String response)
            {
                try
                {
                    JSONObject object = new JSONObject(response);
                    int price = object.getInt("price");
                    int riches = object.getInt("riches");
                    // A negative value in either field leaves both cached balances as they were.
                    if (price >= 0 && riches >= 0)
                    {
                        PersonCache.setUserPrice(price);
                        PersonCache.setUserRiches(riches);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The toast, the tracking event and the buy flag run even when the body fails to
                // parse, since the catch above only logs.
                UiHelper.showToast(getActivity(), "购买成功");
                UiHelper.trackEvent(getActivity(), AppConfig.MERGE_PHOTO_BUY_EVENT, null);
                // Setting buy to 1 makes the usable check (price 0 or buy above 0) pass;
                // notifyDataSetChanged redraws the strip.
                hor.buy = 1;
                horAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(VolleyTaskError error)
            {
                UiHelper.showToast(getActivity(), error.getErrorMessage());
            }
        });
    }

    /**
     * Requests page pageNo of the templates tagged with lable, appends the parsed items to
     * playHors and hands the whole list to the adapter.
     */
    private void getPlayList()
    {
        HttpTask httpTask = new HttpTask(getActivity(), AppConfig.TEMPLATE_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("tag", lable);
        params.put("page", pageNo);
        httpTask.request(params, false, new HttpCallback()
        {
            @Override
            public void success(String response)
            {
                try
                {
                    if (response != null)
                    {
                        List<PlayHor> horBeans = JsonParser.parseList(response, PlayHor.class);
                        if (horBeans != null)
                        {
                            playHors.addAll(horBeans);
                            horAdapter.setItems(playHors);
                        }
                    } else
                    {
                        UiHelper.showToast(getActivity(), "暂无数据");
                    }
                    // Advances even for a null body, so the next request asks for the following
                    // page; an exception thrown while parsing skips this line.
                    pageNo++;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(VolleyTaskError error)
            {
                // On failure pageNo is unchanged, so a repeated request asks for the same page.
                UiHelper.showToast(getActivity(), error.getErrorMessage());
            }
        });
    }


}
