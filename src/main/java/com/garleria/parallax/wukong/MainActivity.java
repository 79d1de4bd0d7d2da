/*
 * Builds the store, Mine and video fragments and adds all three to one container. It switches
 * between them by showing one and hiding the rest. Taps on the tab buttons go through onClick to
 * showTab, and each wallpaper the store reports is passed straight into Mine's list. TABS and
 * fragments are matched by index, so their orders must agree.
 */
package com.garleria.parallax.wukong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garleria.widget.mul_store.data.network.WallpaperBean;
import com.garleria.widget.mul_store.lwp.MoreAppsFragment;
import com.garleria.widget.mul_store.lwp.MyLWPFragment;
import com.garleria.widget.mul_store.youtube.YoutubeFragment;
import com.xlive.parallax.wukong.R;

/**
 * Hosts the store, the downloaded wallpapers and the videos as three tabs, one shown at a time.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.tab_store, R.id.tab_mine, R.id.tab_videos};
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MoreAppsFragment storeFragment = new MoreAppsFragment();
        final MyLWPFragment mineFragment = new MyLWPFragment();
        // What the store has downloaded shows in Mine.
        storeFragment.setItemSelectListener(new MoreAppsFragment.ItemSelectListener() {
            @Override
            public void onItemSelected(WallpaperBean.ItemData itemData) {
                mineFragment.addItem(itemData);
            }
        });
        // Index i here pairs with TABS[i]: the store with tab_store, Mine with tab_mine and the
        // videos with tab_videos.
        fragments = new Fragment[]{storeFragment, mineFragment, new YoutubeFragment()};
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(this);
            // All three fragments are added up front and stay added, so switching tabs keeps each
            // one's view and loaded list instead of rebuilding them.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[i]).commit();
        }
        // Before this transaction runs, nothing is hidden, so all three fragments sit in the
        // container together.
        showTab(R.id.tab_store);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    // The shown tab's button is disabled.
    private void showTab(int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setEnabled(TABS[i] != id);
            if (TABS[i] == id) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // commit is asynchronous: the change takes effect when the main looper runs the
        // transaction, not when this method returns.
        transaction.commit();
    }
}
