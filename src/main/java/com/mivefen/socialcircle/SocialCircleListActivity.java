/*
 * Shows circles as tabs: a fixed first tab plus one tab for each circle type fetched from a
 * dictionary lookup. initViews sends the lookup off the main thread and handles the reply on the
 * main thread. A non-empty reply stores the first entry's types in circleTypes and then calls
 * setupViewPager. loadTitles builds the titles and fragments from circleTypes, so tabs beyond the
 * fixed one appear only if it runs after a reply has been stored.
 */
package com.mivefen.socialcircle;

import com.mivefen.base.BaseTabActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子列表页面
 */
public class SocialCircleListActivity extends BaseTabActivity {
    /**
     * Null until a non-empty reply arrives. While it is null, loadTitles builds only the fixed
     * tab.
     */
    private List<CirDictData> circleTypes;


    @Override
    protected int getContentLayoutId() {
        return R.layout.cir_activity_socialcircle_list;
    }

    @Override
    protected void initViews() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "sys_circle_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // subscribeOn runs the request on the IO scheduler. observeOn delivers the callbacks on
        // the main thread, where the views and the pager can be touched.
        ApiClient.getService(asContext()).getDictByCode(requestBody).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> listFSNewsResultBaseBean) {
                // A missing reply, data or content, or an empty content list, returns silently.
                // circleTypes is then unchanged and setupViewPager is not called from this reply.
                if (listFSNewsResultBaseBean == null || listFSNewsResultBaseBean.getData() == null || listFSNewsResultBaseBean.getData().getContent() == null) {
                    return;
                }
                if (listFSNewsResultBaseBean.getData().getContent().size() == 0) {
                    return;
                }
//                1.获取title
                SocialCircleListActivity.this.circleTypes = listFSNewsResultBaseBean.getData().getContent().get(0).getDictDatas();
                //2.设置选项卡
                setupViewPager();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown, and the tabs are not set up from this
                // callback.
                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.cir_loading_fail));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void loadTitles() {
        // titles and fragments are rebuilt in step, so index i of one always matches index i
        // of the other.
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.fragments = new ArrayList<>();
        //固定选项卡“全部”
        this.titles.add("全部");
        // The all-circles tab always takes index 0, so circle type i sits at index i + 1. For
        // example, two types give the titles [全部, label0, label1].
        AllCirclesFragment allCircleFrag = AllCirclesFragment.newInstance();
        this.fragments.add(allCircleFrag);
        if (circleTypes != null) {
            for (int i = 0; i < circleTypes.size(); i++) {
                this.titles.add(circleTypes.get(i).getLabel());
                // Each type's value goes to its fragment, while its label becomes the matching tab
                // title.
                CircleFragment frg = CircleFragment.newInstance(circleTypes.get(i).getValue());
                this.fragments.add(frg);
            }
        }
    }

    @Override
    protected int[] getIndicatorColors() {
        return new int[0];
    }

    @Override
    protected String getPageTitle() {
        return "全部圈子";

    }


}
