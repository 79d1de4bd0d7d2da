/*
 * Shows wallpaper items in a RecyclerView grid, where a null entry in the list stands for a
 * loading row. getItemViewType maps null to type 1 and other items to type 0. onCreateViewHolder
 * builds either a progress bar or an inflated card from that type, and the span lookup set up by
 * the constructor stretches type 1 across the whole row. onBindViewHolder fills cards only: it
 * sizes the preview, shows a badge on the card whose local path matches the applied wallpaper for
 * the current AppConstants.wallpaperType, loads the preview with Glide, and reports clicks to the
 * listener.
 */
package com.garleria.widget.mul_store.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.dreamstore.R;
import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.DeviceUtils;
import com.garleria.dreamutils.ScreenUtils;
import com.garleria.widget.mul_store.data.network.WallpaperBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<WallpaperBean.ItemData> items = new ArrayList<>();
    private boolean hasMore = false;
    private Context context;
    private OnItemClickListener listener;
    private boolean isLoading = false;
    private Handler handler = new Handler();
    private int spanCount;

    /**
     * A non-null list is kept by reference, so later changes to it appear after a notify call, and
     * null keeps the empty list. The RecyclerView must already have its layout manager, because
     * the span lookup is installed here and only for a GridLayoutManager.
     */
    public WallpaperAdapter(Context context, ArrayList<WallpaperBean.ItemData> items, int spanCount, RecyclerView recyclerView) {
        if (items != null) {
            this.items = items;
        }
        this.context = context;
        this.spanCount = spanCount;
        setupSpanSizeLookup(recyclerView);
    }

    /**
     * Only one listener is kept. Passing null stops click reports, since onClick checks for it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null item, type 1, gets a full-row progress bar. Type 0 inflates the card layout.
        if (viewType == 1) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // progress bar.
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_lwp, parent, false);
        return new WallpaperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Progress-bar holders have nothing to bind and are skipped.
        if (holder instanceof WallpaperViewHolder) {
            final WallpaperViewHolder itemHolder = (WallpaperViewHolder) holder;
            final WallpaperBean.ItemData item = items.get(position);

            // The handler captures the item bound now, and a new handler replaces it each time the
            // holder is reused.
            itemHolder.cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(item);
                    }
                }
            });

            // Each card is half the screen width less 6dp, whatever the span count, with a 504:896
            // height ratio. For example, a 1080 px screen where 6dp is 18 px gives 540 - 18 = 522
            // wide and 522 * 896 / 504 = 928 high. Multiplying before dividing keeps the integer
            // result exact.
            int width = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dpToPx(context, 6);
            int height = width * 896 / 504;
            ViewGroup.LayoutParams params = itemHolder.widgetImage.getLayoutParams();
            params.width = width;
            params.height = height;
            boolean isApplied;

            // 判断该壁纸是否为当前已应用的壁纸
            switch (AppConstants.wallpaperType){
                // In the equals cases the DeviceUtils path must not be null, while a null item
                // path just gives false.
                case 3:
                    isApplied = DeviceUtils.getLivePaperPath(context).equals(item.localPaperPath);
                    break;
                // This case matches by substring, so any path inside the paper folder counts, and
                // item.localPaperPath must not be null.
                case 8:
                    isApplied = item.localPaperPath.contains(DeviceUtils.getPaperFolder(context));
                    break;
                // This app sets wallpaperType to 4, so its cards are compared with the parallax
                // path.
                case 4:
                    isApplied = DeviceUtils.getParallaxPaperPath(context).equals(item.localPaperPath);
                    break;
                case 11:
                    isApplied = DeviceUtils.getCustomPaperPath(context).equals(item.localPaperPath);
                    break;
                case 9:
                    // A switch on a null string throws, so wallpaperName must be set before
                    // binding. Names other than the two listed never show the badge.
                    switch (AppConstants.wallpaperName){
                        case "bubble":
                            isApplied = DeviceUtils.getBubblePaperPath(context).equals(item.localPaperPath);
                            break;
                        case "fallingstar":
                            isApplied = DeviceUtils.getFallingStarPaperPath(context).equals(item.localPaperPath);
                            break;
                        default:
                            isApplied = false;
                            break;
                    }
                    break;
                default:
                    isApplied = false;
                    break;
            }

            // Visibility is set both ways so a recycled holder does not keep the badge from an
            // earlier item.
            itemHolder.subscriptImage.setVisibility(isApplied ? View.VISIBLE : View.GONE);

            itemHolder.widgetImage.setLayoutParams(params);

            // Glide loads the preview from the local path asynchronously into the resized image
            // view.
            Glide
                    .with(context)
                    .load(item.localPreviewPath)
                    .into(itemHolder.widgetImage);
        }
    }

    /**
     * Looks up the card's views once per holder. Only the card, badge and preview image are used
     * when binding.
     */
    private class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private CardView cardRoot;
        private ImageView subscriptImage;
        private ImageView widgetImage;
        private TextView nameText;
        private TextView jumpText;
        private ImageView gpIcon;
        WallpaperViewHolder(View view) {
            super(view);
            cardRoot = view.findViewById(R.id.item_root_view);
            subscriptImage = view.findViewById(R.id.img_subscript);
            widgetImage = view.findViewById(R.id.img_widget);
            jumpText = view.findViewById(R.id.text_jump);
            nameText = view.findViewById(R.id.text_name);
            gpIcon = view.findViewById(R.id.img_icon_gp);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(WallpaperBean.ItemData item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The lookup reads the grid's own span count, not the spanCount field, so a loading row fills
     * the row even if the two differ. Other layout managers are left unchanged.
     */
    private void setupSpanSizeLookup(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == 0) {
                        return 1;
                    }
                    return gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end is treated like a null item and gets type 1 instead of an index
        // error.
        WallpaperBean.ItemData item = position < items.size() ? items.get(position) : null;
        return item == null ? 1 : 0;
    }
}
