/*
 * Gson model for a paged response envelope: code and msg alongside data, whose list holds match
 * entries that each carry a nested game record. Every mapped field has @Expose, so the model also
 * parses with a Gson built to exclude unexposed fields. The nested classes are static getter and
 * setter holders with no validation. Missing JSON keys leave fields null, or 0 for code.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    /**
     * Null when the response has no data object, so getData().getList() needs a null check first.
     */
    @Expose
    @SerializedName("data")
    private PageData data;

    /**
     * A primitive int, so an absent code reads as 0 rather than null.
     */
    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One page of results. total is kept as the String found in the JSON and is not converted to a
     * number here.
     */
    public static class PageData {
        @Expose
        @SerializedName("total")
        private String total;

        /**
         * Null if the key is missing; an empty list for an empty JSON array.
         */
        @Expose
        @SerializedName("list")
        private List<MatchItem> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<MatchItem> getList() {
            return list;
        }

        public void setList(List<MatchItem> list) {
            this.list = list;
        }

        /**
         * One entry of the page. Every scalar field is a String, including id and match_state, so
         * no numeric or enum checks happen during parsing.
         */
        public static class MatchItem {
            @Expose
            @SerializedName("match_state")
            private String matchState;

            @Expose
            @SerializedName("title")
            private String title;

            @Expose
            @SerializedName("subtitle")
            private String subtitle;

            @Expose
            @SerializedName("detail")
            private String detail;

            /**
             * logo and cover are stored as given; no URL parsing or image loading happens in this
             * class.
             */
            @Expose
            @SerializedName("logo")
            private String logo;

            @Expose
            @SerializedName("cover")
            private String cover;

            /**
             * This id belongs to the entry itself and is separate from GameInfo's id.
             */
            @Expose
            @SerializedName("id")
            private String id;

            /**
             * Parsed from the nested game object; null when the entry has none.
             */
            @Expose
            @SerializedName("game")
            private GameInfo game;

            public String getMatchState() {
                return matchState;
            }

            public void setMatchState(String matchState) {
                this.matchState = matchState;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public GameInfo getGame() {
                return game;
            }

            public void setGame(GameInfo game) {
                this.game = game;
            }

            /**
             * Game record nested in each MatchItem, with its own id and logo, independent of the
             * entry's id and logo.
             */
            public static class GameInfo {
                @Expose
                @SerializedName("name")
                private String name;

                @Expose
                @SerializedName("pic")
                private String pic;

                @Expose
                @SerializedName("background")
                private String background;

                @Expose
                @SerializedName("id")
                private String id;

                @Expose
                @SerializedName("logo")
                private String logo;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getBackground() {
                    return background;
                }

                public void setBackground(String background) {
                    this.background = background;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }
            }
        }

    }


}
