/*
 * Plain bean that holds a friend's id, name and head image as strings, with a getter and a setter
 * for each and no behaviour of its own.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * 好友用户
 */
public class FriendListUserBean extends FSNewsBaseBean {

    private String headImage;

    private String id;

    private String name;

    public String getHeadImage() {
        return headImage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
