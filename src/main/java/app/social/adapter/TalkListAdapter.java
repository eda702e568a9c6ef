/*
 * Adapts talk DTOs into a list whose view type is the DTO's own type code: 0 text, 1 image, 2
 * video, with any other code shown as text. All three holders wrap the same inflated item layout,
 * and the autoPlay flag, false by default, is passed as detail mode to holders that are
 * TalkItemHolder instances just before binding.
 */
package app.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.talk.item.TalkImageItemHolder;
import com.mivefen.socialcircle.talk.item.TalkItemHolder;
import com.mivefen.socialcircle.talk.item.TalkTextItemHolder;
import com.mivefen.socialcircle.talk.item.TalkVideoItemHolder;

public class TalkListAdapter extends SimpleListAdapter<BaseViewHolder<CirTalkDto>> {

    private boolean autoPlay = false;

    @Override
    public int getItemViewType(int position) {
        // A null or empty list falls back to the base adapter's type.
        if (items != null && items.size() > 0) {
            return ((CirTalkDto) items.get(position)).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<CirTalkDto> holder, int position) {
        // Holders of other classes skip the detail-mode flag and are only bound.
        if (holder instanceof TalkItemHolder) {
            ((TalkItemHolder)holder).setDetailMode(autoPlay);
        }
        holder.bindData((CirTalkDto) items.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder<CirTalkDto> onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk, parent, false);
        BaseViewHolder<CirTalkDto> vh = null;
        switch (type) {
            case 0:
                vh = new TalkTextItemHolder(view);
                break;
            case 1:
                vh = new TalkImageItemHolder(view);
                break;
            case 2:
                vh = new TalkVideoItemHolder(view);
                break;
            // Codes outside 0 to 2 use the text holder, same as 0.
            default:
                vh = new TalkTextItemHolder(view);
                break;
        }
        return vh;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
