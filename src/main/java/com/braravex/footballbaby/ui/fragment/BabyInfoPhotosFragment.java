/*
 * Shows one baby's photos in a pull-to-refresh grid that loads pages from the server, and on a tap
 * opens either an upload dialog or a full-screen viewer. When the viewed uid is the logged-in
 * user's, the list starts with a placeholder whose id is -1, which acts as the upload tile.
 * initView builds the adapter and wires the gestures. initData and pull-down clear the list,
 * re-add the placeholder and reload from page 1, while getPhotos appends one page per call under
 * an isLoading guard.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.UserPhotoAdapter;
import com.braravex.footballbaby.ui.bean.UserPhoto;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class BabyInfoPhotosFragment extends BaseFragment {
    private PullToRefreshGridView gv_baby_photo;
    public List<UserPhoto> photos;
    public UserPhotoAdapter photosAdapter;

    // 宝贝id
    private int uid = 0;
    /**
     * Next page to request; it advances after each parsed page and is reset only when photos is
     * cleared.
     */
    private int pageNo = 1;
    private boolean isLoading;
    private EmptyLayout error_layout;
    /**
     * Makes error_layout visible only for the first request; later loads keep it hidden.
     */
    private boolean firstFlag = true;

    @Override
    protected void onInitParams(Bundle params) {
        super.onInitParams(params);
        uid = params.getInt("uid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.baby_info_photos_fragment, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        error_layout = (EmptyLayout) view.findViewById(R.id.error_layout);

        // Shared with the adapter, so clearing or adding to photos changes the grid.
        photos = new ArrayList<UserPhoto>();
        photosAdapter = new UserPhotoAdapter(photos, getActivity());
        gv_baby_photo = (PullToRefreshGridView) view.findViewById(R.id.gv_baby_photo);
        gv_baby_photo.setMode(PullToRefreshBase.Mode.BOTH);

        gv_baby_photo.setAdapter(photosAdapter);

        gv_baby_photo.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getPhotos(uid);
            }
        });


        gv_baby_photo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A page still loading would land in the cleared list, so the pull waits for it.
                if (isLoading) {
                    gv_baby_photo.onRefreshComplete();
                    return;
                }
                photos.clear();
                pageNo = 1;
                // 本人相册保留上传入口
                if (PersonCache.getLogInId() == uid) {
                    UserPhoto photo = new UserPhoto();
                    photo.id = -1;
                    photos.add(photo);
                }
                photosAdapter.notifyDataSetChanged();
                getPhotos(uid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up and reaching the last item both keep pageNo, so both fetch the next
                // page.
                getPhotos(uid);
            }


        });


        gv_baby_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("----------------postion--->" + position);
                // position indexes photos directly, including the placeholder at 0 on the user's
                // own album.
                UserPhoto photo = photos.get(position);
                //拼接字符串
                StringBuffer buffer = new StringBuffer();
                // Joins each non-empty photo URL with a trailing comma; split below turns the
                // string back into an array, and the final comma adds no extra entry.
                for (UserPhoto userPhoto : photos) {
                    if (userPhoto.photo != null && !userPhoto.photo.equals("")) {

                        buffer.append(userPhoto.photo.trim() + ",");
                    }
                }
                // The id -1 placeholder opens the upload dialog instead of the viewer.
                if (photo.id == -1) {
                    //上传图片
                    new ImageUtils().showPhotoDialog(getActivity(), AppConfig.getStringArray(getActivity(), R.array.take_photo), "上传");

                } else {

                    String str = buffer.toString();
                    if (StringUtils.isNotEmpty(str)) {
                        String[] photoArr = str.split(",");
                        // When photos starts with the placeholder, the viewer index is position
                        // minus 1: tapping position 3 opens index 2.
                        ActivityLauncher.openViewPager(getActivity(), photoArr, photos.get(0).id == -1 ? position - 1 : position);
                    }

                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        pageNo = 1;
        photos.clear();

        if (PersonCache.getLogInId() == uid) {
            UserPhoto photo = new UserPhoto();
            photo.id = -1;
            photos.add(photo);
        }
        getPhotos(uid);

    }


    /**
     * Appends page pageNo for the given uid but never clears photos itself, so initData and
     * pull-down clear the list and re-add the placeholder before calling it with pageNo 1.
     */
    private void getPhotos(int uid) {
        if (isLoading) {
            gv_baby_photo.onRefreshComplete();
            return;
        }
        isLoading = true;
        HttpTask httpTask = new HttpTask(getActivity(), AppConfig.PHOTO_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("destID", uid);
        params.put("page", pageNo);
        if (firstFlag) {
            error_layout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String json) {
                // Cleared before parsing, so a later call can proceed however this one ends.
                isLoading = false;

                error_layout.setVisibility(View.GONE);

                try {
                    if (json != null) {
                        //jsonArray
                        List<UserPhoto> photoList = JsonParser.parseList(json, UserPhoto.class);
                        if (photoList != null) {
                            photos.addAll(photoList);
                            photosAdapter.setPhotos(photos);
                        }
                    } else {
                        UiHelper.showToast(getActivity(), "暂无数据");
                    }

                    // Also reached for a null body, but skipped if parsing throws, so that page is
                    // requested again.
                    pageNo++;


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    gv_baby_photo.onRefreshComplete();

                }


            }

            @Override
            public void fail(VolleyTaskError error) {
                isLoading = false;

                // On failure, pageNo and photos are left as they were, so the next pull-up or
                // scroll retries the same page.
                error_layout.setVisibility(View.GONE);

                gv_baby_photo.onRefreshComplete();
                UiHelper.showToast(getActivity(), error.getErrorMessage());

            }
        });
    }


}
