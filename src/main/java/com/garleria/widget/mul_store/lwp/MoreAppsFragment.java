/*
 * Shows a two-column staggered grid of wallpaper items fetched from the network, next to buttons
 * that apply this app's own wallpaper or open the download screen. onCreateView inflates and binds
 * the views once, then refreshContent either starts the request through showLoading and
 * requestWallpapers, or shows the network-error stub, whose retry button shakes while still
 * offline. On a 200 response the grid adapter is rebuilt, entries whose package_name matches this
 * app's package are dropped, and the LoadListener is told. An empty list, another response code or
 * a failed request falls back to the error stub. Applying goes through ApplyDialog when
 * WallpaperSettings asks for confirmation, and onActivityResult opens the success screen once
 * WallpaperApplier reports this package applied.
 */
package com.garleria.widget.mul_store.lwp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.dreamstore.R;
import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.NetworkUtils;
import com.garleria.dreamutils.WallpaperSettings;
import com.garleria.dreamutils.base.BaseFragment;
import com.garleria.widget.mul_store.activity.ApplySuccessActivityForAd;
import com.garleria.widget.mul_store.activity.DownloadActivity;
import com.garleria.widget.mul_store.adapter.WallpaperGridAdapter;
import com.garleria.widget.mul_store.apply.WallpaperApplier;
import com.garleria.widget.mul_store.data.DeviceInfo;
import com.garleria.widget.mul_store.data.network.WallpaperApi;
import com.garleria.widget.mul_store.data.network.WallpaperBean;
import com.bumptech.glide.Glide;
import com.melnykov.fab.FloatingActionButton;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class MoreAppsFragment extends BaseFragment implements View.OnClickListener, WallpaperGridAdapter.Listener, ApplyDialog.Listener {
    private View rootView;
    private RecyclerView recyclerView;
    public WallpaperGridAdapter adapter;
    private long lastRequestTime;
    private Context context;
    private boolean loading;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * The list handed to the adapter in setupRecycler, replaced by a fresh one on each call.
     */
    private ArrayList<WallpaperBean.ItemData> items;
    private RelativeLayout mainLayout;
    private ItemSelectListener itemListener;

    private Handler handler = new Handler();
    private boolean pendingVisible;
    private boolean userVisible;
    private View exceptionStub;
    private LinearLayout netWorkStateLayout;
    private Button retryButton;
    private AnimationSet shakeAnimation;
    /**
     * Set true in onCreateView and false in onDestroy; the scroll listener checks it before
     * calling Glide.
     */
    private boolean alive = true;
    private LinearLayout netWorkLayout;
    /**
     * Recomputed in every onResume; false when WallpaperApplier already reports this package
     * applied, which turns the apply button into a toast.
     */
    private boolean canApply;
    private FloatingActionButton imageMakerButton;
    private ApplyDialog applyDialog;
    /**
     * Kept so onDestroy can dispose the pending request and stop its callbacks from touching
     * views.
     */
    private Disposable request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses the same hierarchy and loaded
        // grid, and the content is requested only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_child_locker, null);
            bindViews(rootView);
            refreshContent();
        }
        alive = true;
        return rootView;
    }

    public interface ItemSelectListener {
        void onItemSelected(WallpaperBean.ItemData itemData);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // refreshContent in onCreateView reads this context, and onAttach runs before
        // onCreateView.
        context = activity;
    }

    /**
     * Called with rootView, so lookups through view and through rootView reach the same hierarchy.
     * Only skin_confirm and download_layout are routed to onClick, and the maker button is hidden.
     */
    private void bindViews(View view) {
        mainLayout = view.findViewById(R.id.store_main_layout);
        mainLayout.setBackgroundResource(R.color.black);
        recyclerView = view.findViewById(R.id.recycler_view);
        exceptionStub = view.findViewById(R.id.layout_net_exception_stub);
        netWorkLayout = rootView.findViewById(R.id.layout_net_work);
        netWorkStateLayout = rootView.findViewById(R.id.layout_net_work_state);
        retryButton = rootView.findViewById(R.id.btn_retry);

        loadingLayout = view.findViewById(R.id.progress_loading_layout);
        progressBar = view.findViewById(R.id.progress_loading);
        errorText = view.findViewById(R.id.load_error_text);
        imageMakerButton = rootView.findViewById(R.id.img_maker);
        imageMakerButton.setVisibility(View.GONE);
        view.findViewById(R.id.skin_confirm).setOnClickListener(this);
        view.findViewById(R.id.download_layout).setOnClickListener(this);
    }

    /**
     * Builds a new list and adapter on each call, so each successful response replaces the
     * previous items rather than appending to them. The adapter is wrapped twice: a 500 ms
     * overshoot scale-in that runs on every bind, because setFirstOnly is false, and an alpha fade
     * on top of that.
     */
    private void setupRecycler(int column, String baseUrl) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        adapter = new WallpaperGridAdapter(this, items, 1, recyclerView, AppConstants.wallpaperCategory, baseUrl,"");
        adapter.setListener(this);
        AnimationAdapter scaleInAdapter = new ScaleInAnimationAdapter(adapter);
        scaleInAdapter.setDuration(500);
        scaleInAdapter.setFirstOnly(false);
        scaleInAdapter.setInterpolator(new OvershootInterpolator());
        AlphaInAnimationAdapter alphaInAdapter = new AlphaInAnimationAdapter(scaleInAdapter);

        recyclerView.setAdapter(alphaInAdapter);

        // Image loads are paused while the grid moves and resumed when it settles, which keeps
        // scrolling smooth. The check on alive skips Glide once the fragment is destroyed.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (alive) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(MoreAppsFragment.this).resumeRequests();
                    } else {
                        Glide.with(MoreAppsFragment.this).pauseRequests();
                    }
                }
            }
        });
    }

    /**
     * Offline, the LoadListener is notified at once so the host is not left waiting. Online, it is
     * notified only after a non-empty list arrives in requestWallpapers.
     */
    private void refreshContent() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading();
        } else {
            showNetworkError();
            if (loadListener != null)
                loadListener.onLoad();
        }
    }

    private void showNetworkError() {
        // The stub is made visible before the try block, so the error state shows even if a later
        // step throws.
        exceptionStub.setVisibility(View.VISIBLE);
        try {
            if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE)
                loadingLayout.setVisibility(View.GONE);
            // The retry listener is set again on each call, replacing the previous one. When the
            // network is back, retry goes through showLoading, which also hides the stub.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        showLoading();
                    } else {
                        // The shake animation is built on the first offline retry and reused after
                        // that.
                        if (shakeAnimation == null) shakeAnimation = createRetryAnimation();
                        netWorkStateLayout.startAnimation(shakeAnimation);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        // When loading is set, no new request is started, but the error stub is still hidden.
        if (!loading) {
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.VISIBLE);
            requestWallpapers();
        }
        if (exceptionStub != null)
            exceptionStub.setVisibility(View.GONE);
    }

    /**
     * Rocks the view between -3 and +3 degrees about its centre. One pass is 200 ms and repeat
     * count 3 in REVERSE mode gives four passes, about 800 ms in all, after which the view snaps
     * back because fillAfter is not set.
     */
    private AnimationSet createRetryAnimation() {
        Animation rotateAnimation = new RotateAnimation(-3f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(3);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        return animationSet;
    }

    @SuppressLint("CheckResult")
    private void requestWallpapers() {
        // The list is fetched on the io scheduler and delivered on the main thread, because both
        // consumers change views.
        lastRequestTime = System.currentTimeMillis();
        request = WallpaperApi.getInstance()
                .getWallpaperList(AppConstants.wallpaperCategory, DeviceInfo.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WallpaperBean>() {
                    @Override
                    public void accept(WallpaperBean wallpaperBean) throws Exception {
                        // The spinner is hidden first, whatever the outcome.
                        loadingLayout.setVisibility(View.GONE);
                        if (wallpaperBean.code == 200) {
                            // The grid is rebuilt before datas is checked. So a 200 response with
                            // null datas leaves an empty grid, does not show the error stub and
                            // does not notify the LoadListener.
                            setupRecycler(2, wallpaperBean.baseurl);
                            if (wallpaperBean.datas != null) {
                                int size = wallpaperBean.datas.size();
                                if (size > 0) {
                                    exceptionStub.setVisibility(View.GONE);
                                    // lastId is taken from the last raw entry before filtering.
                                    // For example, if the server returns ids 5, 6 and 7 and id 7
                                    // is this app, lastId is still 7.
                                    adapter.setLastId(wallpaperBean.datas.get(size - 1).id);
                                    // Skip the entry for this app itself
                                    ArrayList<WallpaperBean.ItemData> tempList = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        WallpaperBean.ItemData item = wallpaperBean.datas.get(i);
                                        // The package name is the receiver, so an item with a null
                                        // package_name is kept rather than throwing.
                                        if(!context.getPackageName().equals(item.package_name)) {
                                            tempList.add(item);
                                        }
                                    }
                                    adapter.addItems(tempList);
                                    // Reached only when the raw list was non-empty. An empty list
                                    // shows the error stub without notifying the listener.
                                    if (loadListener != null)
                                        loadListener.onLoad();
                                } else {
                                    showNetworkError();
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            showNetworkError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request shows the stub and the retry button, just like a bad
                        // response code.
                        showNetworkError();
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
        // Disposing stops any late response from reaching views that are being torn down.
        if (request != null)
            request.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so coming back from the system wallpaper picker reflects
        // whether the apply took effect.
        canApply = !WallpaperApplier.isApplied(context, context.getPackageName());
        if (userVisible && (loading)) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If already applied, a toast is shown. Otherwise the confirmation dialog is used when
        // WallpaperSettings asks for it, and the wallpaper is applied directly when it doesn't.
        // The dialog is created once and reused.
        if (id == R.id.skin_confirm) {
            if (canApply) {
                if (WallpaperSettings.getInstance(context).shouldConfirm(context.getPackageName())) {
                    if (applyDialog == null) {
                        applyDialog = new ApplyDialog(context, 1);
                        applyDialog.setListener(this);
                    }
                    applyDialog.show();
                } else {
                    WallpaperApplier.applyOwnWallpaper(this);
                }
            } else
                Toast.makeText(context, getResources().getString(R.string.store_apply_already_use), Toast.LENGTH_LONG).show();
        } else if (id == R.id.download_layout) {
            DownloadActivity.start(context);
        }
    }

    @Override
    public void onApplyOnce() {
        if (WallpaperSettings.getInstance(context)
                .getSelectedPackage()
                .equals(context.getPackageName())) {
            WallpaperSettings.getInstance(context)
                    .setSelectedPackage(context, "");
        }
        WallpaperApplier.applyOwnWallpaper(this);
    }

    @Override
    public void onSetDefault() {
        WallpaperSettings.getInstance(context)
                .setSelectedPackage(context, context.getPackageName());
    }

    @Override
    public void onSetDefaultAndApply() {
        WallpaperSettings.getInstance(context)
                .setSelectedPackage(context, context.getPackageName());
        WallpaperApplier.applyOwnWallpaper(this);
    }

    @Override
    public void onLoadStart() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess(WallpaperBean.ItemData item) {
        loadingLayout.setVisibility(View.GONE);
        if (itemListener != null) {
            itemListener.onItemSelected(item);
        }
    }

    @Override
    public void onLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records visibility in userVisible. pendingVisible is never acted on.
        userVisible = isVisibleToUser;
        if (pendingVisible) {
            if (isVisibleToUser) {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled. The success screen opens only when this package is now
        // applied, so a cancelled picker shows nothing.
        if (requestCode == 3 && WallpaperApplier.isApplied(context, context.getPackageName())) {
            openApplySuccess();
        }
    }

    /**
     * NEW_TASK lets the activity start from the stored context. fromType 1 marks this screen as
     * the sender, while MyLWPFragment passes 2.
     */
    private void openApplySuccess() {
        Intent intent = new Intent(context, ApplySuccessActivityForAd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromType",1);
        context.startActivity(intent);
    }

    public void setItemSelectListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    private LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface LoadListener {
        void onLoad();
    }
}
