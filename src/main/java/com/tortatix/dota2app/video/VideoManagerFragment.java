package com.tortatix.dota2app.video;

import android.util.Log;
import android.widget.GridView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.db.bean.VideoTask;

import java.util.List;

/**
 * Base for the two download-manager pages. It holds the grid view and an editMode flag, and leaves
 * hook methods empty for subclasses to override. setEditMode stores the flag and, when edit mode
 * turns off, clears selected on every task in getAdapter's items. It then calls onEditModeChanged
 * in both cases.
 */
public class VideoManagerFragment extends BaseFragment {
    public String TAG = VideoManagerFragment.class.getSimpleName();
    protected GridView gridView;
    protected boolean editMode;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_grid;
    }

    @Override
    protected void init() {
        // Requires the fragment's view to exist, since the grid is looked up inside it.
        gridView = (GridView) getView().findViewById(R.id.grid_view);
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        if (!edit) {
            BaseListAdapter<VideoTask> adapter = getAdapter();
            // The default getAdapter returns null, so clearing selections is skipped unless a
            // subclass supplies an adapter.
            if (adapter != null) {
                List<VideoTask> tasks = adapter.getItems();
                if (tasks != null && tasks.size() > 0) {
                    for (VideoTask task : tasks) {
                        task.selected = false;
                    }
                }
            }
        }
        // Called whether edit mode turns on or off.
        onEditModeChanged();
    }

    protected BaseListAdapter<VideoTask> getAdapter() {
        return null;
    }

    protected void onEditModeChanged() {
    }

    protected void refreshData() {

    }

    protected void deleteSelected() {
        // By default it only logs.
        Log.e(TAG, "deleteSelect");
    }

    protected void updateTasks(List<VideoTask> taskList) {
    }

    @Override
    public void onFailRequest() {
        return;
    }

    public void selectAll() {

    }

    public void cancelSelectAll() {

    }
}
