/*
 * Contract for actions on one comment: lifecycle hooks, copying, other actions and a menu id list,
 * plus listener types that report the outcome of a delete or a like.
 */
package com.tortatix.dota2app.comment;

import java.util.List;

/**
 * @Description: 评论点赞/复制/删除
 */
public interface CommentOperations {

	/**
	 * Menu codes; the implementation's menu lists CODE_ONE to CODE_THREE in that order.
	 */
	public static final int CODE_ONE = 0x01;
	public static final int CODE_TWO = 0x02;
	public static final int CODE_THREE = 0x03;
	public static final int CODE_FOUR = 0x04;
	public static final int CODE_FIVE = 0x05;
	public static final int CODE_SIX = 0x06;

	public void onStart();

	public void onStop();

	public void onPause2();

	public void onResume2();

	public void onDestroy2();

	public void onOtherAction();

	public void copyComment();

	public List<Integer> getMenuIds();

	public interface DeleteListener {
		void onDeleteSuccess();

		void onDeleteFail();
	}

	public interface LikeListener {
		void onLikeSuccess();

		void onLikeFail();
	}

}
