/*
 * Accumulates one list's comments across pages, converting each page with ChangShaCommentConverter
 * and appending it. clear empties the list before a fresh first page.
 */
package comment;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;

import java.util.ArrayList;
import java.util.List;

import converter.ChangShaCommentConverter;

/**
 * The comments loaded so far for one list, page after page, in the form the comment adapter shows.
 */
public class CommentDataManager {
    private final List<CommentaryDTOListBean> comments = new ArrayList<CommentaryDTOListBean>();

    public void clear() {
        comments.clear();
    }

    public List<CommentaryDTOListBean> getComments() {
        // Returns the live list, so a holder of it sees later additions and clears.
        return comments;
    }

    public void addComments(List<ChangShaNewsCommentItem> items) {
        comments.addAll(ChangShaCommentConverter.toCommentaryList(items));
    }
}
