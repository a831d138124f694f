/*
 * Lists one user's photos in a pull-to-refresh grid, loaded page by page from the photo list
 * endpoint, and lets the owner add more. When the viewed uid equals the logged-in id, a
 * placeholder with id -1 sits at index 0 of photos. Tapping it opens a gallery-or-camera dialog,
 * onActivityResult compresses the returned image, and uploadPhoto posts it and inserts the result
 * after the placeholder. Other cells open a pager over all photo URLs. Refresh, paging and upload
 * all change the one photos list shared with the adapter, and pageNo tracks the page the next
 * getPhotos call requests.
 */
package com.braravex.footballbaby.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.DeletablePhotoAdapter;
import com.braravex.footballbaby.ui.bean.UserPhoto;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.ImageUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyPhotosFragment extends BaseFragment
{

	/**
	 * Set from the file field of each upload response; if a response lacks that field, the URL
	 * from an earlier upload stays and is used for the new entry.
	 */
	private String imageUrl;
	/**
	 * 用户uid 默认没有0
	 */
	private int uid = 0;

	/**
	 * 相册列表
	 */
	public List<UserPhoto> photos;
	private PullToRefreshGridView gv_baby_photo;

	/**
	 * Page the next getPhotos call sends; it is reset to 1 on refresh and advanced after each
	 * successful response, so loads go 1, 2, 3 and so on.
	 */
	private int pageNo = 1;

	/**
	 * 1: 不显示 tv_baby_info_height 其他：显示
	 */
	private int type = 0;
	private String title;


	@Override
	protected void onInitParams(Bundle parms)
	{
		super.onInitParams(parms);
		// Bundle.getInt yields 0 for a missing key, so uid and type fall back to 0 when the caller
		// leaves them out.
		uid = parms.getInt("uid");
		title = parms.getString("title");
		type = parms.getInt("type");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Brings back the camera file path written in onSaveInstanceState, so a capture result
			// delivered after the fragment was recreated still knows which file to read.
			urlBitmap = savedInstanceState.getString("fileUrl");

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.baby_photos_fragment, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view)
	{
		super.initView(view);
		photos = new ArrayList<>();

		gv_baby_photo = (PullToRefreshGridView) view.findViewById(R.id.gv_baby_photo);
		photosAdapter = new DeletablePhotoAdapter(photos, getActivity(), uid);
		// Only the title "tt" enables pulling from the end as well; in the other mode further
		// pages come from the last-item listener alone.
		if (title!=null && title.equals("tt"))
		{
			gv_baby_photo.setMode(PullToRefreshBase.Mode.BOTH);
		}
		else
		{
	        gv_baby_photo.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		gv_baby_photo.setAdapter(photosAdapter);
		tv_baby_info_height = (TextView) view.findViewById(R.id.tv_baby_info_height);
		if (type == 1) {
			tv_baby_info_height.setVisibility(View.GONE);
		} else {
			tv_baby_info_height.setVisibility(View.VISIBLE);
		}
		/*
		上拉加载刷新的监听器
		 */
		gv_baby_photo.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				// Reaching the last cell requests the page pageNo currently names, which is one
				// past the last page loaded.
				getPhotos(uid);
			}
		});
		gv_baby_photo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				//逻辑处理， 刷新是从新获得最开始的page
				pageNo=1;
				photos.clear();
				// The owner's own album gets the upload placeholder (id -1) back at index 0 before
				// the first page is fetched again.
				if(PersonCache.getLogInId()==uid)
				{
					UserPhoto photo=new UserPhoto();
					photo.id=-1;
					photos.add(photo);
				}
				photosAdapter.notifyDataSetChanged();
				getPhotos(uid);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{
				getPhotos(uid);

			}
		});
		gv_baby_photo.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Logger.info("----------------postion--->" + position);

                UserPhoto photo = photos.get(position);

                // Joins every non-empty photo URL with a trailing comma, for example "a,b,";
                // String.split drops the trailing empty piece, giving ["a","b"].
                StringBuffer sb = new StringBuffer();
                for (UserPhoto item : photos) {
                    if (null != item.photo && !item.photo.equals("")) {
                        sb.append(item.photo.trim() + ",");
                    }
                }

                if (photo.id == -1) {
                    changeHeadImgPhoto(getActivity(),
                            AppConfig.getStringArray(getActivity(), R.array.take_photo),
                            "上传");
                } else {
                    String imgs = sb.toString();
                    if (StringUtils.isNotEmpty(imgs)) {
                        // With the upload placeholder at 0 the viewer opens one index before the
                        // tapped cell; tapping position 3 opens image 2.
                        if (photos.get(0).id == -1) {
                            ActivityLauncher.openViewPager(getActivity(), imgs.split(","), position - 1);
                        } else {
                            ActivityLauncher.openViewPager(getActivity(), imgs.split(","), position);
                        }
                    }
                }
            }
        });
    }

	/**
	 * Shows a dialog of the given items: item 0 opens the image picker with request code 4, item 1
	 * opens the camera with request code 5, and any other item does nothing; the results arrive in
	 * onActivityResult.
	 */
	public void changeHeadImgPhoto(final Activity activity, final String[] items, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title).setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int position)
			{
				switch (position)
				{
				/**
				 * 打开相册
				 */
				case 0: {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 4);
					break;
				}
				/**
				 * 利用系统拍照
				 */
				case 1: {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full-size image to this fixed file, which
					// onActivityResult reads back for request code 5 instead of using the returned
					// intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "headimg.jpg")));
					startActivityForResult(intent, 5);
					break;

				}
				}
			}

		}).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 pass a picked image or the fixed camera file to
		// ImageUtils.cropImage with 300 by 300 as the size arguments.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			if (data == null)
			{
				return;
			}
			ImageUtils helper = new ImageUtils();
			helper.cropImage(getActivity(), data.getData(), 300, 300);
		}

		if (requestCode == 2 && resultCode == Activity.RESULT_OK)
		{
			File urlBitmap = new File(Environment.getExternalStorageDirectory() + "/headimg.jpg");
			ImageUtils helper = new ImageUtils();
			helper.cropImage(getActivity(), Uri.fromFile(urlBitmap), 300, 300);
		}
		if (requestCode == 100 && resultCode == Activity.RESULT_OK)
		{
			try
			{
				Bundle extras = data.getExtras();

				if (extras != null)
				{
					Bitmap photo = extras.getParcelable("data");

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * 相册
		 */
		if (requestCode == 4 && resultCode == Activity.RESULT_OK)
		{
			// The picked content Uri is resolved to a file path, compressed at quality 50 into
			// bytes and decoded back into the shared bm before upload.
			Uri uri = data.getData();
			String path = ImageUtils.getPath(getActivity(), uri);
			Logger.info("-------path--------------->" + path + "----->" + uri);
			byte[] originBitmap = ImageUtils.compressImage(path, 50);
			bm = BitmapFactory.decodeByteArray(originBitmap, 0, originBitmap.length);
			uploadPhoto(data, bm);
		}

		/**
		 * 相机
		 */
		if (requestCode == 5 && resultCode == Activity.RESULT_OK)
		{
			File urlBitmap = new File(Environment.getExternalStorageDirectory() + "/headimg.jpg");
			// urlBitmap is static and saved across recreation, so it is filled only when empty;
			// once set, it keeps the same path for every later capture.
			if (StringUtils.isEmpty(BabyPhotosFragment.this.urlBitmap))
			{
				BabyPhotosFragment.this.urlBitmap = urlBitmap.getAbsolutePath();
			}
			byte[] originBitmap = ImageUtils.compressImage(BabyPhotosFragment.this.urlBitmap, 50);
			bm = BitmapFactory.decodeByteArray(originBitmap, 0, originBitmap.length);
			// A positive angle read from the file rotates the bitmap by that amount before upload;
			// 0 leaves it as decoded.
			int degree = ImageUtils.readPictureDegree(BabyPhotosFragment.this.urlBitmap);
			Logger.info("----degree----->" + degree);
			if (degree > 0)
			{
				bm = ImageUtils.rotateBitmap(bm, degree);
			}
			uploadPhoto(data, bm);

		}

	}

	/**
	 * 上传
	 */
	private void uploadPhoto(Intent picData, Bitmap mBitmap)
	{
		// The bitmap is sent as Base64 text under "file" and URL-encoded, which turns Base64's +,
		// / and = into percent escapes.
		String photo = ImageUtils.bitmapToBase64(mBitmap);

		HttpTask httpTask = new HttpTask(getActivity(), AppConfig.UPLOAD_PHOTO_URL);
		RequestParams params = new RequestParams();

		params.put("file",URLEncoder.encode(photo));

		UiHelper.showBlockingProgress(getActivity());

		httpTask.execute(params,new HttpCallback()
		{
			@Override
			public void success(String result)
			{
				UiHelper.hideProgressFor(getActivity());

				try
				{
					JSONObject object=new JSONObject(result);

					if (!object.isNull("file"))
					{
						imageUrl=object.getString("file");

					}
					int id=0;
					if (!object.isNull("id"))
					{
						id=  object.getInt("id") ;
					}

					UserPhoto userPhoto=new UserPhoto();
					userPhoto.photo= imageUrl;
					userPhoto.id=id;
					Logger.info("------photo--->"+ photos);

					if (null != photos) {
                        // Index 1 is just after the upload placeholder, so the newest upload leads
                        // the real photos; this relies on the placeholder at index 0, which
                        // initData and refresh add only for the owner.
                        photos.add(1, userPhoto);
                        photosAdapter.setPhotos(photos);
                    }
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void fail(VolleyTaskError result)
			{
				UiHelper.hideProgressFor(getActivity());
				UiHelper.showToast(getActivity(), result.getErrorMessage());

			}

		});
	}

	/**
	 * Static, so bm and urlBitmap are shared by every instance of this fragment rather than held
	 * per screen.
	 */
	private static Bitmap bm = null;
	private static String urlBitmap = "";

	public DeletablePhotoAdapter photosAdapter;
	private TextView tv_baby_info_height;


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("fileUrl", urlBitmap);
	}
	
	@Override
	public void initData()
	{
		super.initData();

		pageNo=1;
		photos.clear();

		// Same reset as a pull-down refresh: page 1, an empty list, the placeholder for the owner,
		// then the first request.
		if(PersonCache.getLogInId()==uid)
		{
			UserPhoto photo=new UserPhoto();
			photo.id=-1;
			photos.add(photo);
		}
		getPhotos( uid);

	}
	/**
	 * True until the first getPhotos call, which alone makes emptyLayout visible; later requests
	 * leave it as it is.
	 */
	private boolean firstFlag = true;




	/**
	 * 获取相册列表
	 */
	private void getPhotos(int uid)
	{
		HttpTask httpTask=new HttpTask(getActivity(),AppConfig.PHOTO_LIST_URL);
		RequestParams params=new RequestParams();

		params.put("destID",uid);
		params.put("page",pageNo);

		if (firstFlag){
			emptyLayout.setVisibility(View.VISIBLE);
			firstFlag = false;
		}

		httpTask.execute(params,false,new HttpCallback() {
			@Override
			public void success(String result)
			{
				emptyLayout.setVisibility(View.GONE);

				try {
					if (null != result) {
						List<UserPhoto> photoList = JsonParser.parseList(result, UserPhoto.class);

						if (null != photoList)
						{
							photos.addAll(photoList);
							photosAdapter.setPhotos(photos);
						}
					} else {
						UiHelper.showToast(getActivity(), "暂无数据");
					}
					// NODATA is set only when nothing at all was loaded.
					if (null == photos || photos.size() <= 0) {
						// For the owner the placeholder keeps the size at least 1, so NODATA is
						// reached only on other users' albums.
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					}

					// pageNo advances after any response that parses without throwing, even an
					// empty or null one; after page 1 succeeds it becomes 2, so the next last-item
					// or pull-up request asks for page 2.
					pageNo++;
				}
				catch (Exception e){
					e.printStackTrace();
				}
				finally{
					gv_baby_photo.onRefreshComplete();
				}
			}

			@Override
			public void fail(VolleyTaskError result)
			{
				emptyLayout.setVisibility(View.GONE);

				if (null == photos || photos.size() <= 0) {
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}

				gv_baby_photo.onRefreshComplete();
				
				UiHelper.showToast(getActivity(), result.getErrorMessage());
			}
		});

	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh()
	{
		// Public counterpart of the pull-down reset; unlike the listener, it does not notify the
		// adapter before the request.
		pageNo=1;
		
		photos.clear();
		if(PersonCache.getLogInId()==uid)
		{
			UserPhoto photo=new UserPhoto();
			photo.id=-1;
			photos.add(photo);
		}
		getPhotos( uid);
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore()
	{
		getPhotos( uid);
	}
	
	
	@Override
	protected void lazyLoad()
	{
		
	}


}
