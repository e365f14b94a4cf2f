/*
 * Shows a pager of full-size images that opens on the image the caller picked, with a page
 * counter, a back button and a button that saves the current image. createIntent puts the chosen
 * address and the complete list into the intent. onCreate reads them, injects the layout and the
 * annotated views, and only then wires up the pager and buttons. The counter is rewritten on every
 * page change. The save button downloads the current pager item, writes it to a file and adds that
 * file to the gallery.
 */
package com.tortatix.dota2app.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseActivity;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全图片显示 Activity。只显示当前图片和底部图片索引。
 */
@ViewId(value = R.layout.activity_full_image)
public class FullImageActivity extends BaseActivity {

    BitmapCallback bitmapCallback;

    /**
     * 图片列表
     */
    private List<String> imageUrls = null;

    /**
     * 需要显示的图片地址
     */
    private String fullImageUrl = null;

    /**
     * Stays -1 until the user changes page. The save button reads the pager's current item instead
     * of this field.
     */
    private int currentIndex = -1;

    /**
     * 显示图片列表
     */
    @ViewId(value = R.id.full_image_view_pager)
    private PhotoViewPager viewPager;

    /**
     * 当前帧数。如1/3，表示共3帧，这是第1帧。
     */
    @ViewId(value = R.id.full_image_count_text)
    private TextView countText;

    /**
     * 左上返回按钮。
     */
    @ViewId(value = R.id.full_image_back_img)
    private ImageView backButton;

    @ViewId(value = R.id.btn_load)
    private ImageView loadButton;

    /**
     * 加载界面
     */
    private LoadingHelper loadingHelper;

    /**
     * 启动Intent
     *
     * @param context      上下文
     * @param fullImageUrl 选取的URL
     * @param imgList      全部的图片列表
     */
    public static Intent createIntent(Context context, String fullImageUrl, List<String> imgList) {
        Intent intent = new Intent();
        intent.setClass(context, FullImageActivity.class);
        intent.putExtra("full_image_url", fullImageUrl);
        // The list is cast to ArrayList, so callers must pass an ArrayList or null.
        // DetailWebViewFragment passes its imageUrls field.
        intent.putStringArrayListExtra("full_image_list", (ArrayList<String>) imgList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras must come before initViews. applyTheme injects the layout and the @ViewId
        // fields that initViews uses, so it must also run first.
        readExtras();
        applyTheme();
        initViews();
    }

    private void initViews() {
        // The pager chooses its starting item from fullImageUrl. All three drawables are the same
        // placeholder.
        viewPager.setData(this, imageUrls, fullImageUrl, R.drawable.default140x140, R.drawable.default140x140, R.drawable.default140x140);
        // The item index is zero-based, so the first of three images shows 1/3. The intent must
        // carry the list, because its size is read here.
        countText.setText(viewPager.getCurrentItem() + 1 + "/" + imageUrls.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;

                countText.setText(currentIndex + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullImageActivity.this.finish();
            }
        });

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves whichever item the pager shows when the button is pressed. Toasts mark the
                // start of the download and, after onLoadingComplete, the save.
                ImageLoader2.loadImage(imageUrls.get(viewPager.getCurrentItem()), getApplicationContext(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        ToastManager.getInstance(FullImageActivity.this.getApplicationContext()).showToast("下载中...", false);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The file is added to the gallery only when saveBitmap returns a
                        // non-empty path.
                        String path = ImageLoader2.saveBitmap(getApplicationContext(), ImageLoader2.getFileName(imageUri), loadedImage);
                        if (!TextUtils.isEmpty(path)) {
                            ImageLoader2.addToGallery(getApplicationContext(), path, ImageLoader2.getFileName(imageUri));
                        }
                        ToastManager.getInstance(FullImageActivity.this.getApplicationContext()).showToast("图片已保存！", false);
                    }
                });
            }
        });
    }

    private void readExtras() {
        fullImageUrl = getStringExtraOrEmpty("full_image_url");
        // The list stored by putStringArrayListExtra is read back through getSerializableExtra,
        // which works because the stored value is an ArrayList.
        imageUrls = (List<String>) getIntent().getSerializableExtra("full_image_list");
    }

    private String getStringExtraOrEmpty(String bundleArgumentKey) {
        // Returns an empty string rather than null when the key is absent.
        return getIntent().hasExtra(bundleArgumentKey) ? getIntent().getStringExtra(bundleArgumentKey) : "";
    }

    private void applyTheme() {
        // Sets the layout named by the class-level @ViewId and fills each annotated field from it.
        ViewInjector.injectLayout(this, this);
    }

    private void initLoadingHelper() {
        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        loadingHelper.onCreateView(LayoutInflater.from(this), viewPager);
    }

    /**
     * 由callback给回.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

}
