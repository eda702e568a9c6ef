/*
 * Declares the news search request for Retrofit; each call yields an RxJava Observable of a paged
 * list of news item beans, and NewsSearchClient supplies the implementation.
 */
package com.mivefen.interfacetoolkit.network;

import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsSearchApi {

    /**
     * The fixed path sets the sort order and search flags; Retrofit appends each parameter below
     * and omits any that is passed as null.
     */
    @GET("default.php?client=android&mod=search&s=s_show_date_DESC&search_target=1&search_version=1&only_client=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>> searchNews(
            @Query("site_id") String siteId,
            @Query("search_key") String string,
            @Query("search_channel_id") String channelId,
            @Query("only_video") Integer only_video,
            @Query("with_source_host") Integer sourceHost,
            @Query("p") Integer currentPage,
            @Query("ps") Integer pageSize
    );

}
