/*
 * Wraps a Retrofit service for the store's wallpaper list in a lazily created singleton. The first
 * getInstance builds the service from VideoApi's Retrofit using BaseApplication's instance, so it
 * must come after the application's onCreate. Each list call returns an Observable for one POST.
 */
package com.garleria.widget.mul_store.data.network;

import com.garleria.dreamutils.base.BaseApplication;
import com.garleria.widget.mul_store.data.DeviceInfo;
import com.garleria.widget.mul_store.youtube.network.VideoApi;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The store's wallpaper list, through the Retrofit that VideoApi builds for the store backend.
 */
public class WallpaperApi {

    interface Service {
        /**
         * Sends type and last_id in the query and the DeviceInfo as the body, for example
         * wallpaper/list?type=parallax&last_id=0.
         */
        @POST("wallpaper/list")
        Observable<WallpaperBean> getWallpaperList(@Query("type") String type, @Query("last_id") int lastId, @Body DeviceInfo deviceInfo);
    }

    /**
     * Public, so tests can clear it and have the next getInstance build a service against a new
     * server.
     */
    public static WallpaperApi instance;
    private Service service;

    public static WallpaperApi getInstance() {
        if (instance == null) {
            instance = new WallpaperApi();
            instance.service = VideoApi.getInstance(BaseApplication.getInstance()).getRetrofit().create(Service.class);
        }
        return instance;
    }

    public Observable<WallpaperBean> getWallpaperList(String type, DeviceInfo deviceInfo) {
        return getWallpaperList(type, deviceInfo, 0);
    }

    // The items of that type whose id is above lastId, one page.
    public Observable<WallpaperBean> getWallpaperList(String type, DeviceInfo deviceInfo, int lastId) {
        return service.getWallpaperList(type, lastId, deviceInfo);
    }
}
