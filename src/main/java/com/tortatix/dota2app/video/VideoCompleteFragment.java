/*
 * Shows finished video downloads in a two-column grid, where a tap either toggles selection in
 * edit mode or plays the cached segments, and selected items can be deleted in the background.
 * Data comes from the shared DownloadController: loadCompleteVideos pulls the completed tasks and
 * showVideos builds the adapter on first use and fills it. Selection lives in each VideoTask's
 * selected flag, and selectAll, cancelSelectAll and deleteSelected all read or write it.
 * DeleteTask removes the selected vids off the main thread, closes the loading dialog and reloads
 * the list on success.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.GridAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.download.manager.DownloadController;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频缓存完成管理页面
 */
public class VideoCompleteFragment extends VideoManagerFragment {
    /**
     * Stays null until the first showVideos call, so adapter-dependent methods such as selectAll
     * or findHolderByVid need loadCompleteVideos to have run first.
     */
    CompleteAdapter adapter;
    private DownloadController downloadManager;
    /**
     * Built lazily by deleteSelected and reused for every later delete, then closed by DeleteTask
     * when it finishes.
     */
    private LoadingDialog loadingDialog;

    /**
     * The grid is set up before the controller is fetched, but neither step loads data; the list
     * stays empty until reload or refreshData is called.
     */
    @Override
    protected void init() {
        super.init();
        initGridView();

        initDownloadManager();
    }


    private void initDownloadManager() {
        downloadManager = DownloadController.getInstance(getActivity());
    }

    /**
     * Public entry point for other screens; it does the same work as refreshData.
     */
    public void reload() {
        loadCompleteVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every time this view is torn down, the shared controller's dispatcher is started again.
        downloadManager.startDispatcher();
    }

    private void initGridView() {
        // Two columns, matching the column count passed to CompleteAdapter in showVideos.
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the grid's adapter and the holder from the tapped view's
                // tag, so both refer to the same row.
                VideoTask item = (VideoTask) parent.getAdapter().getItem(position);
                ViewHolder holder = (ViewHolder) view.getTag();
                // In edit mode a tap only flips the selected flag and updates the icon; nothing is
                // played.
                if (editMode) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    item.selected = !item.selected;
                    holder.selectIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
                } else {
                    // Clears the new-download marker in memory and in the visible cell right away,
                    // without waiting for a rebind.
                    item.isNewComplete = false;
                    holder.redDot.setVisibility(View.GONE);
                    // deleteVideo only calls the controller's saveTask, so this passes the task on
                    // with isNewComplete now false before playback starts.
                    deleteVideo(item);
                    playTask(item);
                }
            }
        });
    }


    /**
     * Rebuilds the on-disk paths of the cached segments as base + vid + "_" + i + ".ts" for i from
     * 0 to fileSum - 1. For example, vid "abc" with fileSum 3 gives abc_0.ts, abc_1.ts and
     * abc_2.ts under dota2app/videocache on external storage.
     */
    public void playTask(VideoTask task) {
        ArrayList<String> urls = new ArrayList<>();
        String base = Environment.getExternalStorageDirectory().getPath() + "/dota2app/videocache/";
        for (int i = 0; i < task.fileSum; ++i) {
            String url = base + task.vid + "_" + i + ".ts";
            urls.add(url);
        }
        // Sends the array in the URLS extra with needGetNetUrl false, so the player takes its
        // local multi-file branch.
        startActivity(VideoDetailActivity.createIntentForUrlArray(getActivity(), urls.toArray(new String[urls.size()]), false));

    }


    @Override
    protected BaseListAdapter<VideoTask> getAdapter() {
        return adapter;
    }

    /**
     * Marks every loaded task selected; onEditModeChanged then refreshes the grid so the icons
     * appear.
     */
    @Override
    public void selectAll() {
        super.selectAll();
        for (VideoTask videoTask : adapter.getItems()) {
            videoTask.selected = true;
        }
        onEditModeChanged();
    }

    @Override
    public void cancelSelectAll() {
        super.cancelSelectAll();
        for (VideoTask videoTask : adapter.getItems()) {
            videoTask.selected = false;
        }
        onEditModeChanged();
    }

    /**
     * Collects the vids of the selected tasks. If none are selected, no dialog is shown and no
     * task is started.
     */
    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        List<String> vids = new ArrayList<>();
        List<VideoTask> tasks = adapter.getItems();
        for (VideoTask task : tasks) {
            if (task.selected) {
                vids.add(task.vid);
            }
        }
        //获取需要删除的缓存
        if (vids != null && vids.size() > 0) {
            // The dialog is created once and reused across deletes.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();
            // The vid list goes to DeleteTask as its paths field; the deletion runs on the
            // AsyncTask background thread.
            new DeleteTask(vids).execute();
        }
    }


    @Override
    public void refreshData() {
        loadCompleteVideos();
    }

    /**
     * A full notifyDataSetChanged makes every visible cell rebind and show the current selection
     * state.
     */
    @Override
    protected void onEditModeChanged() {
        super.onEditModeChanged();
        adapter.notifyDataSetChanged();
    }


    /**
     * Creates the adapter and attaches it to the grid only on first use. A null or empty list
     * clears the adapter, so the grid never keeps stale rows after a reload.
     */
    public void showVideos(List<VideoTask> list) {
        if (adapter == null) {
            adapter = new CompleteAdapter(getActivity(), 128, 96, 2);
            gridView.setAdapter(adapter);
        }
        if (list != null && list.size() > 0) {
            adapter.setItems(list);
        } else {
            adapter.clearData();
        }

    }

    /**
     * Despite its name, this only passes the task to the controller's saveTask; the only caller
     * here is the play path in the click listener.
     */
    public void deleteVideo(VideoTask task) {
        downloadManager.saveTask(task);
    }

    /**
     * An empty result shows the retry view with a no-cache message; otherwise the content view is
     * shown.
     */
    public void loadCompleteVideos() {
        List<VideoTask> videoTasks = downloadManager.getCompletedTasks();
        showVideos(videoTasks);
        if (adapter.getCount() == 0) {
            getLoadingHelper().showRetryView("无缓存的视频");
        } else {
            getLoadingHelper().showContentView();
        }
    }

    /**
     * 根据视频ID获取对应的ViewHolder对象
     */
    public ViewHolder findHolderByVid(String vid) {
        // Finds the task's adapter index and turns it into a child index of the grid, which holds
        // only the visible cells. Returns null if the vid is absent or its cell is off screen.
        int index = -1;
        List<VideoTask> data = adapter.getItems();
        if (data != null && data.size() > 0) {
            int size = data.size();
            for (int i = 0; i < size; ++i) {
                if (data.get(i).vid.equals(vid)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                int firstPosition = gridView.getFirstVisiblePosition();
                int lastPosition = gridView.getLastVisiblePosition();
                if (index >= firstPosition && index <= lastPosition) {
                    // Children are numbered from the first visible position. For example, with
                    // firstPosition 4 and index 6, this reads child 2.
                    View child = gridView.getChildAt(index - firstPosition);
                    return (ViewHolder) child.getTag();
                }
            }
        }
        return null;
    }

    /**
     * 更新是否选中的图标对象
     */
    public void updateSelectIcon(VideoTask task, ViewHolder holder) {
        // Sets the icon both ways so a recycled holder never keeps an old selection state.
        if (task.selected) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    private class CompleteAdapter extends GridAdapter<VideoTask> {

        public CompleteAdapter(Context context, int width, int height, int numClumn) {
            super(context, width, height, numClumn);
        }

        @Override
        protected void bindView(int idx, VideoTask item, BaseListAdapter.ViewHolder holder) {
            // The cast holds because registerItemTypes registers VideoCompleteFragment.ViewHolder
            // as the only item type.
            bindItem(idx, item, (VideoCompleteFragment.ViewHolder) holder);
        }

        /**
         * Sets every visible piece of state on each bind, because holders are reused between grid
         * cells.
         */
        public void bindItem(int idx, VideoTask item, VideoCompleteFragment.ViewHolder holder) {
            //设置缩略图显示逻辑
            holder.countText.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
            holder.nameText.setText(item.name);
            applySize(holder.thumbnail);
            ImageLoader2.displayImage(item.pic, holder.thumbnail, getImageOptions());

            // This runs after the icon was hidden above, so the final visibility follows
            // item.selected.
            updateSelectIcon(item, holder);
            if (item.isNewComplete) {
                holder.redDot.setVisibility(View.VISIBLE);
            } else {
                holder.redDot.setVisibility(View.GONE);
            }


        }

        @Override
        protected void registerItemTypes(List<BaseListAdapter.ItemType> list) {
            // Binds the video_complet_item layout to ViewHolder; its @ViewId fields are filled
            // from that layout.
            list.add(new BaseListAdapter.ItemType(R.layout.video_complet_item, VideoCompleteFragment.ViewHolder.class));
        }

    }


    /*****************************下面是核心的异步删除任务**********************************/

    /**
     * 核心的异步删除任务
     */
    private class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * 要删除的视频Id集合
         */
        private List<String> paths;

        /**
         * Despite the name, the list holds video ids collected by deleteSelected, not file paths.
         */
        public DeleteTask(List<String> paths) {
            super();
            this.paths = paths;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return deleteFiles(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDeleteResult(result);
        }

        /**
         * 执行任务删除文件
         */
        protected Boolean deleteFiles(Void... params) {
            // Runs on the background thread; the boolean result is handed to onPostExecute on the
            // main thread.
            boolean flag = downloadManager.deleteCompleteTasks(paths);
            return flag;
        }

        /**
         * 文件删除结果响应
         *
         * @param flag 是否删除成功
         */
        protected void onDeleteResult(Boolean flag) {
            // Runs on the main thread through onPostExecute. loadingDialog is not null here
            // because deleteSelected creates and shows it before starting this task.
            super.onPostExecute(flag);

            //关闭Loading框
            loadingDialog.close();
            //删除完成后重新加载界面
            if (flag) {
                // On success the grid is reloaded from the controller, so deleted items disappear.
                // On failure the list stays as it was and a toast is shown.
                refreshData();
            } else {
                ToastManager.getInstance(getActivity()).showToast("删除失败", false);
            }
        }
    }

    /**
     * 项目View对象缓存持有者
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @ViewId(value = R.id.grid_item)
        public ImageView thumbnail;

        @ViewId(value = R.id.loading_count_bottom)
        public TextView countText;

        @ViewId(value = R.id.name)
        public TextView nameText;

        @ViewId(value = R.id.select_icon)
        public ImageView selectIcon;
        @ViewId(value = R.id.red_dot)
        public ImageView redDot;
    }
}
