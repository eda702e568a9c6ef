/*
 * Shows a carousel of activity cover images fetched from the server, and hides itself and an outer
 * container when there is nothing to show. The caller passes that container through
 * setActivitiesContainer, which stores it and starts the request. The response handlers then show
 * or hide both rootView and the container together. initViews prepares the image options and the
 * banner with its loader and click handler, so it needs to have run before a response arrives. A
 * tap on any page opens one fixed web page for a logged-in user and the login screen otherwise.
 */
package com.mivefen.widget.mineactivitieslayout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.CornerTransform;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.ActivitiesBean;
import com.mivefen.base.model.ActivitiesListBean;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;
import com.youth.banner.listener.OnBannerClickListener;

/*
个人中心活动
 */

public class MineActivitiesLayout extends BaseWidgetLayout {
    private Banner banner;
    private RequestOptions requestOptions;
    /**
     * Holds the actions from the latest usable response; each usable response replaces it with a
     * new list.
     */
    private List<ActivitiesBean> activities;
    /**
     * Target pixel size of each banner image, computed once in initViews.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private double aspectRatio = 1.0;
    /**
     * Set by the caller and always hidden or shown together with rootView.
     */
    private View activitiesContainer;




    public MineActivitiesLayout(Context context) {
        super(context);
    }

    public MineActivitiesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, so the
     * visibility and banner changes below happen on the UI thread.
     */
    private void getActivities() {
        ApiClient
                .getService(getContext())
                .getActionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<ActivitiesListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<ActivitiesListBean> activitiesResultBaseBean) {
                        // A null response hides both views.
                        if(activitiesResultBaseBean == null){
                            rootView.setVisibility(GONE);
                            activitiesContainer.setVisibility(GONE);
                        }else{
                            // The banner is shown only when data is present, the result code is
                            // above zero and the action list is non-empty. For example, a result
                            // of 0 with three actions still hides everything.
                            if(activitiesResultBaseBean.getData() == null || activitiesResultBaseBean.getResult() <= 0 || activitiesResultBaseBean.getData().getActions() == null || activitiesResultBaseBean.getData().getActions().size() <= 0){
                                rootView.setVisibility(GONE);
                                activitiesContainer.setVisibility(GONE);
                            }else{
                                rootView.setVisibility(VISIBLE);
                                activitiesContainer.setVisibility(VISIBLE);

                                activities = activitiesResultBaseBean.getData().getActions();
                                // The banner receives only the cover image strings, in the same
                                // order as activities, so page i corresponds to activities.get(i).
                                List<Object> uris = new ArrayList<>();
                                for(int i = 0; i < activities.size(); i++){
                                    uris.add(activities.get(i).getCoverImage());
                                }
                                banner.setImages(uris);
                                // start builds the pages from the image list, and auto-play begins
                                // only after that.
                                banner.start();
                                banner.startAutoPlay();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure is handled like an empty list and hides both views.
                        rootView.setVisibility(GONE);
                        activitiesContainer.setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The container must not be null, because every response path sets its visibility. Each call
     * also sends a new request.
     */
    public void setActivitiesContainer(View activitiesContainer) {
        this.activitiesContainer = activitiesContainer;
        getActivities();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mine_activities;
    }

    @Override
    protected void initViews() {
        requestOptions = new RequestOptions() ;
        CornerTransform roundedCorners = new
                CornerTransform(getContext(), ScreenUtils.dp2px(getContext(), 5.0F));
        //屏幕宽度减去两边的间距
        imageWidth = (int) (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(getContext(), 20.0F) * 2.0F);
        // If dp2px turns 20 dp into 60 px and 50 dp into 150 px, a 1080 px wide screen gives
        // images of 960 by 150 px.
        imageHeight = ScreenUtils.dp2px(getContext(),50.0F);
        aspectRatio = imageWidth / imageHeight;
        // Every banner image is loaded at this fixed size and then given its rounded corners.
        requestOptions.override(imageWidth, imageHeight);
        requestOptions.transform(roundedCorners);

        banner = (Banner)findViewById(R.id.banner);
        // The loader casts each page object to String, which matches the cover image strings added
        // to the list in onNext.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                ImageLoader2.load(context, (String)o).apply(requestOptions).into(imageView);
            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int i) {
                if(LoginHelper.isLoggedIn(getContext())){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://api.portal.example/shareweb/appaction/index.php");
                    ActivityNavigator.startActivity(
                            getContext(),
                            "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity",
                            bundle
                    );
                }else{
                    LoginHelper.openLoginActivity(getContext());
                }
            }
        });

    }



}
