/*
 * Lists the wallpapers available on the device in a two-column grid and applies the one tapped.
 * loadWallpapers does its reading on an io thread: it scans installed packages when the category
 * is "apk" and reads the storage directory otherwise. Back on the main thread it switches between
 * the empty text and the grid and builds a fresh adapter. A tap goes through onItemClick, which
 * for the "xlive" category first loads the player config and then calls
 * WallpaperApplier.applyFromPath. The ApplyDialog callbacks record the default package in
 * WallpaperSettings and post a ChooseWallpaperEvent on EventBus for a subscriber to handle.
 */
package com.garleria.widget.mul_store.lwp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.dreamstore.R;
import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.ConfigReader;
import com.garleria.dreamutils.DeviceUtils;
import com.garleria.dreamutils.WallpaperSettings;
import com.garleria.dreamutils.base.BaseApplication;
import com.garleria.dreamutils.base.BaseFragment;
import com.garleria.dreamutils.event.ChooseWallpaperEvent;
import com.garleria.widget.mul_store.activity.ApplySuccessActivityForAd;
import com.garleria.widget.mul_store.adapter.WallpaperAdapter;
import com.garleria.widget.mul_store.apply.WallpaperApplier;
import com.garleria.widget.mul_store.data.network.WallpaperBean;
import com.bumptech.glide.Glide;
import files.FileCopier;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class MyLWPFragment extends BaseFragment implements WallpaperAdapter.OnItemClickListener, ApplyDialog.Listener {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    private LinearLayout loadingLayout;
    private String selectedPackage;
    private String selectedType;
    private TextView emptyText;
    private ArrayList<WallpaperBean.ItemData> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and loaded only once, and later calls return the cached rootView.
        if (rootView == null) {
            context = getActivity();
            rootView = inflater.inflate(R.layout.fragment_child_my_locker, null);
            bindViews();
            loadWallpapers();
        }
        return rootView;
    }

    private void bindViews() {
        loadingLayout = rootView.findViewById(R.id.layout_load);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyText = rootView.findViewById(R.id.tv_have_no_data);
        // Tapping the empty-state text runs loadWallpapers again as a manual retry.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWallpapers();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @SuppressLint("CheckResult")
    private void loadWallpapers() {
        Observable.create(new ObservableOnSubscribe<ArrayList<WallpaperBean.ItemData>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<WallpaperBean.ItemData>> emitter) throws Exception {
                // This category check ignores case, unlike the "xlive" check in onItemClick.
                if("apk".equalsIgnoreCase(AppConstants.wallpaperCategory)) {
                    // The items field is assigned on the io thread and then emitted, so the
                    // adapter shows the same list that addItem later appends to.
                    items = WallpaperApplier.scanInstalled(context.getApplicationContext());
                } else {
                    items = WallpaperApplier.loadFromPath(AppConstants.storageDir);
                }
                Log.e("loadData", "SIZE : " + items.size());
                emitter.onNext(items);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<WallpaperBean.ItemData>>() {
                    @Override
                    public void accept(ArrayList<WallpaperBean.ItemData> items) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        // A null or zero-size result hides the grid and shows the empty text. The
                        // adapter is still created with that list.
                        boolean empty = items == null || items.size() == 0;
                        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        // A new adapter is created on every load, replacing the old one together
                        // with its click listener.
                        adapter = new WallpaperAdapter(context, items, 2, recyclerView);
                        adapter.setOnItemClickListener(MyLWPFragment.this);
                        recyclerView.setAdapter(adapter);

                        // Old scroll listeners are cleared first, so repeated loads, such as taps
                        // on the empty text, leave exactly one Glide pause/resume listener.
                        recyclerView.clearOnScrollListeners();
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    Glide.with(MyLWPFragment.this).resumeRequests();
                                } else {
                                    Glide.with(MyLWPFragment.this).pauseRequests();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The context is taken before super.onCreate, so it is already set when onCreateView first
        // runs.
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled, and only when this app's package reports applied. The
        // adapter is refreshed so the grid can show the new state, and the success screen opens
        // with fromType 2.
        if (requestCode == 3 && WallpaperApplier.isApplied(context, BaseApplication.getInstance()
                .getPackageName())) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            Intent intent = new Intent(context, ApplySuccessActivityForAd.class);
            intent.putExtra("fromType",2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Hands the choice to whatever EventBus subscriber handles ChooseWallpaperEvent, passing the
     * fragment along with the package name and type.
     */
    public static void postChooseEvent(MyLWPFragment fragment, String packageName, String packageType) {
        EventBus.getDefault()
                .post(new ChooseWallpaperEvent(fragment, packageName, packageType));
    }

    /**
     * Applies straight from the item's local file path and package type.
     */
    public static void applyWallpaper(MyLWPFragment fragment, WallpaperBean.ItemData item) {
        WallpaperApplier.applyFromPath(fragment, item.localPaperPath, item.package_type);
    }

    @Override
    public void onApplyOnce() {
        // Does nothing when no package is selected. Otherwise it clears the saved default if it
        // equals the selection, so a one-time apply doesn't keep it as default, and then posts the
        // choice.
        if (!TextUtils.isEmpty(selectedPackage)) {
            if (WallpaperSettings.getInstance(context)
                    .getSelectedPackage()
                    .equals(selectedPackage)) {
                WallpaperSettings.getInstance(context)
                        .setSelectedPackage(context, "");
            }
            postChooseEvent(this, selectedPackage, selectedType);
        }
    }

    @Override
    public void onSetDefault() {
        // Stores selectedPackage as the default as it stands, even when it is empty.
        WallpaperSettings.getInstance(context)
                .setSelectedPackage(context, selectedPackage);
    }

    @Override
    public void onSetDefaultAndApply() {
        WallpaperSettings.getInstance(context)
                .setSelectedPackage(context, selectedPackage);
        // The default is saved before this check, but the choice is posted only when a package is
        // selected.
        if (!TextUtils.isEmpty(selectedPackage))
            postChooseEvent(this, selectedPackage, selectedType);
    }

    @Override
    public void onItemClick(WallpaperBean.ItemData item) {
       // For "xlive", the player config is extracted from its stored copy when it is missing. It
       // is then read into AppConstants.LIVE_CONFIG and deleted, so every tap extracts it again.
       // If extraction fails, LIVE_CONFIG keeps its previous value.
       if(AppConstants.wallpaperCategory.equals("xlive")) {
           // Restore the player config from its stored copy, read it, then remove the extracted file
           String dir = AppConstants.BASE_PATH + File.separator + DeviceUtils.getDataDirName(context);
           String realConfig = dir + File.separator + "pConfig";
           String storedConfig = dir + File.separator + "xliveConfig";
           File realConfigFile = new File(realConfig);
           if (!realConfigFile.exists()) {
               FileCopier.copy(storedConfig, realConfig, "xlive5");
           }
           if (new File(realConfig).exists()) {
               Log.d("MyLWPFragment", "pConfigPath : " + realConfig);
               AppConstants.LIVE_CONFIG = ConfigReader.read(context, realConfig);
               realConfigFile.delete();
           }
       }
        // Applied for every category, whether or not the config step ran.
        applyWallpaper(this, item);
    }

    /**
     * Ignored until the first load has set items. The item is appended to the list the adapter
     * holds, so notifyDataSetChanged makes it visible, and the empty text is hidden.
     */
    public void addItem(WallpaperBean.ItemData item) {
        if(items != null) {
            items.add(item);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
