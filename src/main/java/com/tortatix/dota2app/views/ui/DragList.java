/*
 * Implements a pull-to-refresh list: a collapsible header above a list whose rows are built lazily
 * from JSON objects, plus a banner for an update count that slides in and out. init must run
 * first; it inflates the layout, collapses the header and banner to zero height, and calls
 * refresh. refresh hands control to ICtrl.refresh, and the caller answers with update, whose first
 * batch calls reset to animate the header closed. The canDrag flag is shared by the touch handlers
 * and the animation tasks: it is cleared while a refresh or animation is running and set again
 * when a header animation ends. headHei and updatedNumTxtHei are changed on AsyncTask worker
 * threads and applied to layout params on the UI thread.
 */
package com.tortatix.dota2app.views.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.views.items.ItemBase;

import java.util.Date;
import java.util.Vector;

import zero.codec.JSON;
import zero.ui.PopUps;

public class DragList extends FrameLayout {
    private LinearLayout container;

    private MyListView lv;
    private ItemsAdapter itemsAdapter;
    private Vector<ItemBase> itemV;

    private FrameLayout listViewContainer;
    private LinearLayout head;
    private ImageView arrow;
    private ProgressBar progressBar;
    private TextView pullDownHintTxt;
    private TextView statusTxt;
    private TextView updatedNumTxt;
    private FrameLayout.LayoutParams updatedNumTxtParams;
    /**
     * Banner height from the layout, read once in init before the banner is collapsed; show and
     * hide animations run between zero and this value.
     */
    private int updatedNumTxtHei0;
    /**
     * Float so that the 8-pixel animation steps can be clamped exactly; it is rounded only when
     * written to the layout params.
     */
    private float updatedNumTxtHei;

    private LinearLayout.LayoutParams headLayoutParams;
    /**
     * Full header height from the layout, saved in init; it is the clamp for dragging and the
     * target of ShowHeaderTask.
     */
    private int headHei0;
    /**
     * Current header height. Drag deltas are added as floats, so sub-pixel finger movement builds
     * up instead of being lost to rounding.
     */
    private float headHei;

    private ItemOnClickListener itemOnClickListener;
    private RefreshOnClickListener refreshOnClickListener;

    /**
     * False while a refresh, reset or header animation is in progress. In that state MyListView
     * swallows every touch, which freezes the list.
     */
    private boolean canDrag;

    /**
     * Raw screen Y of the previous touch event; onTouchEvent diffs against it to get the movement
     * per event.
     */
    private float currTouchY;
    private boolean isPullingDown;
    private boolean needRefresh;

    private NewsLunbo newsLunbo;

    private long lastUpdateTime;

    /**
     * Supplies the data load (refresh) and a fresh row view (newItem). It must be set before
     * refresh or getView runs, because both call it without a null check.
     */
    public ICtrl ctrl;

    public interface ICtrl {
        public void refresh();

        public ItemBase newItem();
    }

    public DragList(Context context) {
        super(context);
    }

    public DragList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The header and banner heights are captured before being zeroed, so the layout must give them
     * fixed heights; the final refresh means the first data request goes out as soon as init
     * returns.
     */
    public void init(ICtrl _ctrl, NewsLunbo _newsLunbo) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.draglist_layout, this);

        ctrl = _ctrl;
        canDrag = true;

        container = (LinearLayout) this.findViewById(R.id.container);

        head = (LinearLayout) this.findViewById(R.id.head);

        arrow = (ImageView) this.findViewById(R.id.arrow);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        pullDownHintTxt = (TextView) this.findViewById(R.id.pullDownHintTxt);

        listViewContainer = (FrameLayout) this.findViewById(R.id.listViewContainer);
        lv = new MyListView(this.getContext());
        listViewContainer.addView(lv);

        statusTxt = (TextView) this.findViewById(R.id.statusTxt);
        statusTxt.setVisibility(View.INVISIBLE);

        updatedNumTxt = (TextView) this.findViewById(R.id.updatedNumTxt);

        itemOnClickListener = new ItemOnClickListener();
        refreshOnClickListener = new RefreshOnClickListener();

        newsLunbo = _newsLunbo;

        if (newsLunbo != null) {
            // The banner is added as a list header before setAdapter. It also becomes the
            // reference view that onTouchEvent checks to decide whether the list is scrolled to
            // the top.
            lv.addHeaderView(newsLunbo);
        }

        itemV = new Vector<>();
        lv.setAdapter(itemsAdapter = new ItemsAdapter());

        headLayoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        headHei0 = headLayoutParams.height;
        headLayoutParams.height = (int) (headHei = 0);
        head.setLayoutParams(headLayoutParams);

        updatedNumTxtParams = (FrameLayout.LayoutParams) updatedNumTxt.getLayoutParams();
        updatedNumTxtHei0 = updatedNumTxtParams.height;
        updatedNumTxtParams.height = (int) (updatedNumTxtHei = 0);
        updatedNumTxt.setLayoutParams(updatedNumTxtParams);

        refresh();
    }

    /**
     * Stamps lastUpdateTime before building the hint, so a hint shown here always falls in the
     * first time bucket. canDrag stays false until update leads to reset and its HideHeaderTask
     * finishes.
     */
    public void refresh() {
        lastUpdateTime = new Date().getTime();

        container.setVisibility(View.VISIBLE);
        statusTxt.setVisibility(View.INVISIBLE);
        statusTxt.setOnClickListener(null);

        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);

        pullDownHintTxt.setVisibility(View.VISIBLE);
        updatePullDownHintTxt("正在刷新");

        canDrag = false;

        ctrl.refresh();
    }

    /**
     * With isFirst, the old rows are released and both the row cache and the adapter data are
     * emptied before new data arrives. Later calls append as the next page. A null list on a first
     * load replaces the list with a clickable error text that triggers refresh. A null list on a
     * later call changes nothing.
     */
    public void update(final Vector<JSON> itemJSONV, boolean isFirst) {
        if (isFirst) {
            for (ItemBase item : itemV) {
                if (item != null) {
                    item.clear();
                }
            }
            itemV.clear();
            itemsAdapter.jsonV.clear();
            itemsAdapter.notifyDataSetChanged();
        }

        if (itemJSONV == null) {
            if (isFirst) {
                container.setVisibility(View.INVISIBLE);
                statusTxt.setVisibility(View.VISIBLE);
                statusTxt.setText("数据格式出错。");
                statusTxt.setOnClickListener(refreshOnClickListener);
                canDrag = false;
            }
        } else {
            for (JSON itemJSON : itemJSONV) {
                itemsAdapter.jsonV.add(itemJSON);
            }
            // Keeps itemV the same length as the adapter data. The padded slots are null, and
            // getView fills them on first display.
            itemV.setSize(itemsAdapter.jsonV.size());

            itemsAdapter.notifyDataSetChanged();

            if (isFirst) {
                reset();
            }
        }
    }

    /**
     * Sets the text first, then animates the banner open; ShowUpdatedNumTxtTask schedules the hide
     * one second after it is fully shown.
     */
    public void updateNum(String msg) {
        updatedNumTxt.setText(msg);
        new ShowUpdatedNumTxtTask().execute();
    }

    /**
     * Jumps the list back to its first row and animates the header closed; dragging is re-enabled
     * only when HideHeaderTask completes.
     */
    public void reset() {
        container.setVisibility(View.VISIBLE);
        statusTxt.setVisibility(View.INVISIBLE);
        statusTxt.setOnClickListener(null);

        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.INVISIBLE);

        pullDownHintTxt.setVisibility(View.INVISIBLE);

        canDrag = false;

        lv.setSelection(0);

        new HideHeaderTask().execute();
    }

    /**
     * Builds the hint from the seconds since the last refresh, using a bucket ladder. For example,
     * 150 s fails the < 120 check and passes < 180, so it picks the third label. The long division
     * truncates before Math.round, so 59.9 s counts as 59.
     */
    private void updatePullDownHintTxt(String hint) {
        long currTime = new Date().getTime();
        int dTime = Math.round((currTime - lastUpdateTime) / 1000);
        String timeHint;
        if (dTime < 60) {
            timeHint = "刚刚";
        } else if (dTime < 60 * 2) {
            timeHint = "1分钟前";
        } else if (dTime < 60 * 3) {
            timeHint = "2分钟前";
        } else if (dTime < 60 * 10) {
            timeHint = "3分钟前";
        } else if (dTime < 60 * 20) {
            timeHint = "10分钟前";
        } else if (dTime < 60 * 30) {
            timeHint = "20分钟前";
        } else if (dTime < 60 * 60) {
            timeHint = "30分钟前";
        } else if (dTime < 60 * 60 * 2) {
            timeHint = "1小时前";
        } else if (dTime < 60 * 60 * 3) {
            timeHint = "2小时前";
        } else if (dTime < 60 * 60 * 10) {
            timeHint = "3小时前";
        } else if (dTime < 60 * 60 * 20) {
            timeHint = "10小时前";
        } else if (dTime < 60 * 60 * 30) {
            timeHint = "20小时前";
        } else {
            timeHint = "很久很久以前";
        }
        pullDownHintTxt.setText(hint + "……\n上次刷新：" + timeHint + "。");
    }

    /**
     * Both pivot coordinates use the arrow's layout height, so the arrow turns about the centre of
     * a height-by-height square. setFillAfter keeps the end angle after the animation stops.
     */
    private void rotateArrow(float fromDegrees, float toDegrees, int duration) {
        arrow.clearAnimation();
        int arrowHei = ((FrameLayout.LayoutParams) arrow.getLayoutParams()).height;
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, arrowHei / 2,
                arrowHei / 2);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }

    /**
     * Disables dragging and grows the header to full height; the runnable runs on the UI thread
     * once the animation ends and must not be null.
     */
    public void showHeader(final Runnable _showCompleteRunnable) {
        canDrag = false;
        new ShowHeaderTask(_showCompleteRunnable).execute();
    }

    /**
     * Data source for the list. jsonV holds the raw rows, and itemV in the outer class caches the
     * view built for each position.
     */
    private class ItemsAdapter extends BaseAdapter {
        private Vector<JSON> jsonV = new Vector<>();

        public int getCount() {
            return jsonV.size();
        }

        public Object getItem(int position) {
            return jsonV.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored. Each position keeps its own ItemBase, created once through
         * ctrl.newItem and initialised from its JSON, so rows are never recycled between
         * positions.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemBase item = itemV.get(position);
            if (item == null) {
                JSON itemJSON = jsonV.get(position);

                item = ctrl.newItem();
                item.setOnClickListener(itemOnClickListener);
                item.init(itemJSON);

                itemV.set(position, item);
            }

            return item;
        }
    }

    private class MyListView extends ListView {
        public MyListView(Context c) {
            super(c);

            this.setVerticalScrollBarEnabled(false);

            // Disables scroll bars and sets a selector from a colour resource.
            this.setSelector(R.color._00000000);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning true while dragging is disabled intercepts every gesture, so child rows
            // never receive touches during a refresh or animation.
            boolean result = true;

            if (canDrag) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture resets the pull state and shows the header contents in
                        // their pull-down state. The header itself stays at its current height
                        // (zero after a reset) until the user actually pulls.
                        currTouchY = ev.getRawY();
                        isPullingDown = false;
                        needRefresh = false;

                        container.setVisibility(View.VISIBLE);
                        statusTxt.setVisibility(View.INVISIBLE);
                        statusTxt.setOnClickListener(null);

                        arrow.clearAnimation();
                        arrow.setVisibility(View.VISIBLE);

                        progressBar.setVisibility(View.INVISIBLE);

                        pullDownHintTxt.setVisibility(View.VISIBLE);
                        updatePullDownHintTxt("下拉刷新");

                        // A 1 ms spin from 180 to 360 puts the arrow back in its resting
                        // orientation, undoing any flip left by the last gesture.
                        rotateArrow(180, 360, 1);

                        if (newsLunbo != null) {
                            // Carousel cycling is paused for the whole gesture and resumed on
                            // ACTION_UP in onTouchEvent.
                            newsLunbo.pauseLunbo();
                        }
                        break;
                }

                result = super.onInterceptTouchEvent(ev);
            }

            return result;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean result = true;

            if (canDrag) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (newsLunbo != null) {
                            newsLunbo.resumeLunbo();
                        }
                        break;
                }

                // The delta is measured against the previous event of any type, including the
                // ACTION_DOWN recorded in onInterceptTouchEvent.
                float oldTouchY = currTouchY;
                currTouchY = ev.getRawY();
                float touchDY = currTouchY - oldTouchY;

                // While pulling, super.onTouchEvent is not called, so the finger resizes the
                // header instead of scrolling the list.
                if (isPullingDown) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Dragging stays disabled until the header finishes closing, or until
                            // a refresh completes and reset runs.
                            canDrag = false;
                            if (needRefresh) {
                                refresh();
                            } else {
                                new HideHeaderTask().execute();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (touchDY != 0) {
                                headHei += touchDY;

                                // Clamps the height to the range 0..headHei0. Reaching zero while
                                // moving up ends pulling mode, and later moves scroll the list
                                // normally again.
                                if (headHei > headHei0) {
                                    headHei = headHei0;
                                } else if (headHei < 0) {
                                    headHei = 0;

                                    if (touchDY < 0) {
                                        isPullingDown = false;
                                    }
                                }

                                // Refresh is armed within 10 px of full height. For example, with
                                // headHei0 = 100 it arms above 90 and disarms at 90 or below. The
                                // arrow flips only when the state changes.
                                if (headHei > headHei0 - 10) {
                                    if (!needRefresh) {
                                        needRefresh = true;
                                        updatePullDownHintTxt("松开刷新");
                                        rotateArrow(0, 180, 200);
                                    }
                                } else {
                                    if (needRefresh) {
                                        needRefresh = false;
                                        updatePullDownHintTxt("下拉刷新");
                                        rotateArrow(180, 360, 200);
                                    }
                                }

                                headLayoutParams.height = Math.round(headHei);
                                head.setLayoutParams(headLayoutParams);
                            }
                            break;
                    }
                } else {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // Pulling starts only at the very top of the list: first position
                            // visible, its top edge not scrolled above the list, and the finger
                            // moving down. The move that starts pulling still scrolls the list
                            // through super; the header grows from the next move.
                            int firstVisiblePosition = lv.getFirstVisiblePosition();
                            if (firstVisiblePosition == 0) {
                                View topView = null;
                                if (newsLunbo == null) {
                                    if (itemV.size() > 0) {
                                        // Without a carousel, the cached view for row 0 is the
                                        // reference. It is still null until getView has built it,
                                        // and in that case pulling cannot start.
                                        topView = itemV.get(0);
                                    }
                                } else {
                                    topView = newsLunbo;
                                }
                                if (topView != null) {
                                    Global.log("topView.getTop()=" + topView.getTop());
                                    if (topView.getTop() >= 0) {
                                        if (touchDY > 0) {
                                            headHei = 0;
                                            isPullingDown = true;
                                            needRefresh = false;
                                        }
                                    }
                                }
                            }
                            break;
                    }

                    result = super.onTouchEvent(ev);
                }
            }

            return result;
        }
    }

    private class ItemOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Dims the tapped row as feedback and restores it 500 ms later. setAlpha exists only
            // from API 11, hence the version check.
            ItemBase item = (ItemBase) v;
            if (Build.VERSION.SDK_INT >= 11) {
                item.setAlpha(0.6f);
            }
            Global.postDelayed(new ResetRunnable(item), 500);

            // A null url means the row opens a pane by _id, if one is present. An empty url shows
            // the description in an alert. Any other url opens as a page using the row's pic,
            // title and isVideo fields.
            String url = item.json.getString("url");
            if (url != null) {
                if (url.equals("")) {
                    PopUps.alert(DragList.this.getContext(), item.json.getString("description"),
                            null, null, null, null, null);
                } else {
                    Global
                            .openPage(DragList.this.getContext(), url,
                                    item.json.getString("pic"), item.json.getString("title"), "",
                                    "正在加载……", "加载失败。", item.json.getBoolean("isVideo"), false);
                }
            } else {
                String _id = item.json.getString("_id");
                if (_id != null) {
                    Global.openShipinPane(DragList.this.getContext(),
                            item.json.getString("title"), _id);
                }
            }
        }
    }

    private class RefreshOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            refresh();
        }
    }

    /**
     * Grows the header by 8 px every 15 ms. For example, from 0 with headHei0 = 100 it publishes
     * 8, 16 … 96, then 104 is clamped to 100 and the loop ends, about 13 steps or 195 ms.
     */
    private class ShowHeaderTask extends AsyncTask<Object, Object, Object> {
        private Runnable showCompleteRunnable;

        private ShowHeaderTask(Runnable _showCompleteRunnable) {
            showCompleteRunnable = _showCompleteRunnable;
        }

        @Override
        protected Object doInBackground(Object... params) {
            while (true) {
                // headHei is written on the worker thread and read on the UI thread in
                // onProgressUpdate, so a frame may show a value that has since changed.
                if ((headHei = headHei + 8) >= headHei0) {
                    headHei = headHei0;
                    return null;
                } else {
                    publishProgress();
                }

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object... params) {
            headLayoutParams.height = Math.round(headHei);
            head.setLayoutParams(headLayoutParams);
        }

        @Override
        protected void onPostExecute(Object param) {
            // Re-applies the exact full height in case the last published frame was below it, then
            // re-enables dragging before running the callback.
            headHei = headHei0;
            headLayoutParams.height = Math.round(headHei);
            head.setLayoutParams(headLayoutParams);

            canDrag = true;

            showCompleteRunnable.run();
        }
    }

    /**
     * Shrinks the header by 8 px every 15 ms until the next step would go below zero. For example,
     * from 100 it publishes 92 … 4, then stops at -4, clamps to 0, and re-enables dragging in
     * onPostExecute.
     */
    private class HideHeaderTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            while (true) {
                if ((headHei = headHei - 8) < 0) {
                    headHei = 0;
                    return null;
                } else {
                    publishProgress();
                }

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object... params) {
            headLayoutParams.height = Math.round(headHei);
            head.setLayoutParams(headLayoutParams);
        }

        @Override
        protected void onPostExecute(Object param) {
            headHei = 0;
            headLayoutParams.height = Math.round(headHei);
            head.setLayoutParams(headLayoutParams);

            canDrag = true;
        }
    }

    /**
     * The check is strictly greater than, so a height that lands exactly on the target is still
     * published before the next step clamps it. After opening, the banner stays fully shown for
     * one second before the hide task starts.
     */
    private class ShowUpdatedNumTxtTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            while (true) {
                if ((updatedNumTxtHei = updatedNumTxtHei + 8) > updatedNumTxtHei0) {
                    updatedNumTxtHei = updatedNumTxtHei0;
                    return null;
                } else {
                    publishProgress();
                }

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object... params) {
            updatedNumTxtParams.height = Math.round(updatedNumTxtHei);
            updatedNumTxt.setLayoutParams(updatedNumTxtParams);
        }

        @Override
        protected void onPostExecute(Object param) {
            updatedNumTxtHei = updatedNumTxtHei0;
            updatedNumTxtParams.height = Math.round(updatedNumTxtHei);
            updatedNumTxt.setLayoutParams(updatedNumTxtParams);

            Global.postDelayed(new HideUpdatedNumTxtRunnable(), 1000);
        }
    }

    /**
     * Exists so the hide animation can be posted with a delay; a new task is created because an
     * AsyncTask instance can execute only once.
     */
    private class HideUpdatedNumTxtRunnable implements Runnable {
        @Override
        public void run() {
            new HideUpdatedNumTxtTask().execute();
        }
    }

    /**
     * Mirror of the show task: it reduces the banner height in 8 px steps and pins it to zero at
     * the end. Unlike the header tasks, it leaves canDrag alone.
     */
    private class HideUpdatedNumTxtTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            while (true) {
                if ((updatedNumTxtHei = updatedNumTxtHei - 8) < 0) {
                    updatedNumTxtHei = 0;
                    return null;
                } else {
                    publishProgress();
                }

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object... params) {
            updatedNumTxtParams.height = Math.round(updatedNumTxtHei);
            updatedNumTxt.setLayoutParams(updatedNumTxtParams);
        }

        @Override
        protected void onPostExecute(Object param) {
            updatedNumTxtHei = 0;
            updatedNumTxtParams.height = Math.round(updatedNumTxtHei);
            updatedNumTxt.setLayoutParams(updatedNumTxtParams);
        }
    }

    /**
     * Holds the tapped row so its full opacity can be restored after the delayed post, with the
     * same API 11 check used when it was dimmed.
     */
    private class ResetRunnable implements Runnable {
        private ItemBase item;

        public ResetRunnable(ItemBase _item) {
            item = _item;
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 11) {
                item.setAlpha(1.0f);
            }
        }
    }
}
