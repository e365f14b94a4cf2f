/*
 * Holds one comment as Gson parses it from the server's JSON field names, and also serves as a
 * list row for the comment adapter. itemType and headName carry no Gson annotations and are set in
 * code: createBean makes a head row, while createBeanByFeedback turns a FeedbackDetail into a
 * comment row. replyComment nests another bean of the same type for the quoted reply.
 */
package com.tortatix.dota2app.comment.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackDetail;

import java.io.Serializable;

public class CommentDetailBean implements Serializable {

	@Expose
	@SerializedName("id")
	public String id;

	@Expose
	@SerializedName("nickname")
	public String nickname;

	@Expose
	@SerializedName("headicon")
	public String headicon;

	@Expose
	@SerializedName("timeDes")
	public String timeDes;

	@Expose
	@SerializedName("comment")
	public String comment;

	@Expose
	@SerializedName("approveNumber")
	public int approveNumber;

	@Expose
	@SerializedName("contentid")
	public String contentid;

	@Expose
	@SerializedName("contentitle")
	public String contentitle;

	@Expose
	@SerializedName("contenturl")
	public String contenturl;

	@Expose
	@SerializedName("contentType")
	public String contentType;

	@Expose
	@SerializedName("createtime")
	public String createtime;

	@Expose
	@SerializedName("userid")
	public String userid;

	@Expose
	@SerializedName("extend")
	public String extend;

	// 回复的评论
	@Expose
	@SerializedName("replyComment")
	public CommentDetailBean replyComment;

	/**
	 * Read through isApproved to choose the highlighted like icon.
	 */
	@Expose
	@SerializedName("approved")
	public boolean approved; // 是否已经赞过.

	public static final int VIEW_ITEM = 0;
	public static final int VIEW_HEAD = 1;
	/**
	 * Defaults to 0, so a bean built by Gson or by new without a factory is a VIEW_ITEM row.
	 */
	public int itemType;// 0: item;1:head

	// 头布局的名字
	public String headName;

	/**
	 * 只需要这几个字段即可，如果有需要可以自己加.
	 */
	public static CommentDetailBean createBeanByFeedback(FeedbackDetail feedback) {
		CommentDetailBean bean = new CommentDetailBean();
		bean.itemType = CommentDetailBean.VIEW_ITEM;
		// The approve count arrives as a string: "12" becomes 12, while null or non-numeric text
		// throws NumberFormatException.
		bean.approveNumber = Integer.parseInt(feedback.getApproveNumber());
		bean.id = feedback.getId();

		bean.contentid = feedback.getSid();
		bean.contentitle = feedback.getTitle();
		bean.comment = feedback.getContent();
		// contentType is fixed to "9" for every bean built from feedback.
		bean.contentType = "9";
		bean.createtime = feedback.getCreatetimeDesc();
		bean.headicon = feedback.getHeadicon();
		bean.headName = feedback.getUsername();

		bean.userid = feedback.getUserid();
		return bean;
	}

	public static CommentDetailBean createBean(String headName) {
		CommentDetailBean bean = new CommentDetailBean();
		// Head rows carry only a title and a type; all comment fields stay null, 0 or false.
		bean.headName = headName;
		bean.itemType = CommentDetailBean.VIEW_HEAD;
		return bean;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}
}
