/*
 * Hosts the screen for writing and sending a feedback entry: title, content, contact and up to
 * nine photos. A grid click opens either the picker for new photos or the big-image browser for
 * existing ones. Their results update photoPaths and selectedImages, and refreshPhotoGrid copies
 * photoPaths into the grid adapter. Delete taps come back as REFRESH_DELETE_PHOTO events while the
 * fragment is registered, between onCreate and onDestroy. The submit button validates the fields,
 * then a RequestTask compresses and uploads the photos, deletes the compressed copies and saves
 * the feedback with the joined picture URLs.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.syvetro.ui.ToastManager;
import com.syvetro.util.StringUtils;
import com.tortatix.album.ImageCache;
import com.tortatix.album.PickBigImagesActivity;
import com.tortatix.album.PickOrTakeImageActivity;
import com.tortatix.album.SingleImageModel;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.FileUtil;
import com.tortatix.dota2app.common.util.ImageCompressor;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishFeedbackActivity extends FragmentHoldActivity<PublishFeedbackActivity.PublishFeedbackFragment> {

    @Override
    protected void initFragment(PublishFeedbackFragment fragment) {
    }

    @Override
    protected Class<PublishFeedbackFragment> getFragmentClass() {
        return PublishFeedbackFragment.class;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, PublishFeedbackActivity.class);
    }

    /**
     * Holds all form state and logic; the activity only names it as the fragment class to host.
     */
    public static class PublishFeedbackFragment extends BaseFragment {
        @ViewId(R.id.post_title)
        private EditText titleInput;
        @ViewId(R.id.post_content)
        private EditText contentInput;
        @ViewId(R.id.post_contact)
        private EditText contactInput;
        @ViewId(R.id.post_image_grid)
        private GridView imageGrid;
        private Context context;
        //选中的图片地址
        private ArrayList<String> photoPaths = new ArrayList<String>();
        /**
         * Image models passed to the big-image browser and returned by it, kept alongside
         * photoPaths.
         */
        private ArrayList<SingleImageModel> selectedImages = new ArrayList<SingleImageModel>();
        private static final int REQUEST_PICK_PHOTO = 0x3E9;
        /**
         * Limit shared by the grid click and the picker request: with three photos chosen, the
         * picker may add six more.
         */
        private static final int MAX_PHOTO_COUNT = 9;
        private PhotoGridAdapter photoAdapter;
        //意见反馈的标题和内容和联系方式
        private String title;
        private String content;
        private String contact;
        /**
         * Created on the first submit and reused for later ones.
         */
        private LoadingDialog loadingDialog = null;

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_publish_feedback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // Only result code 100 with data is taken from the picker. Its paths are
                    // appended, so earlier picks stay.
                    if (resultCode == 100 && data != null) {
                        ArrayList<String> tempPhotoPaths = (ArrayList<String>) data
                                .getSerializableExtra("photo_path");
                        photoPaths.addAll(tempPhotoPaths);
                        refreshPhotoGrid();
                        selectedImages.addAll((ArrayList<SingleImageModel>) data.getSerializableExtra("choose_pic_from_list"));
                    }
                    break;
                // The browser returns the whole edited selection, so both lists are replaced
                // rather than appended. The image cache that was shrunk before launch is restored
                // whatever the result.
                case 0x02:// browser return result
                    ImageCache.getInstance().restoreCacheSize();
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        photoPaths = (ArrayList<String>) data
                                .getSerializableExtra("photo_path");
                        selectedImages = (ArrayList<SingleImageModel>) data.getSerializableExtra("choose_pic_from_list");
                        refreshPhotoGrid();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Rebuilds the adapter contents from photoPaths; nothing happens while photoAdapter is
         * still null, before setupPhotoGrid.
         */
        private void refreshPhotoGrid() {
            if (photoAdapter != null) {
                photoAdapter.clearData();
                photoAdapter.appendItems(photoPaths);
            }
        }

        @Override
        protected void init() {
            // Views must be injected before the setup methods read titleInput and imageGrid.
            ViewInjector.injectViews(this, getView());
            context = getActivity();
            setupTopBar();
            setupPhotoGrid();
        }

        /**
         * Upload paths produced by compressPhotos, one per photo and index-aligned with
         * photoPaths.
         */
        ArrayList<String> compressedPaths = new ArrayList<String>();

        private void setupTopBar() {
            getTopView().setVisibility(View.VISIBLE);
            getTopView().setTitleText(getString(R.string.publish_feedback))//
                    .setBackImageVisibility(View.VISIBLE)//
                    .setBackImageClick(getTopView().getDefaultListener())//
                    .setNextImageVisibility(View.VISIBLE)//
                    .setNextImage(R.drawable.feed_submit)//
                    .setNextImageClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The checks run in order: title, then content, then contact. The
                            // first failing field shows its toast and stops the chain; for
                            // example, a three-character title fails even when the other fields
                            // are filled.
                            title = titleInput.getText().toString();
                            //校验
                            if (!StringUtils.isEmpty(title) && title.length() >= 4) {
                                content = contentInput.getText().toString();
                                if (!StringUtils.isEmpty(content) && content.length() >= 10) {
                                    contact = contactInput.getText().toString();
                                    if (!StringUtils.isEmpty(contact)) {
                                        submitFeedback();
                                    } else {
                                        ToastManager.getInstance(context).showToast(getString(R.string.contact_not_empty), false);
                                    }
                                } else {
                                    ToastManager.getInstance(context).showToast(getString(R.string.content_too_less), false);
                                }
                            } else {
                                ToastManager.getInstance(context).showToast(getString(R.string.title_too_less), false);
                            }
                        }
                    });
        }

        /**
         * Runs the upload and save through a RequestTask. onStartCallBack shows the loading
         * dialog, onRequest does the compression, upload and save and returns the save result, and
         * onSuccess or onFail closes the dialog and reports.
         */
        private void submitFeedback() {
            new RequestTask<String>(context, getLoadingHelper(), new RequestTask.RequestCallback<String>() {

                @Override
                public Result<String> onRequest() {
                    //先压缩图片
                    compressPhotos();

                    //上传图片
                    String compressedUrl = "";
                    // The same user id goes with the picture upload and with the saved feedback.
                    String feedbackId = AuthManager.getInstance(getActivity()).getUser173Id();
                    if (compressedPaths != null && compressedPaths.size() > 0) {

                        Result<List<String>> uploadResult = new JewBoxDownloader(context).uploadSuggestionPics(feedbackId, compressedPaths);
                        // A null, nonzero-code or empty upload result stops before saving and
                        // returns code -1 with the upload-error message.
                        if (uploadResult == null || uploadResult.getCode() != 0 || uploadResult.getResult() == null || uploadResult.getResult().size() <= 0) {
                            Result<String> errorResult = new Result<String>();
                            errorResult.setCode(-1);
                            errorResult.setMessage(getString(R.string.error_upload_photo));
                            return errorResult;
                        }
                        // Joins the returned URLs with commas, then trims the trailing one, so a
                        // and b become a,b. Without photos the string stays empty.
                        for (String path : uploadResult.getResult()) {
                            compressedUrl += path + ",";
                        }
                        compressedUrl = compressedUrl.substring(0, compressedUrl.length() - 1);
                    }
                    //上传完成后清理app目录里的压缩图片
                    if (compressedPaths != null && compressedPaths.size() > 0) {
                        for (String path : compressedPaths) {
                            // Only paths containing the app image directory are deleted, so
                            // originals that were added unchanged are kept.
                            if (!StringUtils.isEmpty(path) && path.contains("dota2app/image/")) {
                                FileUtil.deleteFile(path);
                            }
                        }
                        compressedPaths.clear();
                    }

                    // The title is cut to 30 characters and the content to 1000; a 45-character
                    // title is sent as its first 30.
                    Result<String> result = new JewBoxDownloader(context).saveSuggestion(feedbackId, "3", title.substring(0, title.length() <= 30 ? title.length() : 30), content.substring(0, content.length() <= 1000 ? content.length() : 1000), contact, compressedUrl);

                    return result;
                }

                @Override
                public void onSuccess(Result<String> result) {
                    // Closes the dialog shown in onStartCallBack before reporting.
                    loadingDialog.close();
                    // Code 0 means saved: the list screen is told to refresh through
                    // REFRESH_FEEDBACK_LIST and the form closes. Any other code shows the server
                    // message and keeps the form open.
                    if (result != null && result.getCode() == 0) {
                        EventBus.getDefault().post(new Event<String>(EventType.REFRESH_FEEDBACK_LIST));
                        ToastManager.getInstance(getActivity()).showToast(result.getMessage(), false);
                        getActivity().finish();
                    } else {
                        ToastManager.getInstance(getActivity()).showToast(result.getMessage(), false);
                    }
                }

                @Override
                public boolean onStartCallBack() {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity());
                    }
                    loadingDialog.show();
                    return false;
                }

                @Override
                public void onFinishCallBack() {

                }

                @Override
                public void onFail(Result<String> result) {
                    loadingDialog.close();
                    // Falls back to the default retry text when the result carries no message.
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        ToastManager.getInstance(context).showToast(result.getMessage(), false);
                    } else {
                        ToastManager.getInstance(context).showToast(getString(R.string.result_error_default_retry_tips), false);
                    }
                }
            }).execute();
        }


        /**
         * Appends one entry to compressedPaths per photo, in photoPaths order. It clears the list
         * first.
         */
        private void compressPhotos() {
            compressedPaths.clear();
            //压缩图片，结果放入compressedPaths
            if (photoPaths != null && photoPaths.size() >= 1) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    //先获取原图大小(这里的文件夹路径实际是图片的绝对路径)
                    long fileSize = FileUtil.getFileSize(new File(path));
                    //小于500KB用原图，小于3MB按屏幕尺寸压缩，否则按屏幕尺寸的3/4压缩
                    if (fileSize < 512000L) {
                        compressedPaths.add(path);
                    } else if (fileSize < 3145728L) {
                        //拿压缩后的图片地址
                        String compressURL = ImageCompressor.compressToFile(ImageCompressor.decodeScaledBitmap(path, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)), Bitmap.CompressFormat.JPEG, 80, context);
                        compressedPaths.add(compressURL);
                    } else {
                        //拿压缩后的图片地址
                        String compressURL = ImageCompressor.compressToFile(ImageCompressor.decodeScaledBitmap(path, ScreenUtils.getScreenWidth(context) / 4 * 3, ScreenUtils.getScreenHeight(context) / 4 * 3), Bitmap.CompressFormat.JPEG, 70, context);
                        compressedPaths.add(compressURL);
                    }
                }
            }

        }

        /**
         * The click handler splits on position: indexes below photoPaths.size() are photos and
         * open the browser, and the trailing cell is the add cell.
         */
        private void setupPhotoGrid() {
            photoAdapter = new PhotoGridAdapter(context);
            imageGrid.setAdapter(photoAdapter);
            photoAdapter.setItems(photoPaths);
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (position < photoPaths.size()) {
                        Intent intent = new Intent();
                        intent.setClass(context, PickBigImagesActivity.class);
                        intent.putExtra("extra_data", selectedImages);//已选图片
                        intent.putExtra("extra_pick_data", photoPaths);
                        intent.putExtra("extra_current_pic", position);//当前图片索引
                        // The browser gets the number of free slots, for example 9 - 4 = 5, along
                        // with the total limit.
                        intent.putExtra("extra_last_pic", MAX_PHOTO_COUNT - photoPaths.size());
                        intent.putExtra("extra_total_pic", MAX_PHOTO_COUNT);
                        startActivityForResult(intent, 0x02);
                        // Shrinks the image cache while the browser is open; the 0x02 result
                        // branch restores it.
                        ImageCache.getInstance().shrinkCache();
                    } else if (photoPaths.size() == MAX_PHOTO_COUNT) {
                        ToastManager.getInstance(context).showToast(String.format(getString(R.string.upload_photo_max), MAX_PHOTO_COUNT), false);
                    } else {
                        startActivityForResult(PickOrTakeImageActivity.getStartIntent(context,
                                MAX_PHOTO_COUNT - photoPaths.size()), REQUEST_PICK_PHOTO);
                    }
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registering lets onEventMainThread receive delete events from PhotoGridAdapter;
            // onDestroy unregisters.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        public void onEventMainThread(Event event) {
            if (event.getType() == EventType.REFRESH_DELETE_PHOTO) {
                // Assigning to an int makes the remove below drop by index, not by object. The
                // same index addresses compressedPaths, because compressPhotos appends one entry
                // per photo in order.
                int position = (Integer) event.getData();
                photoPaths.remove(position);
                refreshPhotoGrid();

                // The list holds entries only after a submit has compressed photos and returned
                // before the cleanup step, for example on an upload error. In that case the
                // deleted photo's compressed copy is removed as well.
                if (compressedPaths != null && compressedPaths.size() > 0) {
                    String compressedPath = compressedPaths.get(position);
                    if (!StringUtils.isEmpty(compressedPath) && compressedPath.contains("dota2app/image/")) {
                        FileUtil.deleteFile(compressedPath);
                    }
                    compressedPaths.remove(position);
                }
            }
        }

        @Override
        public void onFailRequest() {
        }
    }
}
