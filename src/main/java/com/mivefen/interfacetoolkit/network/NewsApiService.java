/*
 * Declares the backend endpoints as Retrofit methods, and NewsApiClient.getApiService turns them
 * into an implementation bound to the shared client and base URL. Almost every path is default.php
 * with fixed mod and f parameters. Retrofit appends each @Query argument after those and leaves
 * out a query whose argument is null. Each method returns an RxJava2 Observable from the client's
 * call adapter, and the request is sent only when it is subscribed. Form-encoded POSTs send the
 * @FieldMap entries as fields, and Retrofit rejects a null key or value in that map. The two @Body
 * methods send a prepared RequestBody as it is. listLiveImages has a leading slash, so it resolves
 * from the host root, which is the same place under the current base URL.
 */
package com.mivefen.interfacetoolkit.network;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.PageConfiguration;
import com.mivefen.base.model.databean.innerbean.ChangShaLiveGiftListResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.FeiHongResultBean;
import com.mivefen.interfacetoolkit.model.collect.ChangShaNewsCollectItemBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumnResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaMyCommentItemResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItemResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomChatListResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveImagesResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveMessageBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveViewHitCountBean;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaColumnItem;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaInfoDetail;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsADItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemNewsItemWrap;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailBean;
import com.mivefen.interfacetoolkit.model.upload.FeiHongUploadParams;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** News API 接口 */

public interface NewsApiService {

    /** 获取一条数据  */
    @GET("default.php?client=android&mod=document_news&f=get_one")
    Observable<ChangShaCommonItemResultBean<ChangShaNewsItem>> getNewsDetail(@Query("document_news_id") String newsId);

    /** 获取新闻列表  */
    @GET("default.php?client=android&mod=document_news&f=list_of_channel")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItem>> listNewsOfChannel(@Query("channel_id") String channelId,
                                                                                 @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取视频新闻列表  */
    @GET("default.php?client=android&mod=document_news&f=list_of_channel&only_video=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItem>> listVideoNewsOfChannel(@Query("channel_id") String channelId,
                                                                                      @Query("remove_document_news_id") String removeNewsId,
                                                                                      @Query("search_key") String searchKey,
                                                                                      @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取直播相关新闻  */
    @GET("default.php?client=android&mod=live_relevance_document_news&f=async_get_list&api_version=5000&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItem>> listLiveRelatedNews(@Query("live_id") String liveId,
                                                                                    @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取新闻评论  */
    @GET("default.php?client=android&mod=comment&f=list_by_table_type_and_table_id&table_type=7&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsCommentItem>> listNewsComments(@Query("table_id") String newsId,
                                                                                       @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取我的评论  */
    @GET("default.php?client=android&mod=comment&f=list_of_user&site_id=1&table_type=7")
    Observable<ChangShaCommonListResultBean<ChangShaMyCommentItemResultBean>> listMyComments(@Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取每日热门新闻  */
    @GET("default.php?client=android&mod=hot_document_news_daily&f=list&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItem>> listHotNewsDaily(@Query("table_id") String tableId, @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取直播相关图片  */
    @GET("/default.php?client=ios&mod=live_relevance_file&f=async_get_list&api_version=5000")
    Observable<FeiHongResultBean<ChangShaLiveImagesResultBean>> listLiveImages(@Query("live_id") String liveId,
                                                                               @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取指定专栏内容  */
    @GET("default.php?client=android&mod=document_news_publish_point_content&f=list")
    Observable<ChangShaCommonListResultBean<ChangShaSwiperItemNewsItemWrap>> listPublishPointContent(@Query("document_news_publish_point_id")
                                                                                                     String publishPointId, @Query("p") Integer page,
                                                                                                     @Query("ps") Integer pageSize);

    /** 搜索直播列表  */
    @GET("default.php?client=android&mod=live&f=get_list&api_version=5000")
    Observable<ChangShaCommonListResultBean<ChangShaNewsLiveNoColumnList>> searchLiveList(@Query("search_key") String searchKey,
                                                                                          @Query("channel_id") String channelId,
                                                                                          @Query("p") Integer page, @Query("ps") Integer pageSize);

    /** 获取直播图文消息  */
    @GET("default.php?client=android&mod=live_text&f=async_get_list&api_version=5000&site_id=1&search_key=&is_important=1")
    Observable<ChangShaCommonListResultBean<ChangShaLiveMessageBean>> listImportantLiveMessages(@Query("live_id") String liveId,
                                                                                                 @Query("sort") Integer sort,
                                                                                                 @Query("p") Integer page,
                                                                                                 @Query("ps") Integer pageSize);

    /** 获取直播图文消息  */
    @GET("default.php?client=android&mod=live_text&f=async_get_list&api_version=5000&site_id=1&search_key=")
    Observable<ChangShaCommonListResultBean<ChangShaLiveMessageBean>> listLiveMessagesSorted(@Query("live_id") String liveId,
                                                                                             @Query("sort") Integer sort,
                                                                                             @Query("p") Integer page,
                                                                                             @Query("ps") Integer pageSize);

    /**
     * Unlike the sorted variant above, this one takes a live_column and has no fixed empty
     * search_key. For example, ("12", "3", 1, 1, 20) requests
     * default.php?client=android&mod=live_text&f=async_get_list&api_version=5000&site_id=1&live_id=12&live_column=3&sort=1&p=1&ps=20,
     * and a null liveColumn drops that parameter.
     */
    @GET("default.php?client=android&mod=live_text&f=async_get_list&api_version=5000&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaLiveMessageBean>> listLiveMessagesByColumn(@Query("live_id") String liveId,
                                                                                                @Query("live_column") String liveColumn,
                                                                                                @Query("sort") Integer sort,
                                                                                                @Query("p") Integer page,
                                                                                                @Query("ps") Integer pageSize);

    /** 点赞某个活动  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_agree_log&f=create")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> createAgreeLog(@FieldMap
                                                                                                          Map<String, Object> params);

    /** 取消点赞  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_agree_log&f=cancel")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> cancelAgreeLog(@FieldMap
                                                                                                          Map<String, Object> params);

    /** 获取直播详情  */
    @GET("default.php?client=android&mod=live&f=get_one&site_id=1")
    Observable<ChangShaCommonItemResultBean<ChangShaNewsLive>> getLiveDetail(@Query("live_id") String liveId);

    /** 创建评论  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=comment&f=create")
    Observable<ChangShaCommonItemResultBean<ChangShaNewsCommentItem>> createComment(@FieldMap
                                                                                            Map<String, Object> params);

    /** 根据评论id查询评论  */
    @GET("default.php?client=android&mod=comment&f=list_by_comment_id&table_type=7&site_id=1")
    Observable<ChangShaCommonItemResultBean<ChangShaNewsCommentItemResultBean>> getCommentByCommentId(@Query("comment_id") String commentId,
                                                                                                        @Query("p") Integer page,
                                                                                                        @Query("ps") Integer pageSize);

    /** 根据id获取专栏名称  */
    @GET("default.php?client=android&mod=column&f=get_one")
    Observable<ChangShaCommonItemResultBean<ChangShaSubjectDetailBean>> getSubjectDetail(@Query("column_id") String columnId);

    /** 获取直播礼物列表  */
    @GET("default.php?client=ios&mod=chat_room_content&f=async_get_gift_setting_list&api_version=5000&p=1&ps=20")
    Observable<FeiHongResultBean<ChangShaLiveGiftListResultBean>> getGiftSettings();

    /** 获取直播购物相关商品和优惠券  */
    @GET("default.php?client=android&mod=live_text_relate&f=async_get_list&site_id=1&search_key&sort&api_version=5000")
    Observable<FeiHongResultBean<ChangShaLiveGoodsAndCJResultBean>> listLiveRelatedGoods(@Query("live_id") String liveId,
                                                                                         @Query("relate_type") String relateType,
                                                                                         @Query("p") Integer page,
                                                                                         @Query("ps") Integer pageSize);

    /** 赠送礼物  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=chat_room&f=async_create_gift&api_version=5000")
    Observable<FeiHongResultBean<Object>> createLiveGift(@FieldMap
                                                                 Map<String, Object> params);

    /** 获取我的收藏  */
    @GET("default.php?client=android&mod=user_favorite&f=get_list&site_id=1&table_type=2,10")
    Observable<ChangShaCommonListResultBean<ChangShaNewsCollectItemBean>> listUserFavorites(@Query("p") Integer page,
                                                                                            @Query("ps") Integer pageSize);

    /** 取消收藏  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_favorite&f=delete_by_table_type_and_table_id")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> deleteUserFavorite(@FieldMap Map<String, Object> params);

    /** 获取我的点赞  */
    @GET("default.php?client=android&mod=user_agree_log&f=list&site_id=1&table_type=1,10")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>> listUserAgreeLogs(@Query("p") Integer page,
                                                                                           @Query("ps") Integer pageSize);

    /** 获取当前用户浏览历史  */
    @GET("default.php?client=android&mod=user_visit_log&f=list&site_id=1&api_version=5000&table_type=-1")
    Observable<ChangShaCommonListResultBean<ChangShaSwiperItemNewsItemWrap>> listUserVisitLog(@Query("p") Integer page,
                                                                                               @Query("ps") Integer pageSize);
    /** 插入浏览记录  */
    @GET("default.php?client=android&mod=user_visit_log&f=create&site_id=1&&api_version=5000")
    Observable<ChangShaCommonItemResultBean<Object>> createVisitLog(@Query("table_type") int tableType, @Query("table_id") String tableId);
    /** 获取客户端栏目  */
    @GET("default.php?client=android&mod=client_column&f=list_of_site&site_id=1&type=1")
    Observable<ChangShaCommonItemResultBean<ChangShaTabChannelColumnResultBean>> listSiteColumnsWithType();

    /** 获取广告栏目  */
    @GET("default.php?client=android&mod=client_user_column&f=list_of_site_ad&site_id=1&type=1")
    Observable<ChangShaCommonItemResultBean<ChangShaTabChannelColumnResultBean>> listSiteAdColumns();

    /** 获取广告内容列表  */
    @GET("default.php?client=android&mod=site_ad_content&f=list_of_site_ad&site_ad_id=26")
    Observable<ChangShaCommonListResultBean<ChangShaNewsADItem>> listSiteAdContents();

    /** 根据id获取客户端栏目  */
    @GET("default.php?client=android&mod=client_column&f=get_one")
    Observable<ChangShaCommonItemResultBean<ChangShaTabChannelColumn>> getColumnDetail(@Query("client_column_id") int columnId);

    /** 获取客户端栏目内容列表  */
    @GET("default.php?client=android&mod=client_column_content&f=list")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>> listClientColumnContent(@Query("client_column_id") int columnId,
                                                                                                 @Query("p") Integer page,
                                                                                                 @Query("ps") Integer pageSize);

    /** 发表直播消息（发送消息）  */
    @POST("default.php?client=ios&mod=chat_room_content&f=async_create&api_version=5000&chat_room_id=1")
    Observable<FeiHongResultBean<Object>> createChatRoomMessage(@Body RequestBody params);



    /** 获取飞卡新闻列表  */
    @GET("default.php?client=android&mod=document_news_fly_card&f=list&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItem>> listFlyCards();

    /** 记录飞卡阅读  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=document_news_fly_card_read_record&f=create&site_id=1")
    Observable<ChangShaCommonItemResultBean<Object>> createFlyCardReadRecord(@FieldMap
                                                                                     Map<String, Object> params);

    /** 点评点赞  */
    @POST("zzb/audiovisual/commentary/star")
    Observable<FSNewsResultBaseBean<Object>> postCommentaryStar(@Body  RequestBody params);



    /** 收藏  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_favorite&f=create")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> createUserFavorite(@FieldMap
                                                                                                              Map<String, Object> params);

    /** 记录分享  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_shared&f=create")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> createUserShared(@FieldMap
                                                                                                            Map<String, Object> params);

    /** 修改用户栏目  */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=client_user_column&f=modify&site_id=1")
    Observable<ChangShaCommonItemResultBean<Object>> modifyClientUserColumn(@FieldMap
                                                                                    Map<String, Object> params);

    /** 获取客户端栏目列表  */
    @GET("default.php?client=android&mod=client_column&f=list_with_user_subscribe_and_area_address_v3")
    Observable<ChangShaCommonListResultBean<ChangShaTabChannelColumn>> listSubscribedColumns(@Query("site_id") int siteId,
                                                                                              @Query("type") int type);

    /** 关注一个媒体*/
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_source_host&f=create")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> createUserSourceHost(@FieldMap Map<String, Object> params);

    /** 取消 关注某个媒体 */
    @FormUrlEncoded
    @POST("default.php?client=android&mod=user_source_host&f=delete_by_user_id_and_source_host_id")
    Observable<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>> deleteUserSourceHost(@FieldMap Map<String, Object> params);


    /** 获取媒体分类列表 */
    @GET("default.php?client=android&mod=source_host_tag&f=get_list&p=-1")
    Observable<ChangShaCommonListResultBean<ChangShaMediaColumnItem>> listSourceHostTags();

    /** 获取媒体的单个 */
    @GET("default.php?client=android&mod=source_host&f=get_one")
    Observable<ChangShaCommonItemResultBean<ChangShaMediaInfoDetail>> getMediaSourceDetail(@Query("source_host_id") String source_host_id);

    /** 获取媒体列表 */
    @GET("default.php?client=android&mod=source_host&f=get_list")
    Observable<ChangShaCommonListResultBean<ChangShaMediaItem>> listSourceHosts(
            @Query("is_recommend") Integer isRecommend,
            @Query("source_host_tag_id") String source_host_tag_id,
            @Query("search_key") String search_key,
            @Query("p") Integer pageIndex,
            @Query("ps") Integer pageSize
    );

    /** 获取媒体列表 */
    @GET("default.php?client=android&mod=user_source_host&f=get_list&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaMediaItem>> listMediaSources(
            @Query("p") Integer pageIndex,
            @Query("ps") Integer pageSize
    );

    /** 获取某个媒体下面的新闻列表 */
    @GET("default.php?client=android&mod=document_news&f=list_of_source_host_id&site_id=1")
    Observable<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>> listNewsBySourceHost(
            @Query("source_host_id") String source_host_id,
            @Query("p") Integer pageIndex,
            @Query("ps") Integer pageSize
    );

    /** 获取上传参数 */
    @GET("default.php?client=ios&mod=chat_room_content&f=async_upload_policy&api_version=5000&file_extension=jgp")
    Observable<ChangShaCommonItemResultBean<FeiHongUploadParams>> getUploadPolicy();

    /** 获取图文直播聊天室聊天记录 */
    @GET("default.php?client=android&mod=chat_room_content&f=async_get_list&api_version=5000")
    Observable<FeiHongResultBean<ChangShaLiveChatRoomChatListResultBean>> listChatRoomChats(
            @Query("chat_room_id") int chat_room_id,
            @Query("p") Integer pageIndex,
            @Query("ps") Integer pageSize
    );

    /** 获取页面配置 */
    @GET("default.php?mod=channel&a=list&temp=fsttpageconfiguration&channel_id=286")
    Observable<FeiHongResultBean<PageConfiguration>> getPageConfiguration();

    /** 获取直播间 点赞次数 */
    @GET("default.php?client=android&mod=live&f=get_hit_count&site_id=1")
    Observable<ChangShaCommonItemResultBean<ChangShaLiveViewHitCountBean>> getLiveHitCount(
            @Query("live_id") String live_id
    );

    /** 点赞接口*/
    @FormUrlEncoded
    @POST("default.php?client=android&mod=live&f=add_hit_count")
    Observable<ChangShaCommonItemResultBean<Object>> addLiveHitCount(
            @FieldMap
                    Map<String, Object> params
    );

}
