/*
 * Each call to getItems asks the operations for their current codes and builds new items. Each
 * item's click listener passes its code to perform, which calls the matching operations method.
 * Labels and actions sit in two switches on the same codes, so a new code needs a case in both.
 * fireDelete only forwards to the action callback, and only when one has been set.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the menu codes of a comment's operations into menu items: reply, like, copy, cancel,
 * delete and the original content. The popup it is handed rebuilds itself from getItems.
 */
public class CommentMenuAdapter {

    private Context context;
    private CommentOperations operations;
    private ActionCallback actionCallback;

    public CommentMenuAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CommentOperations operations) {
        this.operations = operations;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public List<MenuItem> getItems() {
        List<MenuItem> items = new ArrayList<>();
        // With no operations set, the menu simply has no items; this is not an error.
        if (operations == null) {
            return items;
        }
        // The code is final so that each listener keeps its own value; it is unboxed to an int for
        // the switches.
        for (final Integer code : operations.getMenuIds()) {
            items.add(new MenuItem(getText(code), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    perform(code);
                }
            }));
        }
        return items;
    }

    private String getText(int code) {
        switch (code) {
            case CommentOperations.CODE_ONE:
                return "回复";
            case CommentOperations.CODE_TWO:
                return "赞";
            case CommentOperations.CODE_THREE:
                return "复制";
            case CommentOperations.CODE_FOUR:
                return "取消";
            case CommentOperations.CODE_FIVE:
                return "删除";
            case CommentOperations.CODE_SIX:
                return "查看原文";
            default:
                // An unknown code gets an empty label, and a tap on it goes to onOtherAction.
                return "";
        }
    }

    private void perform(int code) {
        switch (code) {
            case CommentOperations.CODE_ONE:
                operations.onStart();
                break;
            case CommentOperations.CODE_TWO:
                operations.onStop();
                break;
            case CommentOperations.CODE_THREE:
                operations.copyComment();
                break;
            case CommentOperations.CODE_FOUR:
                operations.onResume2();
                break;
            case CommentOperations.CODE_FIVE:
                operations.onPause2();
                break;
            case CommentOperations.CODE_SIX:
                operations.onDestroy2();
                break;
            default:
                operations.onOtherAction();
                break;
        }
    }

    /**
     * Has the popup rebuild its menu from the current items before it shows.
     */
    public void fireDelete() {
        if (actionCallback != null) {
            actionCallback.onTrigger();
        }
    }
}
