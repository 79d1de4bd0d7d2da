/*
 * Hosts the video list and plays the view role for YoutubePresenter and YoutubeAdapter.
 * onCreateView inflates the layout, creates a presenter over the shared VideoApi instance and
 * calls refresh at once, so the first page starts loading before the view is returned. The
 * presenter later calls showVideos, usually from a network thread, and a thumbnail click in the
 * adapter calls playVideo, which opens the player screen.
 */
package com.garleria.widget.mul_store.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garleria.dreamstore.R;
import com.garleria.dreamutils.base.BaseFragment;
import com.garleria.widget.mul_store.youtube.network.VideoApi;

import java.util.List;

public class YoutubeFragment extends BaseFragment implements YoutubeContract.View {
    private RecyclerView recyclerView;
    private YoutubeAdapter adapter;
    YoutubePresenter presenter;
    private boolean playing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent.
        View view = inflater.inflate(R.layout.fragment_youtube_layout, null);
        // The RecyclerView is looked up right after this, before refresh(). The reply comes back
        // asynchronously, so recyclerView is already assigned by the time showVideos runs.
        presenter = new YoutubePresenter(this, VideoApi.getInstance(getContext()));
        recyclerView = view.findViewById(R.id.rr_home_store_recyclerview);
        presenter.refresh();
        return view;
    }


    @Override
    public void showEmpty() {
        getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showVideos(final List<YoutubeListBean.YoutubeVideoBean> videos) {
        // VideoApi calls back on OkHttp's thread: the views are touched on the main thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Each delivered list replaces the whole adapter; nothing is appended to an
                // existing one.
                adapter = new YoutubeAdapter(getContext(), videos, YoutubeFragment.this);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void playVideo(String videoId, int index) {
        playing = true;
        // The player reads the id from the "youtube_video_id" extra; the row index isn't passed
        // on.
        Intent intent = new Intent(getContext(), FragmentYoutubePlayActivity.class);
        intent.putExtra("youtube_video_id", videoId);
        startActivity(intent);
        // getActivity() is null once the fragment has been detached, so the transition override is
        // skipped in that case. With 0, 0 the switch happens without an animation.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }
}
