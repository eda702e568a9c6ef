/*
 * Maps ChangShaNewsCommentItem fields one to one onto a new CommentaryDTOListBean. It recurses
 * through toCommentaryList for sub-comments, so a whole reply tree converts in one call.
 * toCommentary is the same as convert.
 */
package converter;

import com.mivefen.base.model.UserInfo;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the Changsha comment API's items into the CommentaryDTOListBean the comment lists show,
 * replies included.
 */
public class ChangShaCommentConverter {

    public static CommentaryDTOListBean convert(ChangShaNewsCommentItem item) {
        CommentaryDTOListBean bean = new CommentaryDTOListBean();
        bean.setId(item.getCommentId());
        bean.setItemId(item.getTableId());
        bean.setFatherCommentaryId(item.getCommentRank1ParentId());
        bean.setRepliedCommentaryId(item.getCommentParentId());
        UserInfo author = item.getUserInfo();
        // A comment without user info is shown under its guest name and gets no avatar.
        bean.setAuthorName(author != null ? author.getNickname() : item.getGuestName());
        if (author != null) {
            bean.setAvatar(author.getHeaderImg());
            bean.setUserHeaderImg(author.getHeaderImg());
        }
        if (item.getParentUserInfo() != null) {
            bean.setRepliedName(item.getParentUserInfo().getNickname());
        }
        bean.setTextContent(item.getContent());
        bean.setCreateTime(item.getCreateDate());
        bean.setCity(item.getCity());
        bean.setLikeCount(item.getAgreeCount());
        // Only a value of exactly 1 counts as liked.
        bean.setLike(item.getHasAgree() == 1);
        bean.setSubCommentaryCount(item.getSubCommentsCount());
        bean.setInterfaceType(CommentaryDTOListBean.INTERFACE_TYPE_CHANGSHA);
        // Each sub-comment is converted together with its own replies. A null reply list becomes
        // an empty one, so the bean never receives null here.
        bean.setSubCommentarys(toCommentaryList(item.getSubComments()));
        return bean;
    }

    public static CommentaryDTOListBean toCommentary(ChangShaNewsCommentItem item) {
        return convert(item);
    }

    public static List<CommentaryDTOListBean> toCommentaryList(List<ChangShaNewsCommentItem> items) {
        List<CommentaryDTOListBean> result = new ArrayList<>();
        // A null input yields an empty list. A null element inside the list throws in convert.
        if (items != null) {
            for (ChangShaNewsCommentItem item : items) {
                result.add(convert(item));
            }
        }
        return result;
    }
}
