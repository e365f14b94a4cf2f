/*
 * Hosts a FeedbackDetailFragment: getStartIntent packs a post id and a comment id as extras, and
 * initFragment reads them back under the same keys and hands both to the fragment.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class FeedbackDetailActivity extends FragmentHoldActivity<FeedbackDetailFragment> {

    public static Intent getStartIntent(Context context, String id, String cmtId) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("comment_id", cmtId);
        return intent;
    }

    @Override
    protected Class<FeedbackDetailFragment> getFragmentClass() {
        return FeedbackDetailFragment.class;
    }

    @Override
    protected void initFragment(FeedbackDetailFragment fragment) {
        // An extra that was never put arrives here as null.
        fragment.withArguments(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("comment_id"));
    }
}
