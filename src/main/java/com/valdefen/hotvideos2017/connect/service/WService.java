/*
 * A Retrofit interface for two GET endpoints. One returns a ResultDTO for the app name passed as
 * the myApp query parameter; the other returns a list of strings.
 */
package com.valdefen.hotvideos2017.connect.service;

import com.valdefen.hotvideos2017.connect.model.ResultDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WService {

    @GET("/api/common/getListApps.php?")
    Call<ResultDTO> getData(@Query("myApp") String myApp);

    @GET("/api/common/youtubeApi.php")
    Call<List<String>> getYoutubeApi();
}
