/*
 * Builds the HTTP clients for the video backend and fetches video lists asynchronously.
 * getInstance keeps one shared instance, and the constructor's initRetrofit picks a base URL from
 * system properties and resource flags, then builds a Retrofit around the static OkHttpClient.
 * getVideoList and getKeyPush use that client directly with plain OkHttp calls, parse the JSON
 * body with Gson into YoutubeListBean, and report one of success, empty or error through Callback
 * on OkHttp's background thread.
 */
package com.garleria.widget.mul_store.youtube.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garleria.dreamstore.R;
import com.garleria.widget.mul_store.youtube.YoutubeListBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoApi {
    private String logTag = "XliveHttp";

    private Retrofit retrofit;
    private boolean chineseVersion;
    private boolean testVersion;

    private Context context;

    public VideoApi(Context context) {
        this.context = context;
        initRetrofit();
    }


    public static VideoApi instance;

    /**
     * Not synchronized, so two threads calling this for the first time at once can each build
     * their own instance. The context of the first call is the one kept.
     */
    public static VideoApi getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new VideoApi(context);
        return instance;
    }

    /**
     * This runs from the constructor, which calls getClient() and so sets the static client that
     * getVideoList and getKeyPush use directly.
     */
    private void initRetrofit() {
        if (retrofit == null) {
            chineseVersion = context.getResources().getBoolean(R.bool.is_chinese_version);
            testVersion = context.getResources().getBoolean(R.bool.is_test_version);
            // The "store.url" system property picks the base URL when set, otherwise a built-in
            // default is used. The two flags below then override it, and the test flag wins when
            // both are set because it is checked last.
            String baseUrl = System.getProperty("store.url", "https://api.store-backend.example");
            if (chineseVersion) {
                baseUrl = "http://203.0.113.10:8081";
            }
            if (testVersion) {
                baseUrl = "https://configs-test.config-host.example";
            }
            Log.d(logTag, "initRetrofit: " + baseUrl);
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getClient())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private static OkHttpClient client;

    @NonNull
    public static OkHttpClient getClient() {
        if (client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(180L, TimeUnit.SECONDS)
                    .readTimeout(180L, TimeUnit.SECONDS)
                    .writeTimeout(180L, TimeUnit.SECONDS)
                    .addInterceptor(interceptor).build();

            // Raises OkHttp's limit on concurrent requests to 16.
            client.dispatcher().setMaxRequests(16);
        }
        return client;
    }

    /**
     * Exactly one of these methods runs per successful enqueue, always on OkHttp's callback thread
     * and never on the main thread.
     */
    public interface Callback {
        void onSuccess(YoutubeListBean youtube);
        void onEmpty();
        void onError();
    }

    /**
     * Asks for one page through the "page" query parameter. An empty list on page 0 still goes to
     * onSuccess, while an empty list on any later page goes to onEmpty. For example, page 3 with
     * "videoLists": [] gives onEmpty, but page 0 gives onSuccess with the empty list.
     */
    public void getVideoList(final int page, final Callback callback) {
        try {
            // HttpUrl.parse returns null for an unparsable "video.url" property. newBuilder then
            // throws, the outer catch prints the trace, and the callback is never called.
            HttpUrl url = HttpUrl.parse(System.getProperty("video.url", "http://203.0.113.20") + "/getVideoList.php");
            final HttpUrl.Builder urlbuilder = url.newBuilder();
            urlbuilder.addQueryParameter("page", String.valueOf(page));
            Request request = new Request.Builder()
                    .url(urlbuilder.build())
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes the response.
                        String json = response.body().string();
                        try {
                            YoutubeListBean list = new Gson().
                                    fromJson(json, YoutubeListBean.class);
                            if (list.getVideoLists().size() == 0 && page != 0) {
                                callback.onEmpty();
                            } else {
                                callback.onSuccess(list);
                            }
                        } catch (Exception e) {
                            callback.onEmpty();
                        }
                    } else {
                        // A non-2xx reply is closed without reading its body and reported as an
                        // error.
                        response.close();
                        callback.onError();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "search=true" only when search is set; otherwise the query string stays empty. Unlike
     * getVideoList, an empty list here always goes to onEmpty.
     */
    public void getKeyPush(final boolean search, final Callback callback) {
        try {
            HttpUrl url = HttpUrl.parse(System.getProperty("video.url", "http://203.0.113.20") + "/keypush.php");
            final HttpUrl.Builder urlbuilder = url.newBuilder();
            if (search) {
                urlbuilder.addQueryParameter("search", String.valueOf(true));
            }
            Request request = new Request.Builder()
                    .url(urlbuilder.build())
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        try {
                            YoutubeListBean list = new Gson().
                                    fromJson(json, YoutubeListBean.class);
                            if (list.getVideoLists().size() == 0) {
                                callback.onEmpty();
                            } else {
                                callback.onSuccess(list);
                            }
                        } catch (Exception e) {
                            // As in getVideoList, a parse failure or a missing list ends in
                            // onEmpty.
                            callback.onEmpty();
                        }
                    } else {
                        response.close();
                        callback.onError();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
