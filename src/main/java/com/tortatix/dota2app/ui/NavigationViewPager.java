/*
 * A one-page pager shown inside a dialog the caller supplies. init inflates the page once and tags
 * it with its layout id, and the adapter reuses that same view. The page's two buttons close the
 * dialog, and one of them first opens NetBarListActivity.
 */
package com.tortatix.dota2app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dota2app.JewBox.netbar.NetBarListActivity;
import com.tortatix.dota2app.R;

import java.util.ArrayList;

public class NavigationViewPager extends ViewPager {
    private Context context;
    private ArrayList<View> pages = new ArrayList<View>();

    private Dialog dialog;
    /**
     * Pages are fixed views, so an item's key object is the view itself, which isViewFromObject
     * checks by identity.
     */
    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pages for reuse.
            container.removeView(pages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = pages.get(position);
            container.addView(pageView, 0);
            // The tag set in init picks which listeners to attach; any other layout gets none.
            switch ((Integer) pageView.getTag()) {
                case R.layout.navigationscreen_item1:
                    pageView.findViewById(R.id.jump).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    pageView.findViewById(R.id.imageView).setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                           Intent intent = new Intent(context,NetBarListActivity.class);
                           context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    break;
            }
            return pages.get(position);
        }
    };


    public NavigationViewPager(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View pageView = LayoutInflater.from(context).inflate(R.layout.navigationscreen_item1, null);
        pageView.setTag(R.layout.navigationscreen_item1);
        pages.add(pageView);

        setAdapter(adapter);
    }

}
