/*
 * Plain data holder for one comment entry and, in the nested CommentAuthor class, for the person
 * who wrote it. Each field is written and read only through its own setter and getter, so a filled
 * instance just holds whatever was last set. The constructor fixes the id, and every other field
 * keeps its Java default until its setter is called. The author is a separate CommentAuthor object
 * that setAuthor attaches. No method here checks or changes a value.
 */
package com.tortatix.dota2app.person.comment;

public class CommentItemBean {
    private int id;
    private String content;
    private int replyCount;
    /**
     * The creation time is kept as a String exactly as set and is never parsed here.
     */
    private String createTime;
    private CommentAuthor author;
    private String url;
    private String title;
    private String icon;
    /**
     * Starts as false; isTop reports it, following the Java boolean getter convention.
     */
    private boolean top;
    private String contentType;
    private String extend;

    /**
     * This is the only constructor, so an id is always required. Content, author and the other
     * references start as null, replyCount as 0 and top as false.
     */
    public CommentItemBean(int id){
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAuthor(CommentAuthor author) {
        this.author = author;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public CommentAuthor getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isTop() {
        return top;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * Only id and content are printed. For example, id 7 with content "gg" gives
     * "CommentItemBean=7 gg", and content that was never set prints as "null".
     */
    @Override
    public String toString() {
        return "CommentItemBean=" + id + " " + content;
    }

    /**
     * Static nested class, so it can be created without a CommentItemBean. It has only the
     * implicit no-arg constructor, which leaves id and level at 0, verified at false and every
     * reference at null.
     */
    public static class CommentAuthor {
        private int id;
        private String name;
        private int level;
        /**
         * The avatar, gender, region, badge and extra fields are typed Object, so they accept any
         * value, and their getters return it uncast.
         */
        private Object avatar;
        private Object gender;
        private Object region;
        private Object badge;
        private String nickname;
        private boolean verified;
        private Object extra;
        private String signature;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public void setGender(Object gender) {
            this.gender = gender;
        }

        public void setRegion(Object region) {
            this.region = region;
        }

        public void setBadge(Object badge) {
            this.badge = badge;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public Object getAvatar() {
            return avatar;
        }

        public Object getGender() {
            return gender;
        }

        public Object getRegion() {
            return region;
        }

        public Object getBadge() {
            return badge;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isVerified() {
            return verified;
        }

        public Object getExtra() {
            return extra;
        }

        public String getSignature() {
            return signature;
        }
    }
}
