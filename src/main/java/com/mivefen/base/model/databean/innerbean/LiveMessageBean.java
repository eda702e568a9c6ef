/*
 * Models one live-stream message: text content, a moderator's identity and reply, like and comment
 * lists, image and video lists, and int flags for importance, pinning and transit. Three UI-state
 * booleans (canExpand, isExpand, isLiked) start false and are set by callers, not from the data.
 * The four list getters lazily create and store empty lists, so they never return null, while
 * every String getter may. compareTo sorts pinned messages ahead of unpinned ones and keeps
 * unpinned ones equal to each other.
 */
package com.mivefen.base.model.databean.innerbean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.LikeAndCommentInfo;

import java.util.ArrayList;
import java.util.List;

//直播的消息列表
public class LiveMessageBean extends FSNewsBaseBean implements Comparable<LiveMessageBean> {

    /**
     * Gson reads and writes this field under the JSON key txid instead of the field name txId.
     */
    @SerializedName(value = "txid")
    private String txId;

    // 管理员id
    private String trsftid;

    // 管理员名称
    private String moderatorName;

    // 管理员头像
    private String moderatorAvatar;

    // 内容
    private String content;

    // 管理员回复内容
    private String tcontent;

    // 点赞列表
    private List<LikeAndCommentInfo> stars;

    // 回复列表 评论回复列表
    private List<LikeAndCommentInfo> comments;

    // 是否重要
    private int isimportant;

    // 是否置顶，非0为置顶
    private int istop;

    // 图片列表
    private List<LiveMediaImgBean> mediaImg;

    // 视频列表
    private List<LiveMediaImgBean> mediaVideo;

    /**
     * Plain String like the others; null when absent.
     */
    private String title;//标题

    // 日期
    private String date;

    // 是否转播
    private int transit;

    /**
     * Both expand flags are view state kept on the bean so a recycled row can restore them;
     * neither is derived from content here.
     */
    private boolean canExpand = false;//内容是否能展开
    private boolean isExpand = false; //是否显示展开

    /**
     * Defaults to false; setLiked changes it, and nothing in this class updates stars to match.
     */
    private boolean isLiked;//是否是赞后了

    public List<LikeAndCommentInfo> getComments() {
        // Stores the new empty list before returning it, so a caller that adds a comment changes
        // this bean's list. The same pattern applies to stars, mediaImg and mediaVideo.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getIsimportant() {
        return isimportant;
    }

    public int getIstop() {
        return istop;
    }

    public List<LiveMediaImgBean> getMediaImg() {
        if (mediaImg == null) {
            mediaImg = new ArrayList<>();
        }
        return mediaImg;
    }

    public List<LiveMediaImgBean> getMediaVideo() {
        if (mediaVideo == null) {
            mediaVideo = new ArrayList<>();
        }
        return mediaVideo;
    }

    public String getModeratorAvatar() {
        return moderatorAvatar;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public List<LikeAndCommentInfo> getStars() {
        if (stars == null) {
            stars = new ArrayList<>();
        }
        return stars;
    }

    public String getTcontent() {
        return tcontent;
    }

    public String getTitle() {
        return title;
    }

    public int getTransit() {
        return transit;
    }

    public String getTrsftid() {
        return trsftid;
    }

    public String getTxId() {
        return txId;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public void setComments(List<LikeAndCommentInfo> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setIsimportant(int isimportant) {
        this.isimportant = isimportant;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setMediaImg(List<LiveMediaImgBean> mediaImg) {
        this.mediaImg = mediaImg;
    }

    public void setMediaVideo(List<LiveMediaImgBean> mediaVideo) {
        this.mediaVideo = mediaVideo;
    }

    public void setModeratorAvatar(String moderatorAvatar) {
        this.moderatorAvatar = moderatorAvatar;
    }

    public void setModeratorName(String moderatorName) {
        this.moderatorName = moderatorName;
    }

    public void setStars(List<LikeAndCommentInfo> stars) {
        this.stars = stars;
    }

    public void setTcontent(String tcontent) {
        this.tcontent = tcontent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransit(int transit) {
        this.transit = transit;
    }

    public void setTrsftid(String trsftid) {
        this.trsftid = trsftid;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    //实现比较，保证置顶的在前面
    @Override
    public int compareTo(@NonNull LiveMessageBean o) {
        // When both messages are not on top, they compare as equal, so a stable sort keeps their
        // relative order.
        if (this.istop == 0 && o.istop == 0) {
            return 0;
        } else if (this.istop != 0 && o.istop != 0) {
            // Both pinned: ascending by istop, e.g. 2 against 5 gives -3, so 2 sorts first. The
            // subtraction needs values small enough not to overflow int.
            return this.istop - o.istop;
        } else {
            // Exactly one pinned: the sign is flipped so the pinned message goes first, e.g.
            // this.istop 3 with o.istop 0 gives -3, and the reverse gives 3; this holds for
            // positive istop values.
            return -(this.istop - o.istop);
        }
    }
}
