/*
 * Hosts the album's second-level video list: newIntent packs the title and the album id into
 * extras, and initFragment hands them, with the two-level tab, to the held VideoListInnerFragment.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * Second-level list of a video album, under the album's title.
 */
public class VideoListActivity extends FragmentHoldActivity<VideoListInnerFragment> {

    @Override
    protected Class<VideoListInnerFragment> getFragmentClass() {
        return VideoListInnerFragment.class;
    }

    @Override
    protected void initFragment(VideoListInnerFragment fragment) {
        // Reads the same extra keys that newIntent writes; a missing extra arrives as null.
        fragment.setFragmentArgs(VideoTabs.TWO_LEVEL_TAB, getIntent().getStringExtra("two_level_id"), getIntent().getStringExtra("title"));
    }

    public static Intent newIntent(Context context, String title, String twoLevelId) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("two_level_id", twoLevelId);
        return intent;
    }
}
