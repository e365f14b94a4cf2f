/*
 * Pages through the chosen pictures full-size and lets the user untick some of them. The path list
 * from the intent drives the pager and has a parallel picked array that starts all true. The model
 * list is consulted only when finishing, to carry each image's isPicked back. Every page change or
 * toggle goes through updateViews, which refreshes the position title, the check mark and the
 * finish count.
 */
package com.tortatix.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 大图浏览已选图片，可取消选中；完成时以RESULT_OK返回剩下的路径（photo_path）和图片（choose_pic_from_list）
 */
public class PickBigImagesActivity extends Activity implements View.OnClickListener {

    private ArrayList<SingleImageModel> images;
    private ArrayList<String> paths;
    // 每个路径是否仍被选中
    private boolean[] picked;
    /**
     * Shown as the second number on the finish button; it defaults to the path count when the
     * caller leaves it out.
     */
    private int totalPic;
    private ViewPager viewPager;
    private ImageView checkView;
    private TextView titleView;
    private TextView okButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_big_images);
        images = (ArrayList<SingleImageModel>) getIntent().getSerializableExtra("extra_data");
        paths = (ArrayList<String>) getIntent().getSerializableExtra("extra_pick_data");
        if (images == null) {
            images = new ArrayList<SingleImageModel>();
        }
        if (paths == null) {
            paths = new ArrayList<String>();
        }
        totalPic = getIntent().getIntExtra("extra_total_pic", paths.size());
        // Sized once from the path list, so picked[i] always refers to paths.get(i).
        picked = new boolean[paths.size()];
        Arrays.fill(picked, true);

        titleView = (TextView) findViewById(R.id.album_title);
        okButton = (TextView) findViewById(R.id.album_ok);
        checkView = (ImageView) findViewById(R.id.album_check);
        okButton.setOnClickListener(this);
        checkView.setOnClickListener(this);
        findViewById(R.id.album_back).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.album_pager);
        viewPager.setAdapter(new BigImageAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateViews();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("extra_current_pic", 0));
        // Called directly so that the title, check mark and count match the starting page even if
        // no page change is reported.
        updateViews();
    }

    private void updateViews() {
        int current = viewPager.getCurrentItem();
        // Shows a one-based position: the second of three pages reads 2/3, and with no paths it
        // reads 1/0.
        titleView.setText((current + 1) + "/" + paths.size());
        // The size check stops an empty list from indexing picked[0] of a zero-length array.
        checkView.setImageResource(paths.size() > 0 && picked[current] ? R.drawable.album_check_on : R.drawable.album_check_off);
        int count = 0;
        for (boolean p : picked) {
            count += p ? 1 : 0;
        }
        // The count is recomputed over the whole array each time, so it always matches the
        // toggles.
        okButton.setText(getString(R.string.album_finish, count, totalPic));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_check) {
            // Ignored when there are no pages, because there is then no current index into picked.
            if (paths.size() > 0) {
                int current = viewPager.getCurrentItem();
                picked[current] = !picked[current];
                updateViews();
            }
        } else if (v.getId() == R.id.album_ok) {
            // Paths keep their original order and unticked ones are dropped.
            ArrayList<String> resultPaths = new ArrayList<String>();
            ArrayList<SingleImageModel> resultImages = new ArrayList<SingleImageModel>();
            for (int i = 0; i < paths.size(); i++) {
                if (picked[i]) {
                    resultPaths.add(paths.get(i));
                }
            }
            for (SingleImageModel image : images) {
                // Every model gets isPicked set, and each returned model has it true. A picked
                // path that matches no model comes back only in photo_path.
                image.isPicked = resultPaths.contains(image.path);
                if (image.isPicked) {
                    resultImages.add(image);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("photo_path", resultPaths);
            intent.putExtra("choose_pic_from_list", resultImages);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Back, or any other clicked view, closes without setResult, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Hands each page's ImageView to ImageCache.getBitmap as the extra argument, and
     * onBitmapLoaded reads it back as args[0] to show the loaded bitmap.
     */
    private class BigImageAdapter extends PagerAdapter implements ImageCache.BitmapCallback {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PickBigImagesActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = paths.get(position);
            // Registered as pending here and paired with removePendingPath in destroyItem when the
            // pager drops the page.
            ImageCache.getInstance().addPendingPath(path);
            // 宽高为0时按屏幕宽度读取原图
            image.setImageBitmap(ImageCache.getInstance().getBitmap(PickBigImagesActivity.this, path, 0, 0, this, image));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageCache.getInstance().removePendingPath(paths.get(position));
            container.removeView((View) object);
        }

        /**
         * No tag check is needed here, because each page gets a newly created view and never a
         * recycled one.
         */
        @Override
        public void onBitmapLoaded(Bitmap bitmap, String path, Object... args) {
            ((ImageView) args[0]).setImageBitmap(bitmap);
        }
    }
}
