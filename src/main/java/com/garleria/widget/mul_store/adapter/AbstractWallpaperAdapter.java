/*
 * Base RecyclerView adapter over wallpaper items. addItems ignores null, appends a batch followed
 * by one null entry, and needs a subclass to assign items first.
 */
package com.garleria.widget.mul_store.adapter;

import android.support.v7.widget.RecyclerView;

import com.garleria.widget.mul_store.data.network.WallpaperBean;

import java.util.ArrayList;

public abstract class AbstractWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<WallpaperBean.ItemData> items;

    public void addItems(ArrayList<WallpaperBean.ItemData> data) {
        if (data != null) {
            items.addAll(data);
            items.add(null);
        }
    }
}
