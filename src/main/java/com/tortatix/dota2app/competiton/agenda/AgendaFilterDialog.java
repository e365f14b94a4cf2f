/*
 * Shows a list of agenda filter options inside a dialog and passes the user's pick to a listener
 * supplied by the caller. The constructor builds the ListView, its adapter and its click handler
 * once. Each show() call then creates a new AlertDialog and puts that list in it. The picked index
 * is kept in a static field, so the red highlight carries over to later dialogs until
 * resetSelection() sets it back to the first option. The last option only closes the dialog and
 * never reaches the caller's listener.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.dota2app.R;

public class AgendaFilterDialog {

    private static final String SHOW_ALL = "显示全部比赛";
    private static final String TODAY = "只看当天比赛";
    private static final String LAST_3_DAYS = "只看最近三天比赛";
    private static final String LAST_7_DAYS = "只看最近七天比赛";

    private static final String CANCEL = "取消";

    /**
     * Static, so every instance of this dialog shares it; 0 means the first option, and only the
     * click handler and resetSelection change it.
     */
    private static int selectedIndex = 0;

    private Context context;
    private AlertDialog dialog;
    private ListView listView;
    /**
     * Positions in this array are the positions passed to the caller's listener, so reordering
     * changes what the caller receives; the cancel entry must stay last because cancelIndex is
     * taken as length - 1, which is 4 here.
     */
    private String[] filterOptions = {SHOW_ALL, TODAY, LAST_3_DAYS, LAST_7_DAYS, CANCEL};
    private int cancelIndex;

    public AgendaFilterDialog(Context context, final AdapterView.OnItemClickListener listener) {
        this.context = context;
        // The last option only closes the dialog
        cancelIndex = filterOptions.length - 1;

        listView = new ListView(this.context);
        listView.setAdapter(new FilterAdapter());
        listView.setBackgroundResource(R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog field is assigned in show(), and the list can only be tapped while
                // that dialog is displayed, so it is set by the time this runs; the dialog is
                // dismissed before the caller is notified.
                dialog.dismiss();
                // Tapping cancel leaves selectedIndex unchanged, so the old highlight stays the
                // next time the dialog is shown.
                if (position != cancelIndex) {
                    selectedIndex = position;
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public static void resetSelection() {
        selectedIndex = 0;
    }

    /**
     * A new AlertDialog is built on every call. setContentView comes after show() so the dialog's
     * own layout, which is installed when it is first shown, does not replace the list.
     */
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.show();
        dialog.setContentView(listView);
    }

    private class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return filterOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when there is none to recycle; a recycled row reuses the
            // holder kept in its tag, which skips another findViewById.
            if (convertView == null) {
                // Inflating with a null parent is what the InflateParams suppression above covers.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_agenda_filter, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(filterOptions[position]);
            // Highlight the currently selected filter
            if (selectedIndex == position && position != cancelIndex) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.black));
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView textView;
        }
    }
}
