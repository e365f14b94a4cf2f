/*
 * Shows the DownloadController's tasks in a two-column grid, with each cell giving one VideoTask's
 * name, thumbnail, run-state text and loaded megabytes. Controller callbacks either patch the
 * matching visible cell in place (progress and state changes) or reload the whole list from
 * getAllTasks (completion and idle). Outside edit mode, a tap sends a start or cancel to the
 * controller and blocks further taps for 2.2 s through mHandler. In edit mode a tap toggles
 * selection, and deleteSelected removes the selected tasks on an AsyncTask behind a loading
 * dialog. Run-state codes 0, 1, 2 and 4 map to waiting, loading, paused and interrupted texts,
 * while 3 leaves the text unchanged.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.net.NetworkUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.GridAdapter;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.download.manager.DownloadCallback;
import com.tortatix.dota2app.download.manager.DownloadController;
import com.tortatix.dota2app.download.manager.StateListener;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheFragment extends VideoManagerFragment {
    public String LOG_TAG = VideoCacheFragment.class.getSimpleName();
    private final int MSG_ALLOW_CLICK = 0x01;
    private final int MSG_ITEM_RUN_STATE = 0x02;
    /**
     * Gate for grid taps: false until init completes, cleared by each non-edit tap and set again
     * by MSG_ALLOW_CLICK.
     */
    private boolean mClickEnabled = false;

    private DownloadController mDownloadManager;
    private LoadingDialog mLoadingDialog;
    VideoCacheAdapter mAdapter;
    private DownloadCallback mDownloadListener;

    @Override
    protected void init() {
        super.init();
        initGridListener();
        initDownloadManager();
        refreshData();
        mClickEnabled = true;
    }


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment, which is where the delayed MSG_ALLOW_CLICK arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALLOW_CLICK:
                    mClickEnabled = true;
                    Log.e(LOG_TAG, "allow to click item");
                    break;
                case MSG_ITEM_RUN_STATE:
                    Log.e(LOG_TAG, "allow to click itemRunState" + ":" + msg.what);
                    onRunStateChanged(msg.obj.toString(), msg.what);
                    mClickEnabled = true;
                    break;
            }
        }
    };

    private void initDownloadManager() {
        initDownloadListener();
        mDownloadManager = DownloadController.getInstance(getActivity());
        mDownloadManager.addCallback(mDownloadListener);
        // onIdle reloads the full list from the controller so the grid catches up once queued work
        // ends; onDestroyView clears this listener.
        mDownloadManager.setListener(new StateListener() {
            @Override
            public void onIdle() {
                refreshData();
            }

            @Override
            public void onBusy() {

            }
        });

    }

    /**
     * Maps controller events to run-state codes: waiting 0, started 1, paused and cancelled 2,
     * failed 4. Progress patches only the visible count; completion sets the red dot, reloads this
     * list and asks the host activity to refresh its completed list.
     */
    public void initDownloadListener() {
        mDownloadListener = new DownloadCallback() {
            @Override
            public void onAdded(String vid) {
            }

            @Override
            public void onCompleted(String vid) {
                showCompleteRedDot();
                refreshData();
                ((VideoLoadActivity) getActivity()).refreshCompletedList();
            }

            @Override
            public void onProgress(String vid, long fileSize, long fileTotalSize) {
                updateProgress(vid, fileSize, fileTotalSize);
            }

            @Override
            public void onFailed(String vid) {
                onRunStateChanged(vid, 4);
            }

            @Override
            public void onWaiting(String vid) {
                onRunStateChanged(vid, 0);
            }

            @Override
            public void onStarted(String vid) {
                onRunStateChanged(vid, 1);
            }

            @Override
            public void onPaused(String vid) {
                onRunStateChanged(vid, 2);
            }

            @Override
            public void onCancelled(String vid) {
                onRunStateChanged(vid, 2);
            }
        };
    }

    private void showCompleteRedDot() {
        VideoLoadActivity activity = (VideoLoadActivity) getActivity();
        if (activity != null) {
            // The red-dot flag is stored in AppPrefs as well as shown, and both steps are skipped
            // when the fragment is detached.
            AppPrefs.getInstance().putBoolean("reddot_video_complete", true);
            activity.setRedDotVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the state listener keeps onIdle from reloading a grid whose view has been
        // destroyed.
        mDownloadManager.startDispatcher();
        mDownloadManager.setListener(null);
    }

    private void initGridListener() {
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mClickEnabled) {
                    Log.e(LOG_TAG, "not allow to click item");
                    return;
                }
                VideoTask bean = (VideoTask) parent.getAdapter().getItem(position);
                ViewHolder holder = (ViewHolder) view.getTag();
                // In edit mode only the tapped cell is redrawn through updateSelection, and the
                // click gate is left as it is.
                if (editMode) {
                    // 编辑模式下， 改变选中状态
                    bean.selected = !bean.selected;
                    updateSelection(bean, holder);
                } else {
                    mClickEnabled = false;
                    // Waiting (0), paused (2) and interrupted (4) go through pauseTask, which
                    // calls the controller's startTask; loading (1) goes through startTask, which
                    // calls cancelTask; 3 sends nothing but still blocks taps.
                    switch (bean.run_state) {
                        case 0:
                            Log.e(LOG_TAG, "on click WAITING ");
                            pauseTask(bean);
                            break;
                        case 1:
                            Log.e(LOG_TAG, "on click LOADING ");
                            startTask(bean);
                            break;
                        case 2:
                        case 4:
                            Log.e(LOG_TAG, "on click PAUSE ");
                            pauseTask(bean);
                            break;
                        case 3:
                            break;
                    }
                    Log.e(LOG_TAG, "not allow to click item");
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ALLOW_CLICK;
                    // Taps are allowed again after 2200 ms whatever the controller reports, so a
                    // rapid double tap cannot send two commands for one task.
                    mHandler.sendMessageDelayed(msg, 2200);
                }
            }
        });
    }

    @Override
    public void selectAll() {
        super.selectAll();
        // Selection is kept on the VideoTask objects; onEditModeChanged then calls
        // notifyDataSetChanged so every cell rebinds and updateSelection shows or hides its icon.
        for (VideoTask bean : mAdapter.getItems()) {
            bean.selected = true;
        }
        onEditModeChanged();
    }

    @Override
    public void cancelSelectAll() {
        super.cancelSelectAll();
        for (VideoTask bean : mAdapter.getItems()) {
            bean.selected = false;
        }
        onEditModeChanged();
    }

    @Override
    public void refreshData() {
        loadVideoList();
    }

    @Override
    protected BaseListAdapter<VideoTask> getAdapter() {
        return mAdapter;
    }

    public void setVideoList(List<VideoTask> data) {
        if (mAdapter == null) {
            // Created once, on first use, with width 128, height 96 and gap 2, then reused; a null
            // or empty list clears the adapter rather than replacing it.
            mAdapter = new VideoCacheAdapter(getActivity(), 128, 96, 2);
            gridView.setAdapter(mAdapter);
        }

        if (data != null && data.size() > 0) {
            mAdapter.setItems(data);
        } else {
            mAdapter.clearData();
        }
    }

    public void loadVideoList() {
        List<VideoTask> data = mDownloadManager.getAllTasks();
        setVideoList(data);
        // With zero items the retry view shows the empty-list message; otherwise the grid content
        // is shown.
        if (mAdapter.getCount() == 0) {
            getLoadingHelper().showRetryView("无正缓存的视频");
        } else {
            getLoadingHelper().showContentView();
        }


    }

    public void updateProgress(String vid, long loadedFileSize, long fileSize) {
        // Progress is dropped in edit mode and for off-screen cells; a later rebind reads
        // loadedFileSize from the VideoTask itself.
        if (!editMode) {
            ViewHolder holder = findViewHolder(vid);
            if (holder != null) {
                updateCount(holder, loadedFileSize, fileSize);
            }
        }
    }

    /**
     * Finds the task by vid with a linear scan and returns a holder only when its cell is on
     * screen. Example: with first visible position 6, a task at position 8 gives child index 2; a
     * missing vid or an off-screen position gives null.
     */
    private ViewHolder findViewHolder(String vid) {
        ViewHolder holder = null;
        List<VideoTask> beans = mAdapter.getItems();
        if (beans != null && beans.size() > 0) {
            int position = -1;
            for (int i = 0; i < beans.size(); i ++) {
                if (beans.get(i).vid.equals(vid)) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                int lastVisiblePos = gridView.getLastVisiblePosition();
                int firstVisiblePos = gridView.getFirstVisiblePosition();

                if (position >= firstVisiblePos && position <= lastVisiblePos) {
                    View positionView = gridView.getChildAt(position - firstVisiblePos);
                    holder = (ViewHolder) positionView.getTag();
                }
            }
        }

        return holder;
    }

    @Override
    protected void onEditModeChanged() {
        super.onEditModeChanged();
        mAdapter.notifyDataSetChanged();
    }

    private void onRunStateChanged(String vid, int run_state) {
            Log.e("gq","run_state:" +run_state);
        applyRunState(vid, run_state);
    }

    /**
     * Writes the new state into the model before touching the view, so an off-screen task shows
     * the right text when it scrolls into view; a visible cell is found with the same child-index
     * arithmetic as findViewHolder.
     */
    private void applyRunState(String vid, int run_state) {
        List<VideoTask> beans = mAdapter.getItems();
        if (beans != null && beans.size() > 0) {
            int position = -1;
            for (int i = 0; i < beans.size(); i ++) {
                if (beans.get(i).vid.equals(vid)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                beans.get(position).run_state = run_state;

                int lastVisiblePos = gridView.getLastVisiblePosition();
                int firstVisiblePos = gridView.getFirstVisiblePosition();
                if (position >= firstVisiblePos && position <= lastVisiblePos) {
                    View positionView = gridView.getChildAt(position - firstVisiblePos);
                    ViewHolder holder = (ViewHolder) positionView.getTag();
                    updateRunState(holder, run_state);
                }
            }
        }
    }

    /**
     * Replaces the list entry with the controller's current copy of the task. Unlike the
     * neighbouring lookups it has no null or empty check, so the item list must exist, and getTask
     * must return non-null for the log call.
     */
    private void refreshTaskBean(String vid, int run_state) {
        List<VideoTask> beans = mAdapter.getItems();
        int position = -1;
        for(int i = 0; i < beans.size(); i++) {
            if (beans.get(i).vid.equals(vid)) {
                position = i;
                break;
            }
        }

        if(position != -1) {
            VideoTask bean = mDownloadManager.getTask(vid);
            beans.set(position, bean);
            Log.e("gq_updateBean","update ,the bean is:" + bean.toString());
        }
    }

    private void updateRunState(ViewHolder holder, int run_state) {
        if (!editMode) {
            setRunStateText(holder, run_state);
        }
    }

    private void setRunStateText(ViewHolder holder, int run_state) {
        // Code 3 and any unknown value leave the previous text in place.
        switch (run_state) {
            case 0:
                holder.stateText.setText(R.string.video_waiting);
                break;
            case 1:
                holder.stateText.setText(R.string.video_loading);
                break;
            case 2:
                holder.stateText.setText(R.string.video_pause);
                break;
            case 3:
                break;
            case 4:
                holder.stateText.setText(R.string.video_interrupt);
                break;
        }
    }

    private String formatMegabytes(float bytes) {
        // Divides by 1,048,576, so 1,572,864 bytes gives "1.50"; String.format without a Locale
        // uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", bytes / (1024 * 1024.0f));
    }

    private void updateCount(ViewHolder holder, long loadedFileSize, long fileSize) {

        // Only the loaded size is shown, for example "1.50M"; the total size is not displayed.
        String counts = formatMegabytes(loadedFileSize) + "M";
        holder.countText.setText(counts);
    }

    private void pauseTask(VideoTask bean) {
        mDownloadManager.startTask(bean.vid);
    }

    public void startAll() {
        //判断网络是否连接
        if (NetworkUtils.getInstance(getActivity()).isConnected()) {
            List<VideoTask> beans = mAdapter.getItems();
            if (beans != null && beans.size() > 0) {
                // Every listed task is handed to resumeTasks, then the list is reloaded to pick up
                // the new states.
                mDownloadManager.resumeTasks(mAdapter.getItems());
                refreshData();
            }
        } else {
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.network_error), false);
        }
    }

    private void startTask(VideoTask bean) {
        mDownloadManager.cancelTask(bean.vid);
    }

    public void pauseAll() {
        Log.e(LOG_TAG, "pauseALL");
        List<VideoTask> beans = mAdapter.getItems();
        if (beans != null && beans.size() > 0) {
            // Pausing has no connectivity check, unlike startAll; the list is reloaded afterwards
            // to show the new states.
            mDownloadManager.pauseTasks(beans);
            refreshData();
        }
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        // Collects the vids of selected tasks; with none selected a toast appears and no delete
        // starts. The loading dialog is created once and reused for later deletes.
        List<String> vids = new ArrayList<>();
        List<VideoTask> beans = mAdapter.getItems();
        for (VideoTask bean : beans) {
            if (bean.selected) {
                vids.add(bean.vid);
            }
        }
        if (vids != null && vids.size() > 0) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
            }
            mLoadingDialog.show();
            new DeleteTask(vids).execute();
        } else {
            ToastManager.getInstance(getActivity()).showToast("没有可删除的任务", false);
        }
    }

    /**
     * A selected cell shows the select icon in place of the state text; an unselected cell shows
     * the reverse.
     */
    public void updateSelection(VideoTask bean, ViewHolder holder) {
        if (bean.selected) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fields are bound to the views of video_load_item, the layout registered in
     * registerItemTypes.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(R.id.grid_item)
        public ImageView thumbnailView;
        @ViewId(R.id.name)
        public TextView nameText;
        @ViewId(R.id.loading_state)
        public TextView stateText;
        @ViewId(R.id.select_icon)
        public ImageView selectIcon;

        @ViewId(R.id.loading_count)
        public TextView countText;
    }

    private class VideoCacheAdapter extends GridAdapter<VideoTask> {

        public VideoCacheAdapter(Context context, int width, int height, int gapPx) {
            super(context, width, height, gapPx);
        }

        @Override
        protected void bindView(int position, VideoTask item, BaseListAdapter.ViewHolder holder) {
            bindViewHolder(position, item, (VideoCacheFragment.ViewHolder) holder);
        }

        public void bindViewHolder(int position, VideoTask item, VideoCacheFragment.ViewHolder holder) {
            // Visibilities are reset first because cells are reused; updateSelection at the end
            // then overrides them for selected tasks.
            holder.stateText.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);

            holder.nameText.setText(item.name);

            applySize(holder.thumbnailView);
            ImageLoader2.displayImage(item.pic, holder.thumbnailView, getImageOptions());

            setRunStateText(holder, item.run_state);
            updateCount(holder, item.loadedFileSize, item.fileSize);
            updateSelection(item, holder);
        }

        @Override
        protected void registerItemTypes(List<BaseListAdapter.ItemType> list) {
            list.add(new BaseListAdapter.ItemType(R.layout.video_load_item, VideoCacheFragment.ViewHolder.class));
        }
    }

    private class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        private List<String> taskVids;

        public DeleteTask(List<String> taskVids) {
            this.taskVids = taskVids;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // deleteTasks runs on the worker thread; onPostExecute runs on the UI thread, where
            // the dialog can be closed and the grid reloaded.
            return mDownloadManager.deleteTasks(taskVids);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            onDeleteFinished(ok);
        }

        protected void onDeleteFinished(Boolean ok) {
            super.onPostExecute(ok);
            mLoadingDialog.close();
            // Only a successful delete reloads the list; after a failure the grid keeps showing
            // the old tasks.
            if (ok) {
                refreshData();
                ToastManager.getInstance(getActivity()).showToast("删除成功", false);
            } else {
                ToastManager.getInstance(getActivity()).showToast("删除失败", false);
            }
        }
    }
}
