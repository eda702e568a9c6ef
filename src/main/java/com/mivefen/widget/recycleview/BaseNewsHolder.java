/*
 * Base view holder for typed feed items: the constructor builds shared Glide request options sized
 * from the screen, subclasses render an item in bind, and the adapter may push flags, position, a
 * listener, a video view and replacement options through the setters. The attach, detach, recycle,
 * extra-bind and stopPlay hooks are empty here, so a subclass overrides only the ones it needs.
 * Subclasses read the protected options and flags directly when binding, so a setter must be
 * called before bind to affect that bind.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.videoitem.VideoItemAdapter2;

public abstract class BaseNewsHolder<T> extends RecyclerView.ViewHolder {
    protected RequestOptions coverOptions;
    protected RequestOptions placeholderOptions;
    protected RequestOptions avatarOptions;
    protected RequestOptions videoOptions;
    protected boolean autoPlay = false;
    /**
     * Holds whatever setPosition last received; it starts at 0 and the holder never updates it
     * itself.
     */
    protected int position = 0;

    protected boolean playable = true;

    protected boolean loopPlay = true;

    protected VideoItemAdapter2 videoView;

    protected ItemListener<? super T> listener ;

    public int getItemPosition() {
        return this.position;
    }

    public boolean isPlayable() {
        return playable;
    }

    public boolean isAutoPlay(){
        return autoPlay;
    }

    public void setListener(ItemListener<? super T> listener) {
        this.listener = listener;
    }

    /**
     * Callback a subclass can invoke with its bound item; the listener field accepts a listener
     * for T or any supertype of T.
     */
    public interface ItemListener<T> {
        public void onItemAction(T bean) ;
    }

    /**
     * 实例化数据配置
     */
    private void initOptions() {
        coverOptions = new RequestOptions();
        int spacing = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.N6);
        int itemMarginSpacing = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(),8);
        // Content width is the screen width minus two N6 spacings and two 8 dp item margins.
        int contentWidth = ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - (spacing * 2) - (itemMarginSpacing * 2);
        // The cover is a third of the content width at a 4:3 ratio, with integer division at each
        // step: a content width of 990 px gives 330 by 246 (330 / 4 = 82, times 3).
        coverOptions.override(contentWidth / 3, ((contentWidth / 3) / 4) * 3);
        coverOptions.placeholder(R.drawable.d);

        placeholderOptions = new RequestOptions();
        placeholderOptions.placeholder(R.drawable.b);

        avatarOptions = new RequestOptions();

        videoOptions = new RequestOptions();
        videoOptions.placeholder(R.drawable.b);
    }

    public BaseNewsHolder(View itemView) {
        super(itemView);

        // The options are built before any subclass constructor code runs, so bind can use them
        // even if no setter is ever called.
        initOptions();
    }

    public void setCoverOptions(RequestOptions options) {
        this.coverOptions = options;
    }

    public void setPlaceholderOptions(RequestOptions options) {
        this.placeholderOptions = options;
    }

    public void setPlayable(boolean playable){
        this.playable = playable;
    }

    public void setAvatarOptions(RequestOptions options) {
        this.avatarOptions = options;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            // The theme transformation is added only when enabling; passing false later leaves any
            // transformation already on videoOptions in place.
            videoOptions.transform(AppConfig.themeTransformation());
        }
    }

    public void setVideoView(VideoItemAdapter2 videoView) {
        this.videoView = videoView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void onViewAttached() {
    }

    public void onPlayerAttached(VideoPlayerController controller) {
    }

    public void onViewDetached() {
    }

    public void onPlayerDetached(VideoPlayerController controller) {
    }

    public void onViewRecycled() {
    }

    public void onBindExtra(int position, T bean) {
    }

    public abstract void bind(T bean);

    /**
     * thumbOptions and iconOptions are never built here and stay null until their setters are
     * called.
     */
    protected RequestOptions thumbOptions;

    protected RequestOptions iconOptions;

    protected int viewType;

    public void setThumbOptions(RequestOptions options) {
        this.thumbOptions = options;
    }

    public void setIconOptions(RequestOptions options) {
        this.iconOptions = options;
    }

    /**
     * Narrower form of setListener that accepts only a listener typed for exactly T.
     */
    public void setItemListener(ItemListener<T> listener) {
        setListener(listener);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void stopPlay() {
    }
}
