/*
 * Holds the parsed video-list reply. Gson fills the private fields by reflection, matching JSON
 * keys to field names, so a reply needs a "videoLists" array whose objects carry keys such as
 * "videoId", "title", "description" and "mediumUrl". The no-argument constructors serve Gson, and
 * there are no setters.
 */
package com.garleria.widget.mul_store.youtube;

import java.util.List;

public class YoutubeListBean {

    public YoutubeListBean() {
    }

    /**
     * Stays null when the reply has no "videoLists" key.
     */
    private List<YoutubeVideoBean> videoLists;

    public List<YoutubeVideoBean> getVideoLists() {
        return videoLists;
    }

    @Override
    public String toString() {
        return "YoutubeListBean{" +
                "videoLists=" + videoLists +
                '}';
    }

    /**
     * One entry in the list. Only videoId, title, description and mediumUrl have getters; the
     * other fields show up only in toString.
     */
    public static class YoutubeVideoBean {
        private String videoId;
        private String title;
        private String description;
        private String defaultUrl;
        private String highUrl;
        private String mediumUrl;
        private String keyword;

        public YoutubeVideoBean() {
        }

        public String getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getMediumUrl() {
            return mediumUrl;
        }

        @Override
        public String toString() {
            return "YoutubeVideoBean{" +
                    "videoId='" + videoId + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", defaulturl='" + defaultUrl + '\'' +
                    ", highurl='" + highUrl + '\'' +
                    ", mediumurl='" + mediumUrl + '\'' +
                    ", keyword='" + keyword + '\'' +
                    '}';
        }
    }
}
