/*
 * Holds one entry's icon, title and type code; the adapter switches on the type code to decide
 * what a tap does. The icon can be given either as a resource id or as a resource name. A name is
 * resolved to an id on the first getIconId call, and the result is cached in iconId.
 */
package com.mivefen.widget.minecommonentrylayout;

import android.text.TextUtils;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.MipmapResUtils;

/**
 * 我的页面入口 item 类
 */
public class MineCommonEntryItemBean extends FSNewsBaseBean {

    /**
     * Read only inside getIconId, where it is used as a fallback source for iconId.
     */
    private String iconName;
    private int iconId;
    private String title;
    private int type;

    /**
     * These codes are the case labels in the adapter's switch, so they must stay distinct
     * constants; Java rejects duplicate case labels. The codes run from 1 to 20, with fans and the
     * newer attention entry placed apart at 101 and 102.
     */
    public static final int TYPE_MY_ATTENTION_MEDIA = 1;//我关注的媒体
    public static final int TYPE_MY_COLLETION = 2;//我的收藏
    public static final int TYPE_MY_COMMENT = 3;//我的评论
    public static final int TYPE_MY_COMMUNITY = 4;//我加入的圈子
    public static final int TYPE_MESSAGE = 5;//我的消息
    public static final int TYPE_MY_INTEGRAL = 6;//我的积分
    public static final int TYPE_MY_ACTIVITIES = 7;//我的活动
    public static final int TYPE_MY_FOOTMARK = 8;//我的足迹
    public static final int TYPE_MY_RELEASE = 9;//我的发布
    public static final int TYPE_MY_LIKE = 10;//我的点赞
    public static final int TYPE_FEEDBACK = 11;//反馈与投诉
    public static final int TYPE_INVITE = 12;//邀请码绑定
    public static final int TYPE_SYSTEM_SETTING = 13;//系统设置
    public static final int TYPE_ABOUT_US = 14;//关于我们
    public static final int TYPE_FSNEWS = 15;//新闻网站
    public static final int TYPE_WECHAT = 16;//微信
    public static final int TYPE_SINA_WEIBO = 17;//新浪微博
    public static final int TYPE_TIKTOK = 18;//抖音
    public static final int TYPE_MY_TALK = 19;//我发出的帖子
    public static final int TYPE_MY_CIRCLE_TALK_COMMENT = 20;//我发出的评论

    public static final int TYPE_MY_FANS = 101;//粉丝
    public static final int TYPE_MY_ATTENTION_NEW = 102;//我的关注

    /**
     * A lookup runs only when a name is set and iconId is still 0. A nonzero id is kept and
     * returned on later calls without another lookup. A lookup that yields 0 leaves the condition
     * true, so it repeats on the next call.
     */
    public int getIconId() {
        if (!TextUtils.isEmpty(iconName) && iconId == 0) {
            iconId = MipmapResUtils.getMipmapId(DeviceAppInfo.getInstance().getContext(), iconName);
        }
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A nonzero id set here takes precedence, and getIconId will then never resolve iconName.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
