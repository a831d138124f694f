/*
 * Shows a swipeable gallery of image URIs passed in the launch bundle, opening at a given index.
 * onInitParams reads the array and the start index. initView builds a ViewPager whose adapter
 * creates one PhotoView per page and loads its image through ImageLoader. initData registers the
 * page listener, jumps to the start page and writes the "n/total" counter. The images array and
 * currentIndex are shared by the adapter, the counter and the page-change callback, and initData
 * relies on currentIndex having been read by onInitParams.
 */
package com.braravex.footballbaby.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.widget.dialog.LoadingDialog;
import com.braravex.footballbaby.ui.widget.photoview.PhotoView;
import com.braravex.footballbaby.ui.widget.view.SharePopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ViewPagerActivity extends BaseActivity{

    private ViewPager view_pager;
    private TextView tv_view_pager;
    private String[] images = {};
    private int currentIndex = 0;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // The keys "images" and "currentIndex" must match what the launching code puts in the
        // bundle; a null array makes getCount report zero pages.
        images = bundle.getStringArray("images");
        currentIndex = bundle.getInt("currentIndex");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    public void initView() {
        super.initView();
        view_pager = (ViewPager) findViewById(R.id.pager);
        // Converts 15 dp to pixels for the gap between pages, e.g. density 2.0 gives 30 px.
        view_pager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        tv_view_pager = (TextView) findViewById(R.id.tv_view_pager);
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images != null ? images.length : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView view = new PhotoView(ViewPagerActivity.this);
                // Each page gets its own loading dialog, shown when loading starts and dismissed
                // on failure, completion or cancellation, so every outcome closes it.
                final LoadingDialog waitDialog = new LoadingDialog(ViewPagerActivity.this, R.style.dialog_progress);
                ImageLoader.getInstance().displayImage(images[position], view, options2, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        LoadingDialog.show(waitDialog);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        LoadingDialog.dismiss(waitDialog);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                        LoadingDialog.dismiss(waitDialog);
                        view.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        LoadingDialog.dismiss(waitDialog);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

                // Tapping a page takes the bitmap it currently displays and opens the share popup
                // at the bottom of the window.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Drawable drawable = view.getDrawable();
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        Bitmap bitmap = bd.getBitmap();

                        SharePopupWindow imagePop = new SharePopupWindow(ViewPagerActivity.this, bitmap, 100);
                        imagePop.showAtLocation(ViewPagerActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                });
                view.prepare();
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, so only the pages the pager
                // retains stay attached.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The activity itself receives page changes, handled in onPageSelected below.
        view_pager.setOnPageChangeListener(this);
        view_pager.setCurrentItem(currentIndex);

        // The counter is 1-based: a start index of 0 with 5 images shows "1/5".
        tv_view_pager.setText((currentIndex + 1) + "/" + images.length);
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        currentIndex = index;

        // With a single image the counter is not rewritten after initData, so it keeps showing
        // "1/1".
        if (images != null && images.length > 1 && tv_view_pager != null) {
            tv_view_pager.setText((currentIndex + 1) + "/" + images.length);
        }
    }
}
