/*
 * Adapts talk DTOs into a waterfall list, picking one of three holder classes per item from the
 * shape of its first audiovisual attachment. Looking up the view type also copies that
 * attachment's URL into the DTO as its cover URL, so the cover is set as a side effect of the type
 * lookup. Every holder wraps the same inflated layout, and the autoPlay flag, true by default, is
 * handed to each holder as its top-icon setting at bind time.
 */
package app.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.RangeInsertAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.talk.item.waterfall.BaseTalkWaterfallHolder;
import com.mivefen.socialcircle.talk.item.waterfall.HiddenCoverHolder;
import com.mivefen.socialcircle.talk.item.waterfall.Ratio16x9Holder;
import com.mivefen.socialcircle.talk.item.waterfall.Ratio4x3Holder;

import java.util.List;

public class TalkAdapter extends RangeInsertAdapter<BaseViewHolder<CirTalkDto>> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct.
     */
    private static final int VIEW_TYPE_LANDSCAPE = 0;
    private static final int VIEW_TYPE_PORTRAIT = 1;
    private static final int VIEW_TYPE_NO_MEDIA = 2;

    private boolean autoPlay = true;

    @Override
    public int getItemViewType(int position) {
        // A null or empty list falls back to the base adapter's type.
        if (items != null && items.size() > 0) {
            CirTalkDto cirTalkDto = (CirTalkDto) items.get(position);
            List<CirTalkAudiovisual> attaches = cirTalkDto.getTalkAudiovisual();
            if (attaches != null && attaches.size() > 0) {
                CirTalkAudiovisual attach = attaches.get(0);
                if (attach != null) {
                    cirTalkDto.setCoverUrl(attach.getUrl());
                    // Equal width and height count as landscape; for example 720 by 1280 is
                    // portrait and 1280 by 720 is landscape.
                    if (attach.getWidth() < attach.getHeight()) {
                        return VIEW_TYPE_PORTRAIT;
                    } else {
                        return VIEW_TYPE_LANDSCAPE;
                    }
                }
            }

            // No attachments, or a null first attachment, leave the cover URL as it was.
            return VIEW_TYPE_NO_MEDIA;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<CirTalkDto> holder, int position) {
        ((BaseTalkWaterfallHolder)holder).setShowTopIcon(autoPlay);
        holder.bindData((CirTalkDto) items.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder<CirTalkDto> onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_waterfall, parent, false);
        BaseViewHolder<CirTalkDto> vh = null;
        switch (type) {
            case VIEW_TYPE_LANDSCAPE:
                vh = new Ratio4x3Holder(view);
                break;
            case VIEW_TYPE_PORTRAIT:
                vh = new Ratio16x9Holder(view);
                break;
            case VIEW_TYPE_NO_MEDIA:
                vh = new HiddenCoverHolder(view);
                break;
            // Unknown codes get the same no-cover holder as items without media.
            default:
                vh = new HiddenCoverHolder(view);
                break;
        }
        return vh;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
