/*
 * Binds a list of video entries to RecyclerView rows, each showing a thumbnail, a play icon, a
 * title and a description. onCreateViewHolder inflates the row and VideoViewHolder looks up its
 * views once, then onBindViewHolder sizes the row, starts the thumbnail load and wires touch and
 * click handling. The list and the YoutubeContract.View listener come from the constructor. A
 * thumbnail click hands the video id and row position back to the listener, which starts playback.
 */
package com.garleria.widget.mul_store.youtube;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.dreamstore.R;
import com.garleria.dreamutils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.VideoViewHolder> {
    private Context context;
    private final YoutubeContract.View listener;
    private List<YoutubeListBean.YoutubeVideoBean> videos;
    /**
     * Built with an initial capacity of 4.
     */
    private final HashMap<String, String> cache;
    public YoutubeAdapter(Context context, List<YoutubeListBean.YoutubeVideoBean> videos,
                          YoutubeContract.View listener) {
        this.context = context;
        this.listener = listener;
        this.videos = videos;
        cache = new HashMap<>(4);
    }
    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets no layout params from the layout file;
        // onBindViewHolder sets them on every bind.
        View view = View.inflate(context, R.layout.item_video_previde_layout, null);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        // For example, on a 1080 px wide screen the preview part is 1080 × 0.5625 = 607.5, cut to
        // 607 px, and the 65 dp for the text is added on top.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 16:9 preview of the screen width plus room for title and description
        params.height = (int) (ScreenUtils.getScreenWidth(context) * 0.5625f) + ScreenUtils.dpToPx(context, 65);
        params.topMargin = ScreenUtils.dpToPx(context, 12);
        holder.itemView.setLayoutParams(params);
        // The default icon is set first so that a recycled row never shows the previous video's
        // play icon while the new thumbnail loads.
        holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_youtube_video_default));
        // Glide loads the medium-size thumbnail centre-cropped into the row's ImageView, and the
        // listener watches only for the result.
        Glide.with(context)
                .load(videos.get(position).getMediumUrl())
                .apply(new RequestOptions().centerCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The play icon appears only once the thumbnail has actually loaded; if
                        // the load fails, the default icon set above stays.
                        holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context,
                                R.drawable.ic_video_play_icon));
                        // Returning false leaves Glide to put the drawable into the thumbnail view
                        // as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.thumbnail);
        holder.description.setText(videos.get(position).getDescription());
        holder.title.setText(videos.get(position).getTitle());
        // The touch listener only swaps the icon between its pressed and normal drawables. CANCEL
        // is handled as well as UP so the icon doesn't stay pressed when the gesture leaves the
        // view.
        holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.ic_video_play_icon_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==
                        MotionEvent.ACTION_CANCEL) {
                    holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.ic_video_play_icon));
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // receives the tap.
                return false;
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, together with that entry's
                // video id.
                listener.playVideo(videos.get(position).getVideoId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView playIcon;
        TextView description;
        TextView title;
        FrameLayout playContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_video_preview_img);
            playIcon = itemView.findViewById(R.id.iv_video_preview_video_icon);
            description = itemView.findViewById(R.id.tv_video_preview_desc);
            title = itemView.findViewById(R.id.tv_video_preview_title);
            playContainer = itemView.findViewById(R.id.fr_video_play_container);
        }
    }
}
