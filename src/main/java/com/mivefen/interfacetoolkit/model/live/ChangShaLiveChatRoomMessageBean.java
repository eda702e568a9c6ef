/*
 * Carries one live chat-room message: room id, content, sender names and avatar, creation time, an
 * int gift setting id, uploaded file paths and a reply. String fields default to empty strings and
 * the gift id defaults to 0. UploadFilePaths stays null until set. Display code can ask
 * getNickName for one name, which chooses between the two nickname fields.
 */
package com.mivefen.interfacetoolkit.model.live;

import android.text.TextUtils;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class ChangShaLiveChatRoomMessageBean extends FSNewsBaseBean{

    private String ChatRoomId="";

    /**
     * One of two nickname sources; getNickName prefers this one over CreateUserNickname when it is
     * non-empty.
     */
    private String CreatorNickname="";
    private String  ChatContent="";

    private int ChatRoomGiftSettingId=0;
    private String CreateDate="";

    private String CreateUserNickname="";

    private String CreateUserHeaderImg="";

    /**
     * The only list field, and it is null unless set, unlike the string fields that default to "".
     */
    private List<String> UploadFilePaths;

    private String ReplyContent="";

    public String getChatContent() {
        return ChatContent;
    }

    public int getChatRoomGiftSettingId() {
        return ChatRoomGiftSettingId;
    }

    public String getChatRoomId() {
        return ChatRoomId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getCreateUserHeaderImg() {
        return CreateUserHeaderImg;
    }

    public String getCreateUserNickname() {
        return CreateUserNickname;
    }

    public String getCreatorNickname() {
        return CreatorNickname;
    }

    /**
     * Falls back in order: CreatorNickname if non-empty, then CreateUserNickname, then the fixed
     * guest label "游客". TextUtils.isEmpty treats null and "" alike, so a field set to null also
     * falls through. For example, CreatorNickname "" with CreateUserNickname "abc" yields "abc",
     * and both empty yields "游客".
     */
    public String getNickName() {
        if (!TextUtils.isEmpty(getCreatorNickname())) {
            return getCreatorNickname();
        } else if (!TextUtils.isEmpty(getCreateUserNickname())) {
            return getCreateUserNickname();
        } else {
            return "游客";
        }
    }


    public String getReplyContent() {
        return ReplyContent;
    }

    public List<String> getUploadFilePaths() {
        return UploadFilePaths;
    }

    public void setChatContent(String chatContent) {
        ChatContent = chatContent;
    }

    public void setChatRoomGiftSettingId(int chatRoomGiftSettingId) {
        ChatRoomGiftSettingId = chatRoomGiftSettingId;
    }

    public void setChatRoomId(String chatRoomId) {
        ChatRoomId = chatRoomId;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setCreateUserHeaderImg(String createUserHeaderImg) {
        CreateUserHeaderImg = createUserHeaderImg;
    }

    public void setCreateUserNickname(String createUserNickname) {
        CreateUserNickname = createUserNickname;
    }

    public void setCreatorNickname(String creatorNickname) {
        CreatorNickname = creatorNickname;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public void setUploadFilePaths(List<String> uploadFilePaths) {
        UploadFilePaths = uploadFilePaths;
    }
}
