/*
 * Builds one shared Retrofit client on first use and posts form requests through it. An OkHttp
 * interceptor adds the site headers to every request, reading the static siteId and secret at send
 * time, so setSite affects later requests without rebuilding the client. postUrlData runs the call
 * on the io scheduler, parses the body into the requested class and hands the result to the
 * subscriber on the main thread. It returns an OpenCmsClient that wraps the subscription.
 */
package com.drabetro.cloud.network;

import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Shared Retrofit client that posts form data and maps response bodies to beans. Every request
 * names the area site (header X-Site-Id) and carries its secret (X-Site-Secret), which the server checks.
 */
public class CmsApiClient {

    private static CmsApiClient instance;

    private ApiService apiService;

    private Retrofit retrofit;

    /**
     * volatile so a value set by setSite on one thread is seen by the interceptor on the io
     * threads.
     */
    private static volatile String siteId;

    private static volatile String secret;

    public static CmsApiClient getInstance() {
        // The check inside the synchronized block stops two first callers from each building a
        // client.
        if (instance == null) {
            synchronized (CmsApiClient.class) {
                if (instance == null) {
                    instance = new CmsApiClient();
                }
            }
        }
        return instance;
    }

    public CmsApiClient() {
        // The base URL is read once here, so changing cms.api.url later has no effect on a client
        // that already exists.
        retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("X-Site-Id", siteId).header("X-Site-Secret", secret).build())).build())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl()).build();
        apiService = retrofit.create(ApiService.class);
    }

    /** The CMS server's base URL: the setting cms.api.url, else the address the app names. */
    public static String baseUrl() {
        return System.getProperty("cms.api.url", "https://m-api.example/v2/");
    }

    /** The area site the requests name from now on, and its secret. */
    public static void setSite(String siteId, String secret) {
        CmsApiClient.siteId = siteId;
        CmsApiClient.secret = secret;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public <T> OpenCmsClient postUrlData(String url, Params params, final Class<T> clazz, Subscriber<T> subscriber) {
        // Logs the full URL with the form parameters added as a query string.
        LogUtils.log("postUrlData", "request:" + StringUtils.getUrlWithQueryString(url, params.getUrlParams()));
        Subscription subscription = apiService.postUrlData(url, params.getUrlParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseBody, T>() {
                    @Override
                    public T call(ResponseBody responseBody) {
                        String json = "";
                        try {
                            // A read failure becomes a RuntimeException, which reaches the
                            // subscriber's onError; the body is closed either way.
                            json = responseBody.string();
                        } catch (IOException e) {
                            throw new RuntimeException(e.getMessage());
                        } finally {
                            responseBody.close();
                        }
                        T result = null;
                        try {
                            // A parse failure is only logged, and null then goes to onNext instead
                            // of an error.
                            result = FastJsonTools.createJsonBean(json, clazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        // Errors are passed on unchanged to the subscriber.
                        return Observable.error(throwable);
                    }
                })
                .subscribe(subscriber);
        // The wrapper lets the caller cancel the request through its subscription.
        return new OpenCmsClient(subscription);
    }

}
