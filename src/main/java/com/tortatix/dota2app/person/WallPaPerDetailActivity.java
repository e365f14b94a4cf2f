/*
 * Shows one wallpaper and lets the user save it, set it as home or lock screen wallpaper, view its
 * description or share it. The tapped bean arrives as a Serializable intent extra and is copied
 * into the fragment's arguments. In init(), selectResolution picks the 640, 1080 or 1536 wide
 * variant nearest the screen width and writes its URL, pixel size and byte size into the bean.
 * Saving and both wallpaper actions download that URL through ImageLoader2, show progress on the
 * ProgressWheel and report the outcome by toast.
 */
package com.tortatix.dota2app.person;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvetro.ui.ToastManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.provider.PopupManager;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.ProgressWheel;
import com.tortatix.dota2app.person.bean.WallPaPerInfo;

import java.io.IOException;
import java.lang.reflect.Method;

public class WallPaPerDetailActivity extends FragmentHoldActivity<WallPaPerDetailActivity.WallDetailFragment> {
    @Override
    protected Class<WallDetailFragment> getFragmentClass() {
        return WallDetailFragment.class;
    }

    @Override
    protected void initFragment(WallDetailFragment fragment) {
        // Uses the same key as createIntent and init; the three must match or init reads null.
        Bundle args = new Bundle();
        args.putSerializable("bundle_wall_paper", getIntent().getSerializableExtra("bundle_wall_paper"));
        fragment.setArguments(args);
    }

    public static Intent createIntent(Context context, WallPaPerInfo.WallPaPerBean wallPaPerBean) {
        Intent intent = new Intent(context, WallPaPerDetailActivity.class);
        intent.putExtra("bundle_wall_paper", wallPaPerBean);
        return intent;
    }


    public static class WallDetailFragment extends BaseFragment implements View.OnClickListener {

        @ViewId(value = R.id.img_layout)
        private ImageView imgLayout;

        @ViewId(value = R.id.desc_btn)
        private ImageView descBtn;
        @ViewId(value = R.id.layout_btn)
        LinearLayout layoutBtn;
        @ViewId(value = R.id.back_btn)
        private ImageView backBtn;
        @ViewId(value = R.id.load_btn)
        private ImageView loadBtn;
        @ViewId(value = R.id.preview_btn)
        private ImageView previewBtn;
        @ViewId(value = R.id.share_btn)
        private ImageView shareBtn;
        @ViewId(value = R.id.progressWheel)
        private ProgressWheel progressWheel;

        /**
         * Set in init from the arguments, then rewritten by selectResolution; every action reads
         * fileUrl and fileLW from it.
         */
        WallPaPerInfo.WallPaPerBean wallPaper;


        /**
         * Obtained at the end of bindListeners; the click handlers rely on it being set.
         */
        PopupManager popupManager;
        private WallpaperDescPopup descDialog;
        private WallpaperPreviewPopup previewDialog;
        /**
         * When set, getImageSize returns it instead of the size parsed from fileLW.
         */
        ImageSize imageSize;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_img_detail;
        }


        @Override
        protected void init() {
            ViewInjector.injectViews(this, getView());
            wallPaper = (WallPaPerInfo.WallPaPerBean) getArguments().getSerializable("bundle_wall_paper");
            // Must run before anything reads fileUrl, fileLW or fileBytes, because it is what
            // fills them.
            selectResolution(wallPaper);
            getTopView().setTitleText(wallPaper.filename);


            bindListeners();


        }

        @Override
        public void onResume() {
            super.onResume();
            // Resets ShareHelper's sharing state each time this screen resumes.
            ShareHelper.getInstance(getActivity()).resetSharing();
        }

        private void bindListeners() {
            // The thumbnail is what is displayed here; only save, share and the wallpaper actions
            // use the selected full file.
            ImageLoader2.displayImage(wallPaper.thumbnail, imgLayout,getActivity());

            imgLayout.setOnClickListener(this);
            backBtn.setOnClickListener(this);
            descBtn.setOnClickListener(this);
            loadBtn.setOnClickListener(this);
            previewBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);

            popupManager = PopupManager.getInstance(getActivity());
        }

        @Override
        public void onFailRequest() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    getActivity().finish();
                    break;
                case R.id.desc_btn:

                    // The popup is built once and reused; PopupManager.getPopup wraps it and
                    // anchors it to the image.
                    if (descDialog == null) {
                        descDialog = new WallpaperDescPopup(wallPaper);
                    }
                    popupManager.getPopup(descDialog).show(imgLayout);
                    break;
                case R.id.load_btn:
                    saveImage();
                    break;
                case R.id.preview_btn:
                    showPreviewDialog();
                    break;
                case R.id.share_btn:
                    // Passes the selected file URL, the thumbnail, and the file name for each of
                    // the other four arguments.
                    ShareHelper.getInstance(getActivity())
                            .shareContent(wallPaper.fileUrl, wallPaper.thumbnail, wallPaper.filename, wallPaper.filename, wallPaper.filename, wallPaper.filename);
                    break;

            }
        }

        /**
         * Each choice in the preview popup starts the wallpaper download and then hides the popup,
         * while loading goes on behind it.
         */
        private void showPreviewDialog() {
            if (previewDialog == null) {
                previewDialog = new WallpaperPreviewPopup(new WallpaperPreviewPopup.PreviewActionListener() {
                    @Override
                    public void onLockClick() {
                        setLockWallpaper();
                        popupManager.getPopup(previewDialog).hide();
                    }

                    @Override
                    public void onWallpaperClick() {
                        setDesktopWallpaper();
                        popupManager.getPopup(previewDialog).hide();
                    }
                });
            }
            popupManager.getPopup(previewDialog).show(imgLayout);
        }

        private void saveImage() {
            // fileLW has the form written by selectResolution: "1080 * 1920" splits on * into
            // "1080 " and " 1920", which trim to 1080 and 1920, the target size for the download.
            String[] wh = wallPaper.fileLW.split("\\*");
            int ww = Integer.valueOf(wh[0].trim());
            int hh = Integer.valueOf(wh[1].trim());

            ImageLoader2.loadImage(wallPaper.fileUrl, new ImageSize(ww, hh),getActivity(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressWheel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    progressWheel.setVisibility(View.GONE);
                    ToastManager.getInstance(getActivity()).showToast("图片保存失败！", false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Saves only while the activity is present and not finishing, since saveBitmap
                    // and addToGallery need it.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        String path = ImageLoader2.saveBitmap(getActivity(), ImageLoader2.getFileName(wallPaper.fileUrl), loadedImage);
                        // An empty path from saveBitmap is treated as a failed write; only a saved
                        // file is added to the gallery, under the name taken from the URL.
                        if (!TextUtils.isEmpty(path)) {
                            ImageLoader2.addToGallery(getActivity(), path, ImageLoader2.getFileName(wallPaper.fileUrl));
                            ToastManager.getInstance(getActivity()).showToast("图片已保存！", false);
                        } else {
                            ToastManager.getInstance(getActivity()).showToast("图片保存失败！", false);
                        }
                        progressWheel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // The wheel takes degrees and the label takes a percentage: 50 of 200 gives 50
                    // * 360 / 200 = 90 and "25%". Multiplying before dividing keeps the integer
                    // result from rounding to 0.
                    progressWheel.setProgress(current * 360 / total);
                    progressWheel.setText((100 * current / total) + "%");
                }
            });

        }

        public void setDesktopWallpaper() {
            // Downloads at getImageSize() and passes the bitmap to WallpaperManager; an
            // IOException from that is reported by toast and does not propagate.
            ImageLoader2.loadImage(wallPaper.fileUrl,getImageSize(), getActivity(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressWheel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressWheel.setVisibility(View.GONE);
                    ToastManager.getInstance(getActivity()).showToast("壁纸设置失败！", false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Skips setting the wallpaper once the fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        setWallpaperBitmap(loadedImage);
                        ToastManager.getInstance(getActivity()).showToast("桌面壁纸设置完成！", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastManager.getInstance(getActivity()).showToast("壁纸设置失败！", false);
                    }
                    progressWheel.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    progressWheel.setProgress(current * 360 / total);
                    progressWheel.setText((100 * current / total) + "%");
                }
            });


        }

        public ImageSize getImageSize() {
            // fileLW is parsed on every call, even when imageSize is set, so it must be in "W * H"
            // form either way.
            String[] wh = wallPaper.fileLW.split("\\*");
            int ww = Integer.valueOf(wh[0].trim());
            int hh = Integer.valueOf(wh[1].trim());
            return imageSize == null ? new ImageSize(ww, hh) : imageSize;
        }


        public void setWallpaperBitmap(Bitmap bitmap) throws IOException {
            // Replaces the home screen wallpaper; WallpaperManager.setBitmap can throw
            // IOException, which setDesktopWallpaper catches.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
            wallpaperManager.setBitmap(bitmap);
        }

        // Lock screen wallpaper is set through a vendor method looked up by reflection
        private void setLockWallpaperBitmap(Bitmap bitmap) throws Exception {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
            // getMethod throws NoSuchMethodException when this WallpaperManager class has no such
            // public method.
            Method setBitmapToLockWallpaper = wallpaperManager.getClass().getMethod("setBitmapToLockWallpaper", Bitmap.class);
            setBitmapToLockWallpaper.invoke(wallpaperManager, bitmap);
        }

        public void setLockWallpaper() {
            // Same download as setDesktopWallpaper. Any exception from the reflective call,
            // whether the method is missing or it throws (wrapped in InvocationTargetException),
            // leads to the toast suggesting the desktop wallpaper instead.
            ImageLoader2.loadImage(wallPaper.fileUrl, getImageSize(), getActivity(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressWheel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressWheel.setVisibility(View.GONE);
                    ToastManager.getInstance(getActivity()).showToast("锁屏壁纸设置失败！", false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        setLockWallpaperBitmap(loadedImage);
                        ToastManager.getInstance(getActivity()).showToast("锁屏壁纸设置完成！", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastManager.getInstance(getActivity()).showToast("当前手机不支持锁屏壁纸\n可以试试桌面壁纸哦！", false);
                    }
                    progressWheel.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    progressWheel.setProgress(current * 360 / total);
                    progressWheel.setText((100 * current / total) + "%");
                }
            });
        }

        private void setFullScreen(boolean isFullScreen) {
            if (isFullScreen) {
                layoutBtn.setVisibility(View.GONE);
                getTopView().setVisibility(View.GONE);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                layoutBtn.setVisibility(View.VISIBLE);
                getTopView().setVisibility(View.VISIBLE);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }


        public void selectResolution(WallPaPerInfo.WallPaPerBean wallPaper) {
            // A null bean is left as it is.
            if (wallPaper != null) {
                int width = ScreenUtils.getScreenWidth(getActivity());

                // The search starts at 640 with its own distance, and only a strictly closer width
                // replaces it, so ties stay on the smaller width. Width 720: distances 80, 360,
                // 816 keep 640. Width 1440: 800, 360, 96 choose 1536. Width 860: 220 and 220 stay
                // on 640.
                int[] resolutions = new int[]{640, 1080, 1536};
                int compareWidth = 640;

                int dif = Math.abs(width - 640);
                for (int i = 0; i < resolutions.length; i++) {
                    if (Math.abs(resolutions[i] - width) < dif) {
                        compareWidth = resolutions[i];
                        dif = Math.abs(resolutions[i] - width);
                    }
                }


                // filesize is read by index in the order 640, 1080, 1536. The chosen width also
                // sets the URL and the "W * H" string that saveImage and getImageSize parse.
                String[] fileSizes = wallPaper.filesize.toString().trim().split(",");
                switch (compareWidth) {
                    case 640:
                        wallPaper.fileBytes = fileSizes[0];
                        wallPaper.fileLW = "640 * 960";
                        wallPaper.fileUrl = wallPaper.iPhone640;
                        break;
                    case 1080:
                        wallPaper.fileBytes = fileSizes[1];
                        wallPaper.fileLW = "1080 * 1920";
                        wallPaper.fileUrl = wallPaper.iPhone1080;
                        break;
                    case 1536:
                        wallPaper.fileBytes = fileSizes[2];
                        wallPaper.fileLW = "1536 * 2048";
                        wallPaper.fileUrl = wallPaper.iPad2048;
                        break;
                }
            }
        }


    }
}
