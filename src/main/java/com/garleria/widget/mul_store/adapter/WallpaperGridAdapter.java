/*
 * Fills the store's staggered grid from a list whose last entry may be null, which stands for a
 * full-width progress footer. Binding that footer asks WallpaperApi for the page after lastId,
 * drops the footer, and appends the page minus this app's own entry. Binding a card loads its
 * preview with Glide and sets a tap that downloads the paper and preview off the main thread.
 * Download results reach the caller only through Listener, on the main thread, and the loading
 * flag keeps one page request in flight at a time.
 */
package com.garleria.widget.mul_store.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garleria.dreamstore.R;
import com.garleria.dreamutils.AppConstants;
import com.garleria.widget.mul_store.data.DeviceInfo;
import com.garleria.widget.mul_store.data.network.WallpaperApi;
import com.garleria.widget.mul_store.data.network.WallpaperBean;
import com.garleria.widget.mul_store.youtube.network.VideoApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The store's grid. A null item is the footer: binding it loads the page after lastId. A tap on a
 * card downloads the wallpaper into storageDir/&lt;id&gt;/paper and preview.
 */
public class WallpaperGridAdapter extends AbstractWallpaperAdapter {
    /**
     * Glide is bound to this fragment, so image loads follow its lifecycle. context is read from
     * it once, in the constructor, so the adapter must be built after the fragment is attached.
     */
    private Fragment fragment;
    private Context context;
    private String type;
    private String baseUrl;
    /**
     * The id of the last entry of the latest page, sent as last_id. It stays 0 until setLastId or
     * a loaded page sets it.
     */
    private int lastId;
    /**
     * This is true from the page request until its answer or error, so a footer bound again in the
     * meantime sends no second request.
     */
    private boolean loading;
    private Listener listener;

    /**
     * The list is kept as passed, not copied. column and tag are not used.
     */
    public WallpaperGridAdapter(Fragment fragment, ArrayList<WallpaperBean.ItemData> items, int column,
                                RecyclerView recyclerView, String type, String baseUrl, String tag) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.items = items;
        this.type = type;
        this.baseUrl = baseUrl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    /**
     * Every method is called on the main thread. onLoadStart comes when a card is tapped, followed
     * by either onLoadSuccess, with the item's local paths filled in, or onLoadFailed.
     */
    public interface Listener {
        void onLoadStart();
        void onLoadSuccess(WallpaperBean.ItemData item);
        void onLoadFailed();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the null footer and 0 a wallpaper card; onCreateViewHolder builds holders by the
        // same numbers.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span stretches the footer across every column of the staggered grid instead of
            // one cell.
            params.setFullSpan(true);
            ProgressBar footer = new ProgressBar(context);
            footer.setLayoutParams(params);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_lwp, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WallpaperBean.ItemData item = items.get(position);
        // Showing the footer triggers the next page, so scrolling to the end of the list loads
        // more.
        if (item == null) {
            loadMore();
            return;
        }
        CardViewHolder cardHolder = (CardViewHolder) holder;
        cardHolder.nameText.setText(item.name);
        Glide.with(fragment).load(baseUrl + item.preview).into(cardHolder.widgetImage);
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download(item);
            }
        });
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        WallpaperApi.getInstance()
                .getWallpaperList(type, DeviceInfo.build(context), lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WallpaperBean>() {
                    @Override
                    public void accept(WallpaperBean wallpaperBean) throws Exception {
                        // The footer, the list's last entry, comes out first, whatever the page
                        // holds.
                        removeFooter();
                        // A non-empty page takes the footer's place and brings its own.
                        if (wallpaperBean.datas != null && wallpaperBean.datas.size() > 0) {
                            // lastId comes from the page's last entry before filtering. A page of
                            // ids 1 and 2, where 2 is this app, gives lastId 2 and shows only 1.
                            setLastId(wallpaperBean.datas.get(wallpaperBean.datas.size() - 1).id);
                            ArrayList<WallpaperBean.ItemData> tempList = new ArrayList<>();
                            for (WallpaperBean.ItemData data : wallpaperBean.datas) {
                                // Skip the entry for this app itself
                                if (!context.getPackageName().equals(data.package_name)) {
                                    tempList.add(data);
                                }
                            }
                            addItems(tempList);
                        }
                        // The whole list is notified because entries were both removed and added.
                        // An empty page leaves no footer, so nothing asks for more.
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error drops the footer too, so a failed page ends further loading
                        // instead of retrying.
                        removeFooter();
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Expects the footer to be the last entry. It also clears loading, since both the answer and
     * the error pass through here.
     */
    private void removeFooter() {
        loading = false;
        items.remove(items.size() - 1);
    }

    private void download(final WallpaperBean.ItemData item) {
        // Expects setListener to have been called before any card can be tapped.
        listener.onLoadStart();
        Observable.fromCallable(new Callable<WallpaperBean.ItemData>() {
            @Override
            public WallpaperBean.ItemData call() throws Exception {
                // Each wallpaper gets one folder named by its id under AppConstants.storageDir,
                // for example storageDir/7. mkdirs also creates storageDir when it is absent.
                File folder = new File(AppConstants.storageDir, String.valueOf(item.id));
                folder.mkdirs();
                // The item itself is changed here, on the io thread, before any listener sees it.
                // The paper is saved first, then the preview.
                item.localPaperPath = save(baseUrl + item.paper, new File(folder, "paper"));
                item.localPreviewPath = save(baseUrl + item.preview, new File(folder, "preview"));
                return item;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WallpaperBean.ItemData>() {
                    @Override
                    public void accept(WallpaperBean.ItemData itemData) throws Exception {
                        listener.onLoadSuccess(itemData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onLoadFailed();
                    }
                });
    }

    private static String save(String url, File file) throws IOException {
        // execute blocks, so save has to run off the main thread, which download's io scheduler
        // ensures.
        Response response = VideoApi.getClient().newCall(new Request.Builder().url(url).build()).execute();
        // A non-2xx status becomes an IOException, which download turns into onLoadFailed.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        try (InputStream in = response.body().byteStream()) {
            // REPLACE_EXISTING lets a wallpaper tapped again overwrite the files it downloaded
            // before. The try block closes the body stream.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView widgetImage;
        private TextView nameText;

        CardViewHolder(View view) {
            super(view);
            widgetImage = view.findViewById(R.id.img_widget);
            nameText = view.findViewById(R.id.text_name);
        }
    }
}
