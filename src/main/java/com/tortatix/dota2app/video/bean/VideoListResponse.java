/*
 * Gson-mapped model of a competition's match-list reply: a status code and message wrap one data
 * object holding the competition's title and images plus a list of date groups, each carrying its
 * date and the matches played that day. Every match row holds its teams, scores, game and time.
 * Each row also has two fields without Gson annotations that the list screens fill themselves: a
 * row type that separates date headers (1) from matches (0), and a cache of video URLs fetched
 * later per match. The list fragment flattens the date groups into one row list for the adapter,
 * which reads teams and scores by index.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("msg")
    @Expose
    private String message;
    /**
     * The list fragment checks this for null before reading any date groups, so a reply without a
     * data object just produces no rows.
     */
    @SerializedName("data")
    @Expose
    private VideoListData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public VideoListData getData() {
        return data;
    }

    public void setData(VideoListData data) {
        this.data = data;
    }

    /**
     * Payload for one competition: header strings plus the date groups that the list fragment
     * turns into rows.
     */
    public static class VideoListData {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("logo")
        @Expose
        private String logo;
        @SerializedName("cover")
        @Expose
        private String cover;
        @SerializedName("teamlogo")
        @Expose
        private String teamLogo;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Read from the JSON key "race", not "days"; the fragment treats null or empty as "no
         * matches on this page".
         */
        @SerializedName("race")
        @Expose
        private List<VideoDateGroup> days;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getTeamLogo() {
            return teamLogo;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<VideoDateGroup> getDays() {
            return days;
        }

        public void setDays(List<VideoDateGroup> days) {
            this.days = days;
        }

        /**
         * One day of the schedule; the fragment emits one header row carrying this date and then
         * every entry of matches in the order the server sent them.
         */
        public static class VideoDateGroup {
            @SerializedName("date")
            @Expose
            private String date;
            /**
             * Read from the JSON key "list"; the fragment passes it straight to addAll, so each
             * group is expected to carry a list here.
             */
            @SerializedName("list")
            @Expose
            private List<VideoMatch> matches;


            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<VideoMatch> getMatches() {
                return matches;
            }

            public void setMatches(List<VideoMatch> matches) {
                this.matches = matches;
            }

            /**
             * One row of the match list. Rows parsed from JSON are matches, while rows built
             * through the constructor with type 1 are date headers that hold only raceDate and
             * leave every other field null.
             */
            public static class VideoMatch {
                /**
                 * Row kind that the adapter returns as its view type: 0 selects the match layout
                 * and 1 the date header layout, matching the two item types the adapter registers.
                 */
                private int type = 0;
                @SerializedName("title")
                @Expose
                private String title;
                @SerializedName("race_date")
                @Expose
                private String raceDate;
                @SerializedName("race_hour")
                @Expose
                private String raceHour;
                @SerializedName("id")
                @Expose
                private String id;
                @SerializedName("game")
                @Expose
                private MatchGame game;
                /**
                 * The adapter reads index 0 as team 1's score and index 1 as team 2's, and uses
                 * their sum as the number of rounds; for example [2, 1] gives three round cells.
                 */
                @SerializedName("score")
                @Expose
                private List<Integer> scores;
                /**
                 * Indexes 0 and 1 are the two sides shown in a match row; the logo of the team at
                 * index 0 also goes into the intent when a video opens.
                 */
                @SerializedName("team")
                @Expose
                private List<MatchTeam> teams;
                /**
                 * Stays null until the adapter's URL request succeeds and stores the list here,
                 * after which later taps on the same match open a video without another request.
                 */
                private List<String> videoUrls;

                /**
                 * The list fragment uses this to build header rows, passing type 1 and the group's
                 * date, which the header view shows as its title.
                 */
                public VideoMatch(int type, String date) {
                    this.type = type;
                    this.raceDate = date;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getRaceDate() {
                    return raceDate;
                }

                public void setRaceDate(String raceDate) {
                    this.raceDate = raceDate;
                }

                public String getRaceHour() {
                    return raceHour;
                }

                public void setRaceHour(String raceHour) {
                    this.raceHour = raceHour;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public MatchGame getGame() {
                    return game;
                }

                public void setGame(MatchGame game) {
                    this.game = game;
                }

                public List<Integer> getScores() {
                    return scores;
                }

                public void setScores(List<Integer> scores) {
                    this.scores = scores;
                }

                public List<MatchTeam> getTeams() {
                    return teams;
                }

                public void setTeams(List<MatchTeam> teams) {
                    this.teams = teams;
                }

                public List<String> getVideoUrls() {
                    return videoUrls;
                }

                public void setVideoUrls(List<String> videoUrls) {
                    this.videoUrls = videoUrls;
                }

                /**
                 * A team as a match row shows it; the adapter reads its name and logo.
                 */
                public static class MatchTeam {
                    @SerializedName("id")
                    @Expose
                    private String id;
                    @SerializedName("name")
                    @Expose
                    private String name;
                    @SerializedName("shortName")
                    @Expose
                    private String shortName;
                    @SerializedName("logo")
                    @Expose
                    private String logo;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getShortName() {
                        return shortName;
                    }

                    public void setShortName(String shortName) {
                        this.shortName = shortName;
                    }

                    public String getLogo() {
                        return logo;
                    }

                    public void setLogo(String logo) {
                        this.logo = logo;
                    }
                }

                /**
                 * Game name, id and logo attached to a match.
                 */
                public static class MatchGame {
                    @SerializedName("name")
                    @Expose
                    private String name;
                    @SerializedName("id")
                    @Expose
                    private String id;
                    @SerializedName("logo")
                    @Expose
                    private String logo;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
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
}
