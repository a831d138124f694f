/*
 * Lists the device's pictures, newest first, in a grid whose first cell opens the camera when
 * show_camera is set, and lets the user pick up to max_select_count of them. One list of picked
 * file paths drives the check marks, the count on the title button and the hand-off to the reply
 * screen. A photo taken with the camera is picked and handed off at once. initView must run before
 * initData, which fills the picture list and refreshes the adapter and button that initView
 * builds.
 */
package com.braravex.footballbaby.ui.widget.multiimage;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.activity.CommentReplyActivity;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片: the device's pictures in a grid, the camera first (show_camera); up to
 * max_select_count are picked (default_list already are). Done hands the picks (select_result)
 * to the photo comment screen for the comment target (type, id).
 */
public class MultiImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_CAMERA = 1;

    private boolean showCamera;
    private int maxCount;
    private int type;
    private int id;
    /**
     * File paths picked so far, in the order picked; seeded from default_list, so the count can
     * start above zero.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    /**
     * Every picture path on external storage, newest first; grid positions map into it through
     * image().
     */
    private final ArrayList<String> images = new ArrayList<String>();
    private File cameraFile;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        showCamera = bundle.getBoolean("show_camera");
        // Nine when the caller gives no limit.
        maxCount = bundle.getInt("max_select_count", 9);
        type = bundle.getInt("type");
        id = bundle.getInt("id");
        ArrayList<String> defaults = bundle.getStringArrayList("default_list");
        if (defaults != null) {
            selected.addAll(defaults);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multi_image_selector;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title)).setText("选择图片");
        done = (TextView) findViewById(R.id.tv_base_right);
        done.setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.gv_image_selector);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The camera takes one extra cell at the front, so 10 pictures with the camera
                // shown make 11 cells.
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the grid's old cell when given one; both branches below set the image and
                // the check mark, so a reused cell shows nothing left over.
                View cell = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.multi_image_item, parent, false);
                ImageView picture = (ImageView) cell.findViewById(R.id.iv_image_item);
                View check = cell.findViewById(R.id.iv_image_item_check);
                if (showCamera && position == 0) {
                    picture.setImageResource(R.mipmap.heart_photo_add);
                    check.setVisibility(View.GONE);
                } else {
                    String path = image(position);
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), picture);
                    // The mark follows the selected list, so a toggle shows only once
                    // notifyDataSetChanged redraws the cells.
                    check.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
                }
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads only the DATA column, the file path, with the newest first. A null cursor leaves
        // only the camera cell, or an empty grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private String image(int position) {
        // Shifts past the camera cell: with the camera shown, position 3 is images[2].
        return images.get(showCamera ? position - 1 : position);
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        if (showCamera && position == 0) {
            // The limit is checked here, before the camera opens, because the photo it returns is
            // added without another check.
            if (selected.size() >= maxCount) {
                UiHelper.showToast(this, "最多选择" + maxCount + "张图片");
                return;
            }
            // Names the shot by the current time in milliseconds, so each shot gets its own file
            // in the storage root.
            cameraFile = new File(Environment.getExternalStorageDirectory(), "comment_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CAMERA);
            return;
        }
        String path = image(position);
        // A tap on a picked picture unpicks it even at the limit; only adding is refused once
        // maxCount are picked.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            UiHelper.showToast(this, "最多选择" + maxCount + "张图片");
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled shots and shots that wrote no file are ignored. A saved photo is picked and
        // handed off at once, without going back to the grid.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            selected.add(cameraFile.getPath());
            done();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_base_right) {
            // Done with nothing picked only shows a toast and stays on the grid.
            if (selected.isEmpty()) {
                UiHelper.showToast(this, "请选择图片");
            } else {
                done();
            }
        }
    }

    private void done() {
        // The comment target goes through PersonCache, not the intent, so it must be stored before
        // the reply screen starts. finish() then takes the selector off the back stack.
        PersonCache.setCommentType(type);
        PersonCache.setCommentTypeId(id);
        startActivity(new Intent(this, CommentReplyActivity.class).putStringArrayListExtra("select_result", selected));
        finish();
    }
}
