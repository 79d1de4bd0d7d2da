/*
 * Defines the view callbacks through which the presenter and adapter report results.
 */
package com.garleria.widget.mul_store.youtube;

import java.util.List;

public interface YoutubeContract {

    interface View {
        void showVideos(List<YoutubeListBean.YoutubeVideoBean> youtube);
        void showEmpty();
        void playVideo(String videoId, int index);
    }
}
