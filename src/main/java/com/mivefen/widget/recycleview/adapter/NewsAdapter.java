/*
 * Binds a list of NewsItemBean rows to a RecyclerView. Each bean's type, together with the number
 * of swiper items it carries, is normalised into a view type that picks a layout and holder. Every
 * holder shares the Glide option sets built in the constructor and reports through onItemAction,
 * which resets the other rows and remembers the playing holder for stopPlayback and
 * playVisibleVideo. While mainEnabled is on, setItems marks every bean as main. Attention rows
 * (type 900) get the adapter callback instead of a click handler.
 */
package com.mivefen.widget.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.common.CommonDimens;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TypeCodes;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.NewsSwiperHolder;
import com.mivefen.widget.recycleview.NewsCoverHolder;
import com.mivefen.widget.recycleview.HiddenNewsHolder;
import com.mivefen.widget.recycleview.TopicCoverHolder;
import com.mivefen.widget.recycleview.AttentionHolder;
import com.mivefen.widget.recycleview.SwiperItemHolder;
import com.mivefen.widget.recycleview.BannerHolder;
import com.mivefen.widget.recycleview.MediaInfoHolder;
import com.mivefen.widget.recycleview.MediaInfoHolder2;
import com.mivefen.widget.recycleview.MediaRectHolder;
import com.mivefen.widget.recycleview.NewsFlashHolder;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.MediaRecommendHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverHolder;
import com.mivefen.widget.recycleview.NewsItemHolder;
import com.mivefen.widget.recycleview.NewsCardHolder;
import com.mivefen.widget.recycleview.NewsCoverTagHolder;
import com.mivefen.widget.recycleview.IconListHolder;
import com.mivefen.widget.recycleview.changshaviewholder.video.ChangShaNewsVideoViewHolder;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.mivefen.widget.videoitem.VideoItemAdapter2;
import com.mivefen.widget.videoitem.VideoItemSmallHolder;

import java.util.List;

/**
 * <p>
 * 新闻列表数据绑定适配器
 * </p>
 */
public class NewsAdapter extends VideoItemAdapter2 implements BaseNewsHolder.ItemListener<Object> {

    /**
     * The radius comes from the newsCoverCorner dimension, and the transform is created from the
     * DeviceAppInfo context as soon as the adapter is constructed. Subclasses can place it on the
     * option sets.
     */
    protected RoundedCornersTransformation itemDecoration = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(), DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.newsCoverCorner));

    /**
     * Shared by all holders and sized to the CommonDimens defaults.
     */
    protected RequestOptions coverOptions;

    /**
     * Shared thumbnail options, sized in the constructor for three images across.
     */
    protected RequestOptions thumbOptions;

    /**
     * Shared circle-crop options for small square icons.
     */
    protected RequestOptions iconOptions;

    /**
     * Passed only to attention holders, and only to those created while it is set.
     */
    private NewsAdapterCallback callback;

    /**
     * Read at holder creation for view type 4. True gives the swiper row and false gives the topic
     * cover.
     */
    private boolean specialEnabled = true;

    /**
     * Read at holder creation for view type 3 and by setItems, which marks beans as main while it
     * is true.
     */
    private boolean mainEnabled = true;

    /**
     * Held by reference; setItems may change the beans it contains.
     */
    private List<NewsItemBean> items;

    /**
     * Optional; beans of type 900 never get a handler from it.
     */
    private ResultCallback<NewsItemBean> clickListener;

    public NewsAdapter() {
        coverOptions = new RequestOptions();
        coverOptions.override(CommonDimens.defaultWidth, CommonDimens.defaultHeight);
        thumbOptions = new RequestOptions();
        int itemMargin = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.newsItemMargin);
        int thumbGap = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 8.0F);
        int thumbWidth = (ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - itemMargin * 2 - thumbGap * 2) / 3;
        // Three thumbnails share the width left after two margins and two gaps. The height is
        // width / 4 * 3 with integer division, so a 324 px width gives 243 and a 326 px width also
        // gives 243.
        thumbOptions.override(thumbWidth, thumbWidth / 4 * 3);
        // Circle crop plus a fixed 15 dp square size for icons.
        iconOptions = RequestOptions.circleCropTransform();
        int iconSize = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 15.0F);
        iconOptions.override(iconSize, iconSize);
    }

    /**
     * Holders call this with their item view. From the newest holder back, every holder whose view
     * differs from data gets onViewAttached, and the matching one is cast and kept as
     * playingHolder. With no match, playingHolder is left as it was.
     */
    @Override
    public void onItemAction(Object data) {
        for (int i = holders.size() - 1; i > -1; i--) {
            BaseNewsHolder holder = holders.get(i);
            if (holder.itemView != data) {
                holder.onViewAttached();
            }
            if (data == holder.itemView) {
                playingHolder = (ChangShaNewsVideoViewHolder) holder;
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is typed or bound before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A bean with a non-empty swiper list passes that list's size to TypeCodes.normalizeType;
        // any other bean passes 0. For example, a bean with three swiper items calls
        // normalizeType(type, 3). The result keys the switch in onCreateViewHolder.
        if (items.get(position).getSwiperItemBeans() != null && items.get(position).getSwiperItemBeans() != null && items.get(position).getSwiperItemBeans().size() > 0) {
            return TypeCodes.normalizeType(items.get(position).getType(), items.get(position).getSwiperItemBeans().size());
        } else {
            return TypeCodes.normalizeType(items.get(position).getType(), 0);
        }
    }

    public List<NewsItemBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // The test uses the bean's raw type, not the normalised view type. Type 900 beans get no
        // handler here, and other beans get one only while a listener is set.
        if (items.get(i).getType() != 900) {
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from the tag at click time, so a recycled view
                        // reports its latest bind; a tag of -1 is skipped.
                        int index = (int) view.getTag();
                        if (-1 != index) {
                            clickListener.onResult(items.get(index));
                        }
                    }
                });
            }
        }
        // Written on every bind so that the click handler and the bean passed to bind refer to the
        // same position.
        holder.itemView.setTag(i);
        NewsItemBean bean = this.items.get(i);
        ((BaseNewsHolder) holder).bind(bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        BaseNewsHolder holder;
        // Types 1 and 9 share the same layout and holder. Types 3 and 4 depend on mainEnabled and
        // specialEnabled at the moment of creation, and any unlisted type becomes a hidden row.
        switch (i) {
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_tags_cover_gallery, viewGroup, false);
                holder = new NewsTagsCoverGalleryHolder(view);
                break;
            case 2://组图
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_tags_gallery, viewGroup, false);
                holder = new NewsTagsGalleryHolder(view);
                break;
            case 3:
                // With mainEnabled on, type 3 becomes a small video row linked back to this
                // adapter through setVideoView; otherwise it becomes a plain tagged-cover row.
                if (mainEnabled) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_small, viewGroup, false);
                    holder = new VideoItemSmallHolder(view);
                    holder.setVideoView(this);
                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_tags_cover, viewGroup, false);
                    holder = new NewsTagsCoverHolder(view);
                }
                break;
            case 4:
                // With specialEnabled on, type 4 becomes a swiper row; otherwise it becomes the
                // same topic cover that type 16 uses.
                if (specialEnabled) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_swiper, viewGroup, false);
                    holder = new NewsSwiperHolder(view);

                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_cover, viewGroup, false);
                    holder = new TopicCoverHolder(view);
                }
                break;
            case 5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news, viewGroup, false);
                holder = new NewsItemHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_cover, viewGroup, false);
                holder = new NewsCoverHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_swiper_item, viewGroup, false);
                holder = new SwiperItemHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_card, viewGroup, false);
                holder = new NewsCardHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_tags_cover_gallery, viewGroup, false);
                holder = new NewsTagsCoverGalleryHolder(view);
                break;
            case 16:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_cover, viewGroup, false);
                holder = new TopicCoverHolder(view);
                break;
            case 20:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner, viewGroup, false);
                holder = new BannerHolder(view);
                break;
            case 21:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_flash, viewGroup, false);
                holder = new NewsFlashHolder(view);
                break;
            case 110:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_cover_tag, viewGroup, false);
                holder = new NewsCoverTagHolder(view);
                break;
            case 111:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_rect, viewGroup, false);
                holder = new MediaRectHolder(view);
                break;
            case 112:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_recommend, viewGroup, false);
                holder = new MediaRecommendHolder(view);
                break;
            case 113:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_info, viewGroup, false);
                holder = new MediaInfoHolder(view);
                break;
            case 114:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_info2, viewGroup, false);
                holder = new MediaInfoHolder2(view);
                break;
            case 115:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_icon_list, viewGroup, false);
                holder = new IconListHolder(view);
                break;
            case 900: {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attention, viewGroup, false);
                AttentionHolder attentionHolder = new AttentionHolder(view);
                holder = attentionHolder;
                // The callback must be set before this holder is created; a later setCallback does
                // not reach attention holders that already exist.
                if (callback != null) {
                    attentionHolder.setCallback(callback);
                }
                break;
            }
            default://隐藏类型
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hidden_news, viewGroup, false);
                holder = new HiddenNewsHolder(view);
                break;
        }

        // All holders get the same three option objects and this adapter as their listener. Unlike
        // the ChangSha adapter, no view type is stored on the holder.
        holder.setThumbOptions(thumbOptions);
        holder.setCoverOptions(coverOptions);
        holder.setIconOptions(iconOptions);
        holder.setItemListener(this);
        // Kept so onItemAction can walk every holder; entries are only ever added here.
        holders.add(holder);
        return holder;
    }

    public boolean isSpecialEnabled() {
        return specialEnabled;
    }

    public boolean isMainEnabled() {
        return mainEnabled;
    }

    /**
     * Holders created earlier keep their layout; only new type 4 holders see the change.
     */
    public void setSpecialEnabled(boolean specialEnabled) {
        this.specialEnabled = specialEnabled;
    }

    /**
     * Stores the caller's list and, with mainEnabled on, marks every bean in it as main before
     * RecyclerView rebinds. Reading the size means a null list works only while mainEnabled is
     * off, and turning the flag off later does not clear beans already marked.
     */
    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        if (this.mainEnabled) {
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setMain(true);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Affects the next setItems call and type 3 holders created afterwards, not rows that already
     * exist.
     */
    public void setMainEnabled(boolean mainEnabled) {
        this.mainEnabled = mainEnabled;
    }

    /**
     * 点击事件回调
     */
    public void setClickListener(ResultCallback<NewsItemBean> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Reaches only attention holders created after this call.
     */
    public void setCallback(NewsAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes the player off the item that is playing, if any.
     */
    public void stopPlayback() {
        // Detaches only while the remembered holder is playing, using the player keyed by the hash
        // code of that row's context.
        if (playingHolder != null && playingHolder.isPlaying()) {
            playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(playingHolder.itemView.getContext().hashCode()));
        }
    }

    /**
     * 正在播放的条目位于屏幕上部、属于前两个条目或弹窗正在显示时，把播放器从该条目上移除
     */
    public void playVisibleVideo(Context activity, RecyclerView recyclerView) {
        FsLog.logLong("-------------------onShow");
        // Without a playing remembered holder this method only logs.
        if (playingHolder != null && playingHolder.isPlaying()) {
            playingHolder.itemView.getLocationOnScreen(location);
            boolean show = true;
            // location[1] is the row's top on screen, tested with exclusive bounds. With
            // halfScreenWidth at 540, a top at 200 detaches, while a top at 0, below 0 or at 700
            // goes on to the position check.
            if (location[1] < halfScreenWidth && location[1] > 0) {
                show = false;
            } else {
                int position = recyclerView.getChildAdapterPosition(playingHolder.itemView);
                //判断位置是否超出
                if (position < 2) {
                    show = false;
                }
            }

            if (!show) {
                playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(activity.hashCode()));
            } else {
                // Even a row that passes both checks is detached while the activity's popup is
                // showing; no popup means it stays attached.
                if (PopupWindowManager.getInstance().getPopup(activity.hashCode()) != null
                        && PopupWindowManager.getInstance().getPopup(activity.hashCode()).isShowing()) {
                    playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(activity.hashCode()));
                }
            }

        }
    }

    public interface NewsAdapterCallback {
        public void onAction();
    }
}
