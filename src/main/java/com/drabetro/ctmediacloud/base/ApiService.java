/*
 * Retrofit declarations of the CMS calls. Each takes the full request URL through @Url and returns
 * an rx Observable of the raw body, which the caller reads or parses.
 */
package com.drabetro.ctmediacloud.base;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The CMS API: form posts answered with a JSON body, file uploads and downloads.
 */
public interface ApiService {

    /**
     * Fields are sent url-encoded; a map from Params.getUrlParams already lacks null values.
     */
    @FormUrlEncoded
    @POST
    rx.Observable<ResponseBody> postUrlData(@Url String url, @FieldMap Map<String, String> params);

    @Multipart
    @POST
    rx.Observable<ResponseBody> uploadFile(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Streaming
    @GET
    rx.Observable<ResponseBody> download(@Url String url);
}
