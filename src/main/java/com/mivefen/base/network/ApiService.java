package com.mivefen.base.network;

import com.mivefen.base.model.ActivitiesListBean;
import com.mivefen.base.model.AddAttetionInfo;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.AttentionInfo;
import com.mivefen.base.model.BannerDetailInfo;
import com.mivefen.base.model.CodeInfo;
import com.mivefen.base.model.CommentLinitInfo;
import com.mivefen.base.model.CommentModle;
import com.mivefen.base.model.CurrentAffairsResult;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsUploadResultBaseBean;
import com.mivefen.base.model.FestivalSkin;
import com.mivefen.base.model.HistoryMessageDetailInfo;
import com.mivefen.base.model.HistoryMessageInfo;
import com.mivefen.base.model.HistoryOperationInfo;
import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.HomeInfo;
import com.mivefen.base.model.InformationInfo;
import com.mivefen.base.model.LiveAboutInfo;
import com.mivefen.base.model.LiveDetailInfo;
import com.mivefen.base.model.LiveMessageDetailInfo;
import com.mivefen.base.model.MyAttentionInfo;
import com.mivefen.base.model.NormalResponseInfo;
import com.mivefen.base.model.NowVideoInfo;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.OpinionDetailInfo;
import com.mivefen.base.model.OpinionInfo;
import com.mivefen.base.model.OtherLoginInfo;
import com.mivefen.base.model.PointRuleInfo;
import com.mivefen.base.model.PointTaskResult;
import com.mivefen.base.model.PushMessageDetailInfo;
import com.mivefen.base.model.RegisterModel;
import com.mivefen.base.model.SpecialChannelDetail;
import com.mivefen.base.model.SubjectDetailInfo;
import com.mivefen.base.model.SubjectInfo;
import com.mivefen.base.model.SubscriptionChannelInfo;
import com.mivefen.base.model.UpdateVersionInfo;
import com.mivefen.base.model.UploadAvatartInfo;
import com.mivefen.base.model.UserBindInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.model.databean.AdvertisementBean;
import com.mivefen.base.model.databean.CollectInfo;
import com.mivefen.base.model.databean.GiftListInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.model.databean.PushMessageInfo;
import com.mivefen.base.model.databean.RecommendationMediasBean;
import com.mivefen.base.model.databean.TaskPoint;
import com.mivefen.base.model.databean.VideoSubjectInfo;
import com.mivefen.base.model.databean.innerbean.AttentionResultBean;
import com.mivefen.base.model.databean.innerbean.AudioVisualBeanList;
import com.mivefen.base.model.databean.innerbean.AudioVisualCommentaryBeanList;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.LiveGiftResult;
import com.mivefen.base.model.databean.innerbean.NewsColumnBeanList;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.NewsVideoList;
import com.mivefen.base.model.databean.innerbean.UserBindStatus;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 本 APP API 接口
 */
public interface ApiService {

    // ================================================================================================
// 首页
// ================================================================================================

    /**
     * 获取首页
     */
    @GET("zzb/home?compatible=1")
    Observable<FSNewsResultBaseBean<HomeInfo>> getHome(@Query("pageNo") Integer pageNo, @Query
            ("rows") Integer rows);

    /**
     * 获取默认频道（其他频道）
     */
    @POST("zzb/getNewSet")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getNewSet(@Body RequestBody json,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("rows") int rows);

    /**
     * 获取卡片阅读列表
     */
    @POST("zzb/getCardread")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getCardRead(@Body RequestBody json,
                                                                  @Query("pageNo") int pageNo,
                                                                  @Query("rows") int rows);

    /**
     * 获取首页分类
     */
    @POST("zzb/categoryV3?compatible=1")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getCategories(@Body RequestBody json, @Query
            ("pageNo") int pageNo, @Query("rows") int rows);

    /**
     * 获取新用户推荐关注列表
     */
    @GET("zzb/attention/newuserpush")
    Observable<FSNewsResultBaseBean<RecommendationMediasBean>> getNewUserPushRecommendations();

    /**
     * 获取频道分类（新的数据结构）
     */
    @GET("zzb/frequencyCategory?compatible=1")
    Observable<FSNewsResultBaseBean<NewsColumnBeanList>> getFrequencyCategories();


    /**
     * 获取新闻视频分类
     */
    @GET("zzb/frequencyCategory/v1")
    Observable<FSNewsResultBaseBean<NewsColumnBeanList>> getColumnCategories();

    /**
     * 获取视听频道直播视频列表
     */
    @GET("zzb/audiovisual/list")
    Observable<FSNewsResultBaseBean<AudioVisualBeanList>> getAudioVisualList(@Query("pageNo") int pageNo, @Query
                                                                                     ("rows") int rows,
                                                                             @Query
                                                                                     ("categoryId") String categoryId);

    /**
     * 获取评论列表
     */
    @GET("zzb/audiovisual/listCommentary")
    Observable<FSNewsResultBaseBean<AudioVisualCommentaryBeanList>> getAudioVisualCommentaries(@Query
                                                                                                       ("frequencyId")
                                                                                                       String frequencyId, @Query
                                                                                                       ("pageNo")
                                                                                                       int pageNo,
                                                                                               @Query
                                                                                                       ("pageSize")
                                                                                                       int pageSize);

    /**
     * 获取评论对于评论列表
     */
    @GET("zzb/audiovisual/listCommentary/detail")
    Observable<FSNewsResultBaseBean<AudioVisualCommentaryBeanList>> getAudioVisualCommentaryDetail(@Query
                                                                                                           ("frequencyId")
                                                                                                           String frequencyId, @Query
                                                                                                           ("fatherCommentaryId")
                                                                                                           String fatherCommentaryId, @Query
                                                                                                           ("pageNo")
                                                                                                           int pageNo,
                                                                                                   @Query
                                                                                                           ("pageSize")
                                                                                                           int pageSize);

    /***
     * 评论视听
     */
    @POST("zzb/audiovisual/commentary")
    Observable<FSNewsResultBaseBean<CommentaryDTOListBean>> getAudioVisualCommentary(@Body RequestBody json);

    /***
     * 评论点赞视听
     */
    @POST("zzb/audiovisual/commentary/star")
    Observable<FSNewsResultBaseBean<Object>> starAudioVisualCommentary(@Body RequestBody json);

    /***
     * 频道点赞视听
     */
    @POST("zzb/audiovisual/frequency/star")
    Observable<FSNewsResultBaseBean<Object>> starAudioVisualFrequency(@Body RequestBody json);

    /***
     * 频道分享视听
     */
    @POST("zzb/audiovisual/frequency/share")
    Observable<FSNewsResultBaseBean> shareAudioVisualFrequency(@Body RequestBody json);

// ================================================================================================
// 启动页广告 / Banner
// ================================================================================================

    /**
     * 获取启动页广告
     */
    @GET("zzb/bootstrap")
    Observable<FSNewsResultBaseBean<AdvertisementBean>> getBootstrap();

    /**
     * 获取启动页广告 (v1)
     */
    @GET("zzb/bootstrap/v1")
    Observable<FSNewsResultBaseBean<AdvertisementBean>> getBootstrapV1();

    /**
     * 获取Banner详情
     */
    @POST("zzb/banner/detail")
    Observable<FSNewsResultBaseBean<BannerDetailInfo>> getBannerDetail(@Body RequestBody json);

// ================================================================================================
// 重大时政
// ================================================================================================

    /**
     * 获取重大时政
     */
    @GET("zzb/currentAffairs/list")
    Observable<FSNewsResultBaseBean<CurrentAffairsResult>> getCurrentAffairs();

    /**
     * 获取重大时政详情列表(具体新闻列表)
     */
    @GET("zzb/currentAffairs/listDetail?")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getCurrentAffairsDetail(@Query
                                                                                      ("pageNo") Integer pageNo, @Query("rows") Integer rows,
                                                                              @Query
                                                                                      ("categoryId") String categoryId);

    /**
     * 获取全部重大时政
     */
    @GET("zzb/currentAffairs/all")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getAllCurrentAffairs();

// ================================================================================================
// 快讯
// ================================================================================================

    /**
     * 获取快讯
     */
    @POST("zzb/newsflash?")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getNewsFlash(@Body RequestBody json, @Query
            ("pageNo") Integer pageno, @Query("rows") Integer rows);

// ================================================================================================
// 新闻视频
// ================================================================================================

    /**
     * 获取新闻视频
     */
    @GET("zzb/videos")
    Observable<FSNewsResultBaseBean<NewsVideoList>> getVideos(@Query("pageNo") int pageNo,
                                                              @Query("name") String name,
                                                              @Query("excludedId") String excludedId,
                                                              @Query("frequencyCategoryId") String categoryId);

// ================================================================================================
// 频道
// ================================================================================================

    /***
     * 视频直播
     */
    @GET("zzb/zhibo")
    Observable<FSNewsResultBaseBean<NowVideoInfo>> getNowVideos(@Query("name") String type, @Query
            ("pageNo") int page, @Query("rows") int rows);

    /**
     * 正在直播的媒体
     */
    @GET("zzb/zhibo/news")
    Observable<FSNewsResultBaseBean<LiveAboutInfo>> getLiveNews(@Query("id") String id, @Query
            ("pageNo") int page, @Query
                                                                        ("rows") int rows);

    /***
     * 正在直播图文数据
     */
    @GET("zzb/zhibo/graphic")
    Observable<FSNewsResultBaseBean<LiveMessageDetailInfo>> getLiveGraphic(@Query("id") String id, @Query
            ("pageNo") int page, @Query("rows") int rows);

    /**
     * 直播新闻列表
     */
    @GET("zzb/livenewslist")
    Observable<FSNewsResultBaseBean<LiveMessageDetailInfo>> getLiveNewsList(@Query("id") String id, @Query
            ("pageNo") int page, @Query("rows") int rows);

    /**
     * 直播详情
     */
    @POST("zzb/zhibo/detail")
    Observable<LiveDetailInfo> getLiveDetail(@Body RequestBody jsonData);

    /**
     * 按 URL 获取内容
     */
    @GET
    Observable<ResponseBody> getByUrl(@Url String url);

    /**
     * 取消订阅用户
     */
    @POST("security/unsubscribe")
    Observable<FSNewsResultBaseBean<Object>> unsubscribe();

// ================================================================================================
// 频道热搜
// ================================================================================================

    /**
     * 获取热搜词
     */
    @GET("zzb/frequencyHot/list")
    Observable<FSNewsResultBaseBean<NowVideoInfo>> getHotFrequencies();

// ================================================================================================
// 搜索
// ================================================================================================

    /**
     * 搜索
     */
    @GET("fsnews/v1/search")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> searchNews(@Query("name") String name, @Query
            ("pageNo") int pageNo, @Query("rows") int rows);

    /**
     * 搜索
     *
     * @param type               搜索类型
     * @param recommendationType 排序类型
     * @param hideMedia          是否隐藏媒体号
     */
    @GET("fsnews/v1/search")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> searchNewsAdvanced(@Query("name") String
                                                                                 name, @Query("type") String type
            , @Query("recommendationType") String recommendationType, @Query("hideMedia") String
                                                                                 hideMedia,
                                                                         @Query
                                                                                 ("pageNo") int pageNo, @Query("rows") int rows);

// ================================================================================================
// 获取分享web内容
// ================================================================================================

    /**
     * 获取分享web内容
     */
    @GET("shareweb/index.php")
    Observable<FSNewsResultBaseBean<LiveMessageDetailInfo>> getShareWebContent(@Query("id") String id, @Query
            ("app") String app, @Query
                                                                                       ("method") String method, @Query("pageNo") int pageNo, @Query
                                                                                       ("rows") int rows);

// ================================================================================================
// 统计
// ================================================================================================

    /**
     * 上报统计
     */
    @FormUrlEncoded
    @POST("application/statistics")
    Observable<FSNewsResultBaseBean> reportStatistics(@FieldMap Map<String,
            String> paramsMap);

// ================================================================================================
// 专题频道
// ================================================================================================

    /**
     * 获取视频专题首页
     */
    @GET("fsnews/videotopic/home")
    Observable<FSNewsResultBaseBean<VideoSubjectInfo>> getSpecialHome(@Query("specialId") String specialId);

    /**
     * 获取专题频道详情
     */
    @POST("fsnews/videotopic/channelDetail")
    Observable<FSNewsResultBaseBean<SpecialChannelDetail>> getSpecialChannelDetail(@Body RequestBody data);

    /**
     * 获取专题频道新闻数据列表
     */
    @POST("fsnews/videotopic/channelNewsList")
    Observable<FSNewsResultBaseBean<HomeChannelInfo>> getSpecialChannelNewsList(@Body RequestBody data,
                                                                                @Query("pageNo") int pageNo,
                                                                                @Query("rows") int rows);

// ================================================================================================
// 专题 活动相关
// ================================================================================================

    /**
     * 获取专题列表
     */
    @POST("fsnews/v1/theme/list")
    Observable<FSNewsResultBaseBean<SubjectInfo>> getThemeList(@Body RequestBody jsonData);

    /**
     * 获取专题详情
     */
    @POST("fsnews/theme/detail")
    Observable<SubjectDetailInfo> getSubjectDetail(@Body RequestBody jsonData);

// ================================================================================================
// 消息
// ================================================================================================

    /**
     * 获取消息列表
     */
    @GET("zzb/message")
    Observable<FSNewsResultBaseBean<PushMessageInfo>> getPushMessages(@Query("pageNo") int pageNo, @Query
            ("rows") int rows);

    /**
     * 获取消息详情
     */
    @POST("zzb/message/detail")
    Observable<FSNewsResultBaseBean<PushMessageDetailInfo>> getPushMessageDetail(@Body RequestBody
                                                                                         jsonData);

    /**
     * 获取历史消息
     */
    @GET("zzb/history/message")
    Observable<HistoryMessageInfo> getHistoryMessages(@Query("pageNo") int pageNo, @Query
            ("rows") int rows);

    /**
     * 获取历史消息详情
     */
    @POST("zzb/history/message/detail")
    Observable<FSNewsResultBaseBean<HistoryMessageDetailInfo>> getHistoryMessageDetail(@Body
                                                                                               RequestBody jsonData);

// ================================================================================================
// 意见反馈
// ================================================================================================

    /**
     * 获取意见反馈列表
     */
    @GET("zzb/feedback")
    Observable<OpinionInfo> getFeedbacks(@Query("pageNo") int pageNo, @Query("rows") int rows);

    /**
     * 意见反馈
     */
    @POST("zzb/addFeedback")
    Observable<FSNewsResultBaseBean<NormalResponseInfo>> addFeedback(@Body RequestBody jsonData);

    /**
     * 获取意见反馈详情
     */
    @POST("zzb/feedback/detail")
    Observable<FSNewsResultBaseBean<OpinionDetailInfo>> getFeedbackDetail(@Body RequestBody jsonData);

    /**
     * 发表跟帖
     */
    @POST("zzb/commentary/comment")
    Observable<FSNewsResultBaseBean<NormalResponseInfo>> postCommentResult(@Body RequestBody jsonData);

    /**
     * 发表跟帖（返回评论限制信息）
     */
    @POST("zzb/commentary/comment")
    Observable<CommentLinitInfo> postComment(@Body RequestBody jsonData);

    /***
     * 评论点赞
     */
    @POST("zzb/commentary/star")
    Observable<FSNewsResultBaseBean<Object>> starCommentary(@Body RequestBody jsonData);

    /***
     * App 评论点赞
     */
    @POST("zzb/commentary/appcommentstar")
    Observable<FSNewsResultBaseBean<NormalResponseInfo>> starCommentaryApp(@Body RequestBody
                                                                                   jsonData);
    /**
     * 获取跟帖列表
     */
    @POST("zzb/commentary/v1/list")
    Observable<FSNewsResultBaseBean<CommentModle>> getCommentaryList(@Body RequestBody jsonData, @Query
            ("pageNo") int pageNo, @Query("rows") int rows);

// ================================================================================================
// 其它登录信息
// ================================================================================================

    /**
     * 身份授权登录
     */
    @POST("security/v1/authorizationLogin")
    Observable<FSNewsResultBaseBean<OtherLoginInfo>> loginWithAuthorization(@Body RequestBody
                                                                                    jsonData);

    /**
     * 绑定账号
     */
    @POST("security/bindingAccount")
    Observable<FSNewsResultBaseBean<Object>> bindAccount(@Body RequestBody jsonData);

    /**
     * 取消绑定账号
     */
    @POST("security/unbundleAccount")
    Observable<FSNewsResultBaseBean<Object>> unbindAccount(@Body RequestBody json);

    /**
     * 绑定手机
     */
    @POST("security/updatePhone")
    Observable<FSNewsResultBaseBean<Object>> updatePhone(@Body RequestBody jsonData);

    /**
     * 获取绑定账号信息
     */
    @POST("security/getBindingAccount")
    Observable<FSNewsResultBaseBean<UserBindInfo>> getBindingAccount();

// ================================================================================================
// 个人信息
// ================================================================================================

    /**
     * 获取收藏列表
     */
    @GET("zzb/mycollection/list")
    Observable<FSNewsResultBaseBean<CollectInfo>> getCollectionList(@Query("pageNo") int pageNo, @Query
            ("rows") int rows);

    /**
     * 删除收藏
     */
    @POST("zzb/mycollection/remove")
    Observable<OnlyInfo> removeCollection(@Body RequestBody jsonData);

    /**
     * 历史的运维消息列表
     */
    @GET("zzb/history/operate")
    Observable<HistoryOperationInfo> getHistoryOperations(@Query("pageNo") int pageNo, @Query
            ("rows") int rows);

    /**
     * 活动列表
     */
    @GET("security/getActionList")
    Observable<FSNewsResultBaseBean<ActivitiesListBean>> getActionList();

// ================================================================================================
// 用户登录，注册，获取信息，编辑个人信息
// ================================================================================================

    /**
     * 用户登录(v2)
     */
    @POST("security/v2/login")
    Observable<FSNewsResultBaseBean<UserInfo>> login(@Body RequestBody json);

    /**
     * 用户注册
     */
    @POST("security/register")
    Observable<FSNewsResultBaseBean<RegisterModel>> register(@Body RequestBody json);

    /**
     * 获取个人信息
     */
    @GET("security/getUserInfo")
    Observable<FSNewsResultBaseBean<UserInfo>> getUserInfo();

    /**
     * 编辑个人信息
     */
    @POST("security/editInfo")
    Observable<OnlyInfo> editUserInfo(@Body RequestBody jsonData);

    /**
     * 获取手机验证码
     */
    @GET("mobile/code")
    Observable<FSNewsResultBaseBean<CodeInfo>> getMobileCode(@Query("mobile") String phone, @Query
            ("validate") String validate);

    /**
     * 找回密码
     */
    @POST("security/forgetPassword")
    Observable<OnlyInfo> forgetPassword(@Body RequestBody json);

    /**
     * 忘记密码验证码
     */
    @POST("security/sendForgetPasswordCode")
    Observable<FSNewsResultBaseBean<CodeInfo>> sendForgetPasswordCode(@Body RequestBody json);


    /**
     * 发送验证码(更换/绑定手机号时使用)
     */
    @GET("mobile/sendPhoneCode")
    Observable<FSNewsResultBaseBean<CodeInfo>> sendPhoneCode(@Query("mobile") String phone, @Query
            ("validate") String validate);


    /**
     * 意见反馈（二）
     */
    @POST("zzb/addFeedbacktwo")
    Observable<FSNewsResultBaseBean<Object>> submitFeedbackTwo(@Body RequestBody json);

    /**
     * 是否已绑定手机号
     */
    @GET("security/isBindMobile")
    Observable<FSNewsResultBaseBean<UserBindStatus>> isBindMobile();

    /**
     * 退出登录
     */
    @POST("security/logout")
    Observable<OnlyInfo> logout();

    /**
     * 修改密码
     */
    @POST("security/updatePassword")
    Observable<OnlyInfo> updatePassword(@Body RequestBody json);


    /**
     * 我的关注
     */
    @GET("fsnews/myattention")
    Observable<FSNewsResultBaseBean<AttentionInfo>> getMyAttention(@Query("name") String name, @Query
            ("pageNo") int pageNo, @Query("rows") int rows);


    /**
     * 绑定邀请码
     */
    @POST("security/bindingInvite")
    Observable<FSNewsResultBaseBean<Object>> bindInvite(@Body RequestBody jsonData);

    // ================================================================================================
// 关注相关
// ================================================================================================

    /**
     * 创建订阅
     */
    @POST("zzb/mysubscription/create")
    Observable<FSNewsResultBaseBean<AddChanelInfo>> createSubscription(@Body RequestBody jsonData);

    /**
     * 取消订阅
     */
    @POST("zzb/mysubscription/remove")
    Observable<FSNewsResultBaseBean<AddChanelInfo>> removeSubscription(@Body RequestBody jsonData);

    /**
     * 获取我的订阅列表
     */
    @GET("zzb/mysubscription/list")
    Observable<FSNewsResultBaseBean<SubscriptionChannelInfo>> getSubscriptionList();

    /**
     * 关注
     */
    @POST("zzb/attention/more/follow")
    Observable<FSNewsResultBaseBean<AddChanelInfo>> followAttentionMore(@Body RequestBody
                                                                                jsonData);

    /**
     * 关注列表的详情
     */
    @POST("zzb/attention/more/detail")
    Observable<FSNewsResultBaseBean<InformationInfo>> getAttentionMoreDetail(@Query("pageNo")
                                                                                     Integer pageno, @Query("rows") Integer rows, @Body RequestBody body);

    /**
     * 我的订阅
     */
    @GET("zzb/attention/more/list?compatible=1")
    Observable<FSNewsResultBaseBean<AddAttetionInfo<AttentionResultBean>>> getAttentionMoreList
    (@Query
             ("name") String name, @Query("categoryId") String categoryId, @Query("pageNo")
                                             Integer page, @Query
            ("rows") Integer rows);

// ================================================================================================
// 我的关注列表
// ================================================================================================

    /**
     * 获取关注列表
     */
    @GET("zzb/myattention/list")
    Observable<MyAttentionInfo> getMyAttentionList(@Query("pageNo") int pageno, @Query("rows") int rows);

    /**
     * 获取点赞频道列表
     */
    @GET("zzb/myfrequencystar/list")
    Observable<FSNewsResultBaseBean<CollectInfo>> getFrequencyStarList(@Query("pageNo") int pageNo, @Query
            ("rows") int rows);

// ================================================================================================
// 个人中心部分
// ================================================================================================

    /**
     * 获取礼物列表
     */
    @GET("fsnews/gift/list")
    Observable<FSNewsResultBaseBean<GiftListInfo>> getGiftList();

    /**
     * 创建收藏
     */
    @POST("zzb/collection/create")
    Observable<OnlyInfo> createCollection(@Body RequestBody jsonData);

    /**
     * 删除收藏
     */
    @retrofit2.http.HTTP(method = "DELETE", path = "zzb/mycollection/remove", hasBody = true)
    Observable<OnlyInfo> deleteCollection(@Body RequestBody jsonData);

    /**
     * 直播赠送礼物
     */
    @POST("fsnews/gift/giving")
    Observable<FSNewsResultBaseBean<LiveGiftResult>> giveGift(@Body RequestBody body);

// ================================================================================================
// 版本更新
// ================================================================================================

    /**
     * 获取版本更新
     */
    @GET("version")
    Observable<FSNewsResultBaseBean<UpdateVersionInfo>> getAppVersion(@Query("type") String type);


    // ================================================================================================
// 上传头像，图片，文件
// ================================================================================================


    /***
     *修改头像
     */
    @POST("upload/avatar")
    Observable<FSNewsResultBaseBean<UploadAvatartInfo>> uploadAvatar(@Body RequestBody json);

    /**
     * 图片上传
     */
    @POST("cir/upload/image")
    Observable<FSNewsUploadResultBaseBean<String>> uploadImage(@Body RequestBody body);

    /**
     * 文件上传
     */
    @POST("zzb/doUpload")
    Observable<FSNewsResultBaseBean<Object>> uploadFile(@Body RequestBody jsonData);

// ================================================================================================
// 积分
// ================================================================================================

    /**
     * 查询积分规则信息
     */
    @GET("security/getIntegralRuleInfo")
    Observable<FSNewsResultBaseBean<PointRuleInfo>> getIntegralRules();

    /**
     * 查询积分操作列表
     */
    @GET("security/getIntegralOperateList")
    Observable<FSNewsResultBaseBean<PointTaskResult>> getIntegralOperations();

    /**
     * 查询积分状态
     */
    @GET("security/integralStatus")
    Observable<FSNewsResultBaseBean<PointTaskResult>> getIntegralStatus();

// ================================================================================================
// 积分接口用于更新积分状态
// ================================================================================================
    /**
     * 添加积分记录
     */
    @GET("security/addIntegralRecord")
    Observable<FSNewsResultBaseBean<TaskPoint>> addIntegralRecord(@Query("other") String other, @Query
            ("type") String type);

    /**
     * 获取媒体状态
     */
    @GET("zzb/v1/isAc")
    Observable<FSNewsResultBaseBean<MediaStatus>> getMediaStatus(@Query("frequencyId") String
                                                                         frequencyId);
    // ================================================================================================
// 点赞
// ================================================================================================

    /**
     * 点赞
     */
    @POST("zzb/commentary/like")
    Observable<FSNewsResultBaseBean<AddChanelInfo>> likeCommentary(@Body RequestBody json);

    /** Likes a news item: {"itemId": id}. */
    @POST("zzb/like")
    Observable<FSNewsResultBaseBean<Object>> postLike(@Body RequestBody json);


    // ================================================================================================
// 获取新闻详情
// ================================================================================================

    /**
     * 获取新闻详情
     */
    @POST("zzb/detail")
    Observable<FSNewsResultBaseBean<NewsItemBean>> getNewsDetail(@Body RequestBody json);


    // ================================================================================================
// 节日皮肤
// ================================================================================================

    /**
     * 获取节日皮肤
     */
    @GET("zzb/festivalskin")
    Observable<FSNewsResultBaseBean<FestivalSkin>> getFestivalSkin();

// ================================================================================================
// 海外接口
// ================================================================================================

    /**
     * 获取英语栏目分类
     */
    @GET("fsnews/english/frequencyCategory")
    Observable<FSNewsResultBaseBean<NewsColumnBeanList>> getEnglishCategories();

// ================================================================================================
// 获取附近栏目分类
// ================================================================================================

    /**
     * 获取附近栏目分类
     */
    @GET("fsnews/nearby/frequencyCategory")
    Observable<FSNewsResultBaseBean<NewsColumnBeanList>> getNearbyCategories();

    /** 取消点赞 */
    @POST("zzb/myfrequencystar/remove")
    Observable<OnlyInfo> cancelNewsLike(@Body RequestBody jsonData);

    /** 删除历史消息 */
    @POST("zzb/history/message/remove")
    Observable<OnlyInfo> deleteMessage(@Body RequestBody jsonData);
}
