/*
 * Screen that holds a single PersonCommentFragment through FragmentHoldActivity. getFragmentClass
 * names the fragment type to create, and initFragment gives that instance an empty argument Bundle
 * before use. newIntent builds an explicit Intent for this activity with no extras.
 */
package com.tortatix.dota2app.person.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 评论和回复Activity
 */
public class PersonCommentActivity extends FragmentHoldActivity<PersonCommentFragment> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<PersonCommentFragment> getFragmentClass() {
        return PersonCommentFragment.class;
    }

    @Override
    protected void initFragment(PersonCommentFragment personCommentFragment) {
        personCommentFragment.withArguments();
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PersonCommentActivity.class);
        return intent;
    }
}
