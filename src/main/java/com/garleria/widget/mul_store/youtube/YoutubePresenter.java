/*
 * Connects the fragment view to VideoApi. refresh resets the page to 0 and requests it, and the
 * callback passes a parsed list to showVideos or reports emptiness through showEmpty. The
 * callbacks arrive on OkHttp's thread, so the view has to move any UI work to the main thread
 * itself.
 */
package com.garleria.widget.mul_store.youtube;

import android.util.Log;

import com.garleria.widget.mul_store.youtube.network.VideoApi;

public class YoutubePresenter {
    private YoutubeContract.View view;
    private int page = 0;
    private VideoApi api;

    YoutubePresenter(YoutubeContract.View view, VideoApi api) {
        this.view = view;
        this.api = api;
    }

    public void refresh() {
        page = 0;
        // Page 0 never triggers onEmpty in getVideoList, so the first load can hand an empty list
        // to showVideos.
        loadPage(page);
    }

    private void loadPage(int page) {
        api.getVideoList(page, new VideoApi.Callback() {
            @Override
            public void onSuccess(YoutubeListBean youtube) {
                // A list whose videoLists is null still reaches showVideos here.
                if (youtube != null) {
                    view.showVideos(youtube.getVideoLists());
                }
            }

            @Override
            public void onEmpty() {
                view.showEmpty();
            }

            @Override
            public void onError() {
                Log.e("++++++++++++", "");
            }
        });
    }
}
