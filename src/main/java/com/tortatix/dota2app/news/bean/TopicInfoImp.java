/*
 * Holds a topic head parsed from JSON: its title, picture and target address, plus two optional
 * lists, nested SubTopic entries and plain picture addresses. No setters exist, so values come
 * only from parsing, and each list is null when the JSON omits it.
 */
package com.tortatix.dota2app.news.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A topic row's head: its own title, picture and page, and either subtopics or a row of pictures.
 */
public class TopicInfoImp implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("pic")
    private String pic;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("subtopic")
    private List<SubTopic> subtopic;

    @Expose
    @SerializedName("pics")
    private List<String> pics;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public List<SubTopic> getSubtopic() {
        return subtopic;
    }

    public List<String> getPics() {
        return pics;
    }

    /**
     * Each subtopic has the same title, picture and address trio as its parent topic, but no
     * nested lists.
     */
    public static class SubTopic implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("pic")
        private String pic;

        @Expose
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
