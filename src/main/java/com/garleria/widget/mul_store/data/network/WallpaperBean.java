/*
 * Plain public fields filled from the store's list JSON. ItemData is also built by hand for
 * downloaded and installed wallpapers.
 */
package com.garleria.widget.mul_store.data.network;

import java.util.List;

/**
 * The store's answer to a list request: preview and paper are paths under baseurl.
 */
public class WallpaperBean {
    public int code;
    public String baseurl;
    public List<ItemData> datas;

    public static class ItemData {
        /**
         * The id orders the pages: a page's last id is sent back as last_id to fetch the next one.
         */
        public int id;
        public String name;
        public String package_name;
        public String package_type;
        public String preview;
        public String paper;
        // Where the wallpaper lies on this device, once downloaded.
        public String localPaperPath;
        public String localPreviewPath;
    }
}
