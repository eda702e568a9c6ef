package com.mivefen.socialcircle.network;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsUploadResultBaseBean;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.dto.WebUserDto;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 社会圈网络接口
 */
public interface SocialCircleApi {

    /**
     * 获取用户信息
     */
    @POST("cir/user/getInfo")
    Observable<FSNewsResultBaseBean<CirDictResult<WebUserDto>>> getUserInfo(@Body RequestBody body);

    /**
     * 修改用户信息校验
     */
    @POST("cir/user/modifyInfoCheck")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> checkModifyInfo(@Body RequestBody requestBody);

    /**
     * 首页分类
     */
    @POST("cir/user/getHomeCategory")
    Observable<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>> getHomeCategories(@Body RequestBody requestBody);

    /**
     * 我的审核帖子列表
     */
    @POST("cir/checkTalk/mineCheck")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> checkMineTalk(@Body RequestBody requestBody);

    /**
     * 获取字典列表
     */
    @POST("cir/dict/getByCode")
    Observable<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>> getDictByCode(@Body RequestBody body);

    /**
     * 获取所有话题
     */
    @POST("cir/tag/getAll")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTag>>> getAllTags(@Body RequestBody body);

    /**
     * 获取首页话题
     */
    @POST("cir/tag/getHomeTag")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTag>>> getHomeTags(@Body RequestBody body);

    /**
     * 校验评论
     */
    @POST("cir/talkReview/checkReview")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> checkReview(@Body RequestBody body);

    /**
     * 点赞帖子
     */
    @POST("cir/talkLike/like")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> likeTalk(@Body RequestBody body);

    /**
     * 取消帖子点赞
     */
    @POST("cir/talkLike/cancelLike")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> cancelTalkLike(@Body RequestBody body);

    /**
     * 收藏帖子
     */
    @POST("cir/talkCollect/collect")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> collectTalk(@Body RequestBody body);

    /**
     * 取消收藏帖子
     */
    @POST("cir/talkCollect/cancelCollect")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> cancelCollectTalk(@Body RequestBody body);

    /**
     * 查询用户收藏的帖子列表
     */
    @POST("cir/talk/getMineCollect")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getMineCollectedTalks(@Body RequestBody body);

    /**
     * 访问其他用户的发帖列表
     */
    @POST("cir/talk/visitGetUserSend")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getVisitedUserSentTalks(@Body RequestBody body);

    /**
     * 根据帖子Id查询评论列表
     */
    @POST("cir/talkReview/getReviewByTalkIdV2")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>> getReviewByTalkId(@Body RequestBody body);

    /**
     * 提交举报
     */
    @POST("cir/tipoff/tipoff")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> reportTipoff(@Body RequestBody body);

    /**
     * 提交评论
     */
    @POST("cir/talkReview/add")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> addReview(@Body RequestBody body);

    /**
     * 查询我对帖子的评论列表
     */
    @POST("cir/talkReview/getMine")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>> getMineReviews(@Body RequestBody body);

    /**
     * 查询评论我的评论列表
     */
    @POST("cir/talkReview/getAboutMe")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>> getReviewsAboutMe(@Body RequestBody body);

    /**
     * 点赞一条评论
     */
    @POST("cir/reviewLike/like")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> likeReview(@Body RequestBody body);

    /**
     * 删除当前用户的评论
     */
    @POST("cir/talkReview/del")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> deleteReview(@Body RequestBody body);

    /**
     * 取消评论点赞
     */
    @POST("cir/reviewLike/cancelLike")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> cancelReviewLike(@Body RequestBody body);

    /**
     * 查询评论详情
     */
    @POST("cir/talkReview/getReviewDetailV2")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>> getReviewDetail(@Body RequestBody body);

    /**
     * 添加关注
     */
    @POST("cir/attention/addAttention")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> addAttention(@Body RequestBody body);

    /**
     * 获取关注列表
     */
    @POST("cir/attention/getMyAttention")
    Observable<FSNewsResultBaseBean<CirDictResult<WebUserDto>>> getMyAttentions(@Body RequestBody body);

    /**
     * 取消关注用户
     */
    @POST("cir/attention/cancelAttention")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> cancelAttention(@Body RequestBody body);

    /**
     * 获取我的好友列表
     */
    @POST("cir/attention/getMyFriend")
    Observable<FSNewsResultBaseBean<CirDictResult<WebUserDto>>> getMyFriends(@Body RequestBody body);

    /**
     * 获取粉丝列表
     */
    @POST("cir/attention/getMyFans")
    Observable<FSNewsResultBaseBean<CirDictResult<WebUserDto>>> getMyFans(@Body RequestBody body);

    /**
     * 获取用户历史操作记录
     */
    @POST("cir/operateHistory/getByUserId")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getUserOperateHistory(@Body RequestBody body);

    /**
     * 获取用户帖子圈子
     */
    @POST("cir/circle/getCircleOfSendTalk")
    Observable<FSNewsResultBaseBean<CirDictResult<CirCircle>>> getCircleOfSendTalk(@Body RequestBody body);

    /**
     * 根据类型获取圈子
     */
    @POST("cir/circle/getCircleByType")
    Observable<FSNewsResultBaseBean<CirDictResult<CirCircle>>> getCirclesByType(@Body RequestBody body);

    /**
     * 发帖前检查
     */
    @POST("cir/checkTalk/chkStart")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> startTalkCheck(@Body RequestBody body);

    /**
     * 发帖完成检查
     */
    @POST("cir/checkTalk/chkDone")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> checkTalkDone(@Body RequestBody body);

    /**
     * do share
     */
    @POST("cir/user/share")
    Observable<FSNewsResultBaseBean> shareUser(@Body RequestBody body);

    /**
     * 获取帖子信息
     */
    @POST("cir/talk/getDetail")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getTalkDetail(@Body RequestBody body);

    /**
     * 获取我的点赞列表
     */
    @POST("cir/talk/getMineLike")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getMineLikedTalks(@Body RequestBody body);

    /**
     * 获取审核评论
     */
    @POST("cir/talkReview/getCheckReview")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>> getCheckReview(@Body RequestBody body);

    /**
     * 根据标签id获取帖子列表
     */
    @POST("cir/talk/getByTagId")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getTalksByTag(@Body RequestBody body);

    /**
     * 查询我的发帖列表
     */
    @POST("cir/talk/getMineSend")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getMineSentTalks(@Body RequestBody body);

    /**
     * 删除我的帖子
     */
    @POST("cir/talk/del")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> deleteTalk(@Body RequestBody body);

    /**
     * 关注话题
     */
    @POST("cir/tag/attentionTag")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> attentionTag(@Body RequestBody body);

    /**
     * 取消关注话题
     */
    @POST("cir/tag/cancelAttentionTag")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> cancelTagAttention(@Body RequestBody body);

    /**
     * 获取圈子下帖子列表
     */
    @POST("cir/talk/getByCircleId")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getTalksByCircle(@Body RequestBody body);

    /**
     * 根据分类id获取帖子列表
     */
    @POST("cir/talk/getByCategoryId")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getTalksByCategory(@Body RequestBody body);

    /**
     * 圈子详情
     */
    @POST("cir/circle/getCircleById")
    Observable<FSNewsResultBaseBean<CirDictResult<CirCircle>>> getCircleById(@Body RequestBody body);

    /**
     * 获取关注标签列表
     */
    @POST("cir/tag/getTagMyAttention")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTag>>> getMyAttentionTags(@Body RequestBody body);

    /**
     * 加入圈子
     */
    @POST("cir/circleMember/joinCircle")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> joinCircle(@Body RequestBody body);

    /**
     * 加入圈子-批量
     */
    @POST("cir/circleMember/joinCircle/batch")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> joinCircles(@Body RequestBody body);

    /**
     * 根据条件查找圈子
     */
    @POST("cir/circle/getAll")
    Observable<FSNewsResultBaseBean<CirDictResult<CirCircle>>> getAllCircles(@Body RequestBody body);

    /**
     * 获取圈子成员列表
     */
    @POST("cir/circleMember/getByCircleId")
    Observable<FSNewsResultBaseBean<CirDictResult<WebUserDto>>> getCircleMembers(@Body RequestBody body);

    /**
     * 根据当前用户ID获取圈子列表
     */
    @POST("cir/circle/getCircleByUserId")
    Observable<FSNewsResultBaseBean<CirDictResult<CirCircle>>> getCircleByUserId(@Body RequestBody body);

    /**
     * 修改帖子
     */
    @POST("cir/talk/modify")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> modifyTalk(@Body RequestBody body);

    /**
     * modify user info
     */
    @POST("cir/user/modifyInfo")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> modifyUserInfo(@Body RequestBody body);

    /**
     * is first circle
     */
    @POST("cir/user/isFirstCircle")
    Observable<FSNewsResultBaseBean> isFirstCircle();

    /**
     * 获取所有圈子
     */
    @POST("cir/circle/getCircleAll")
    Observable<FSNewsResultBaseBean<CirDictResult<CirCircle>>> getAllCircleList(@Body RequestBody body);

    /**
     * 根据标签获取帖子
     */
    @POST("cir/talk/getCircleByLable")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> getTalksByLabel(@Body RequestBody body);

    /**
     * 记录进入圈子
     */
    @POST("cir/user/inCircleLog")
    Observable<FSNewsResultBaseBean> logCircleEntry();

    /**
     * set user circle status
     */
    @POST("cir/circleMember/setCircleMemberStatus")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> setCircleMemberStatus(@Body RequestBody body);

    /**
     * quit circle - chkQuite
     */
    @POST("cir/checkTalk/chkQuite")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> checkQuitTalk(@Body RequestBody body);

    /**
     * delete circle member
     */
    @POST("cir/circleMember/del")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> deleteCircleMember(@Body RequestBody body);

    /**
     * search all
     */
    @POST("cir/search/getAll")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>> searchTalks(@Body RequestBody body);

    /**
     * upload video
     */
    @POST("cir/upload/video")
    Observable<FSNewsUploadResultBaseBean<String>> uploadVideo(@Body RequestBody body);

    /**
     * upload image
     */
    @POST("cir/upload/image")
    Observable<FSNewsUploadResultBaseBean<String>> uploadImage(@Body RequestBody body);

    /**
     * add talk
     */
    @POST("cir/talk/add")
    Observable<FSNewsResultBaseBean<CirDictResult<Object>>> addTalk(@Body RequestBody body);

    /**
     * get tag
     */
    @POST("cir/tag/getTag")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTag>>> getTag(@Body RequestBody body);

    /**
     * get tag detail
     */
    @POST("cir/tag/getDetail")
    Observable<FSNewsResultBaseBean<CirDictResult<CirTag>>> getTagDetail(@Body RequestBody body);

    /**
     * label by value
     */
    @POST("/cir/dict/getLabelByVal")
    Observable<FSNewsResultBaseBean<CirDictResult>> getLabelByValue(@Body RequestBody body);

}
