/*
 * Shows a grid whose first cell opens the camera and whose other cells are media-store images,
 * newest first, and collects up to a caller-given number of picks. A tap toggles the image's
 * isPicked flag and its membership in pickedImages, and each change refreshes the grid and the
 * finish button. Finishing, or coming back from a successful photo, returns the picked paths and
 * models with result code 100. Thumbnails load through ImageCache, and its pending work is
 * cancelled when the activity is destroyed.
 */
package com.tortatix.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.dota2app.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选择图片或拍照；完成时以结果码100返回所选图片的路径（photo_path）和图片（choose_pic_from_list）
 */
public class PickOrTakeImageActivity extends Activity implements View.OnClickListener {

    /**
     * Returned instead of RESULT_OK, so callers must compare the result code against this value.
     */
    public static final int RESULT_PICKED = 100;
    private static final String EXTRA_NUMS = "extra_nums";
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Every media-store image in query order; grid position p shows allImages.get(p - 1).
     */
    private final ArrayList<SingleImageModel> allImages = new ArrayList<SingleImageModel>();
    /**
     * Holds the picks in tap order. Apart from a taken photo, these are the same objects held in
     * allImages.
     */
    private final ArrayList<SingleImageModel> pickedImages = new ArrayList<SingleImageModel>();
    // 还可以选择的张数
    private int remaining;
    private File photoFile;
    private TextView okButton;
    private ImageAdapter adapter;

    public static Intent getStartIntent(Context context, int remaining) {
        Intent intent = new Intent(context, PickOrTakeImageActivity.class);
        intent.putExtra(EXTRA_NUMS, remaining);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_or_take_image);
        // Nine when the starter put no extra_nums, for example when the activity was not started
        // through getStartIntent.
        remaining = getIntent().getIntExtra(EXTRA_NUMS, 9);
        okButton = (TextView) findViewById(R.id.album_ok);
        okButton.setOnClickListener(this);
        findViewById(R.id.album_back).setOnClickListener(this);
        loadImages();
        adapter = new ImageAdapter();
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    takePhoto();
                } else {
                    // Position 0 is the camera cell, so the image list is offset by one: position
                    // 5 toggles allImages.get(4).
                    togglePick(allImages.get(position - 1));
                }
            }
        });
        updateOkButton();
    }

    /**
     * 按拍摄时间倒序读取媒体库中的图片
     */
    private void loadImages() {
        // The projection order fixes the cursor indexes read below: 0 is _ID, 1 is DATA (the file
        // path) and 2 is DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves allImages empty, so the grid shows only the camera cell.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                allImages.add(new SingleImageModel(cursor.getString(1), false, cursor.getLong(2), cursor.getLong(0)));
            }
        } finally {
            // Closed in finally, so an exception while reading does not leave the cursor open.
            cursor.close();
        }
    }

    private void togglePick(SingleImageModel image) {
        if (image.isPicked) {
            image.isPicked = false;
            // remove uses equals, which SingleImageModel does not override, so it matches by
            // identity. This works because the tapped object is the very one that was added.
            pickedImages.remove(image);
        } else if (pickedImages.size() >= remaining) {
            Toast.makeText(this, getString(R.string.album_pick_max, remaining), Toast.LENGTH_SHORT).show();
            return;
        } else {
            image.isPicked = true;
            pickedImages.add(image);
        }
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    private void updateOkButton() {
        okButton.setText(getString(R.string.album_finish, pickedImages.size(), remaining));
    }

    private void takePhoto() {
        // A photo counts as a pick, so the camera is refused once the limit is reached.
        if (pickedImages.size() >= remaining) {
            Toast.makeText(this, getString(R.string.album_pick_max, remaining), Toast.LENGTH_SHORT).show();
            return;
        }
        // The millisecond timestamp gives each capture its own file name in the cache directory,
        // and mkdirs creates that directory if it does not exist yet.
        photoFile = new File(ImageUtils.getCacheDirectory(this), "photo_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to this file, and onActivityResult later takes its
        // path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoFile is set only by takePhoto. A cancelled capture leaves the activity open with
        // the earlier picks intact.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null) {
            // The photo is added already picked, with id 0 because it has no media-store id. The
            // activity then finishes at once with the photo and any earlier picks.
            pickedImages.add(new SingleImageModel(photoFile.getAbsolutePath(), true, photoFile.lastModified(), 0));
            finishWithPicked();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_ok) {
            finishWithPicked();
        } else {
            finish();
        }
    }

    private void finishWithPicked() {
        // Paths are built in pick order, so photo_path and choose_pic_from_list stay
        // index-aligned.
        ArrayList<String> paths = new ArrayList<String>();
        for (SingleImageModel image : pickedImages) {
            paths.add(image.path);
        }
        Intent intent = new Intent();
        intent.putExtra("photo_path", paths);
        intent.putExtra("choose_pic_from_list", pickedImages);
        setResult(RESULT_PICKED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks ImageCache to cancel its pending work, since the grid's views are going away.
        ImageCache.getInstance().cancelPending();
    }

    /**
     * 第一格为拍照，其后为相册图片
     */
    private class ImageAdapter extends BaseAdapter implements ImageCache.BitmapCallback {
        /**
         * The thumbnail edge of 100dp in pixels, used as both the requested width and height.
         */
        private final int size = ImageUtils.dpToPx(PickOrTakeImageActivity.this, 100);

        @Override
        public int getCount() {
            return allImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no model, so position 0 yields null.
            return position == 0 ? null : allImages.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every branch below resets the tag, the check visibility
                // and the image, and nothing carries over from the row's previous position.
                convertView = View.inflate(PickOrTakeImageActivity.this, R.layout.item_album_image, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
            ImageView check = (ImageView) convertView.findViewById(R.id.album_check);
            if (position == 0) {
                // Clearing the tag makes a late onBitmapLoaded for this recycled view's old path
                // skip it, so the camera icon is not overwritten.
                image.setTag(null);
                image.setImageResource(R.drawable.album_camera);
                check.setVisibility(View.GONE);
                return convertView;
            }
            SingleImageModel model = allImages.get(position - 1);
            check.setVisibility(View.VISIBLE);
            check.setImageResource(model.isPicked ? R.drawable.album_check_on : R.drawable.album_check_off);
            // The tag records which path this view now shows, and onBitmapLoaded compares against
            // it.
            image.setTag(model.path);
            ImageCache.getInstance().addPendingPath(model.path);
            Bitmap bitmap = ImageCache.getInstance().getBitmap(PickOrTakeImageActivity.this, model.path, size, size, this, image);
            // Set even if getBitmap gives null, which clears the old picture of a recycled view;
            // onBitmapLoaded may replace it later.
            image.setImageBitmap(bitmap);
            return convertView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, String path, Object... args) {
            ImageView image = (ImageView) args[0];
            // 视图已被复用给别的图片时不再设置
            if (path.equals(image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }
    }
}
