/*
 * Shows one social-circle post with its comments under a collapsing header. initViews gets the
 * post id from a VIEW link or a "talkId" extra and calls loadTalk. loadTalk fetches the post
 * detail and, only when that detail has content, the first comment page; loadComments appends
 * later pages when the refresh layout asks for more. page and hasMore are shared by loadTalk, the
 * load-more listener and loadComments, and talkDto stays null until the detail arrives. Review
 * events posted on EventBus for this post are put at the top of the list, and the right button
 * leads to share or delete.
 */
package com.mivefen.socialcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import callback.ResultCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.player.PlayerManager;
import com.mivefen.push.PushHelper;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.talk.comment.CommentAdapter;
import com.mivefen.socialcircle.widget.socialtalkcontentlayout.SocialTalkContentLayout;
import com.mivefen.socialcircle.widget.talkbottomtoolbar.TalkBottomToolBar;
import com.mivefen.socialcircle.widget.talkdetailimageviewerlayout.TalkDetailImageViewerLayout;
import com.mivefen.socialcircle.widget.talkdetailvideoviewerlayout.TalkDetailVideoViewerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情
 * <p>
 * 1.加载帖子
 * 2.加载评论
 * 3.显示评论
 */
public class SocialTalkDetailActivityOld extends ButterKnifeActivity implements View.OnClickListener {

  @BindView(R2.id.tv_action_bar_title)
  TextView tv_action_bar_title;
  @BindView(R2.id.iv_back)
  ImageView iv_back;
  @BindView(R2.id.right_button)
  ImageView right_button;
  @BindView(R2.id.v_padding)
  View v_padding;
  @BindView(R2.id.btn_return)
  Button btn_return;
  @BindView(R2.id.actionbar)
  View actionbar;

  @BindView(R2.id.v_top_place_holder)
  View v_top_place_holder;
  @BindView(R2.id.ivl)
  TalkDetailImageViewerLayout ivl;
  @BindView(R2.id.vvl)
  TalkDetailVideoViewerLayout vvl;

  @BindView(R2.id.tv_title)
  TextView tv_title;
  @BindView(R2.id.srl)
  SmartRefreshLayout srl;
  @BindView(R2.id.abl)
  AppBarLayout abl;

  @BindView(R2.id.ctl)
  CollapsingToolbarLayout ctl;


  @BindView(R2.id.rv_comment)
  RecyclerView rv_comment;

  @BindView(R2.id.tbt)
  TalkBottomToolBar tbt;
  @BindView(R2.id.stcl)
  SocialTalkContentLayout stcl;

  @BindView(R2.id.tv_null)
  TextView tv_null;

  /**
   * Post id sent in every request and compared with the id carried by incoming review events.
   */
  private String talkId;
  /**
   * First item of the detail response; null until loaded, and onClick returns early while it is
   * null, so share and delete cannot start before the detail arrives.
   */
  private CirTalkDto talkDto;
  private CommentAdapter commentAdapter;
  /**
   * List handed to the adapter; it is replaced on each first-page load, appended to by
   * loadComments and added to at the top by addReview.
   */
  private List<CirTalkReview> reviews;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_social_talk_detail_old;
  }

  @Override
  protected void initViews() {
    // A VIEW intent means the screen was opened from a push link, so the post id comes from the
    // message bean and toMainOnFinish is set; any other launch reads the "talkId" extra.
    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
      JPushMessageBean jPushMessageBean = new JPushMessageBean();
      try {
        // The static PushHelper method is looked up and called by reflection with this activity
        // and a link prefix; if the lookup or the call throws, the empty bean built above is kept
        // and its talk id is read instead.
        Method getJPushMessageBeanByClickPushMessage = PushHelper.class.getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class);
        jPushMessageBean = (JPushMessageBean) getJPushMessageBeanByClickPushMessage.invoke(null, this, "fsn://fstalkdetail?");
      } catch (Exception e) {
        e.printStackTrace();
      }
      talkId = jPushMessageBean.getTalkId();
      toMainOnFinish = true;
    } else {
      talkId = getIntent().getStringExtra("talkId");
      toMainOnFinish = false;
    }

    // Passing true makes loadTalk hide both media viewers and size the top placeholder before the
    // first request.
    loadTalk(true);
  }

  @Override
  protected void initData() {
    // Registered here and unregistered in onDestroy, so review events arrive for the whole life of
    // the screen.
    EventBus.getDefault().register(this);

    StatusBarUtils.fitStatusBarView(asContext(), v_padding);
    btn_return.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        exitToMain();
      }
    });

    right_button.setVisibility(View.VISIBLE);
    right_button.setOnClickListener(this);

    LinearLayoutManager llm = new LinearLayoutManager(asContext());
    rv_comment.setLayoutManager(llm);
    rv_comment.addItemDecoration(new DividerItemDecoration(asContext()));
    commentAdapter = new CommentAdapter();
    rv_comment.setAdapter(commentAdapter);

    //上下拉刷新
    srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        loadTalk(false);
      }

      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the check, and loadComments requests this new value.
        page++;
        // hasMore is false while loadTalk is running and after the last page, so a pull then only
        // shows a toast and ends the refresh.
        if (hasMore) {
          loadComments();
        } else {
          ToastUtils2.showShortToast(asContext(), R.string.no_more_data);
          finishRefresh();
        }
      }
    });

    abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only while the header is fully expanded (offset 0); any
        // collapse gives a negative offset and turns it off.
        if (verticalOffset >= 0) {
          srl.setEnabled(true);
        } else {
          srl.setEnabled(false);
        }

        // Icons are white over the fully expanded header and gray as soon as it starts to
        // collapse.
        if (verticalOffset == 0) {
          iv_back.setColorFilter(Color.WHITE);
          right_button.setColorFilter(Color.WHITE);
        } else {
          iv_back.setColorFilter(Color.GRAY);
          right_button.setColorFilter(Color.GRAY);
        }

        // Alpha grows from 0 at full expansion to 255 at full collapse; e.g. a scroll range of 400
        // and an offset of -200 give 200/400*255 = 127.5, cast to 127.
        double i = -verticalOffset * 1.0 / appBarLayout.getTotalScrollRange() * 255;
        FsLog.logLong("===========alpha:" + (int) i);

        // mutate() gives each view its own drawable state, so changing the alpha does not reach
        // other drawables loaded from the same resource.
        v_padding.getBackground().mutate().setAlpha((int) i);
        actionbar.getBackground().mutate().setAlpha((int) i);
      }
    });
  }

  /**
   * True when the server reports more comment pages than page; cleared at the start of every
   * loadTalk and set again from totalPages.
   */
  private boolean hasMore = true;
  /**
   * One-based comment page index: reset to 1 by loadTalk, advanced by load-more, and moved back
   * when a later page fails.
   */
  private int page = 1;
  private int talkIndex = 0;

  private void finishRefresh() {
    srl.A();
    srl.a0();
  }

  /**
   * Reloads the whole screen: resets paging, requests the post detail with only talkId, then on
   * success binds the post and requests comment page 1 with 10 rows.
   */
  private void loadTalk(final boolean isInit) {
    if (isInit) {
      vvl.setVisibility(View.GONE);
      ivl.setVisibility(View.GONE);
      // The placeholder used when a post has no media is as tall as the action bar plus the status
      // bar, so the content starts below that area.
      int statusHeight = (int) (getResources().getDimension(R.dimen.action_bar_height) + StatusBarUtils.getStatusBarHeight(asContext()));
      this.v_top_place_holder.getLayoutParams().height = statusHeight;
    }
    showProgress();

    // Paging state is reset before the request, so a load-more started during the refresh does not
    // call loadComments.
    hasMore = false;
    srl.T(false);
    page = 1;

    // obj1 holds only talkId for the detail call; obj holds page, rows and talkId for the comment
    // call, which is built now but sent only if the detail has content.
    JSONObject obj1 = new JSONObject();
    try {
      obj1.put("talkId", talkId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONObject obj = new JSONObject();
    try {
      obj.put("page", page);
      obj.put("rows", 10);
      obj.put("talkId", talkId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
    RequestBody body1 = RequestBody.create(MediaType.parse("application/json"), obj1.toString());

    ApiClient.getService(asContext()).getTalkDetail(body1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> talkListResult) {
        dismissProgress();

        // The activity may have been closed while the request ran, and returning keeps the handler
        // away from its views.
        if (isFinishing()) {
          return;
        }

        if (talkListResult != null && talkListResult.getData() != null && talkListResult.getData().getContent() != null && !talkListResult.getData().getContent().isEmpty()) {
          // Only the first item of the content list is used.
          talkDto = talkListResult.getData().getContent().get(0);
          // The adapter gets the post author's id before any comments are bound.
          commentAdapter.setUserId(talkDto.getUserId());
          bindTalkContent();
          // Records this post as read by its id once its detail is shown.
          SocialCircleHelper.recordReadTalk(asContext(), talkDto.getId());

          ApiClient.getService(asContext()).getTalkReviews(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> talkReviewListResult) {
              finishRefresh();

              if (talkReviewListResult != null && talkReviewListResult.getData() != null && talkReviewListResult.getData().getContent() != null) {
                reviews = talkReviewListResult.getData().getContent();
                if (reviews.size() > 0) {
                  rv_comment.setVisibility(View.VISIBLE);
                  tv_null.setVisibility(View.GONE);
                } else {
                  tv_null.setVisibility(View.VISIBLE);
                }

                // 显示评论列表
                commentAdapter.setItems(reviews);

                // More pages exist when totalPages is greater than the current page; e.g.
                // totalPages 3 at page 1 turns loading more on, and totalPages 1 turns it off.
                if (talkReviewListResult.getData().getTotalPages() > page) {
                  srl.T(true);
                  hasMore = true;
                } else {
                  srl.T(false);
                  hasMore = false;
                }
              }
            }

            @Override
            public void onError(Throwable e) {
              dismissProgress();
              finishRefresh();
              ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onComplete() {

            }
          });
        } else {
          // When the content is missing or empty, a negative result code is handled as a post that
          // failed review: a toast is shown and the screen closes, while other codes leave the
          // screen as it is.
          if (talkListResult.getResult() < 0) {
            ToastUtils2.showShortToastText(asContext(), "帖子未审核通过");
            finish();
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        dismissProgress();
        finishRefresh();
        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
      }

      @Override
      public void onComplete() {

      }
    });
  }

  private void loadComments() {
    // The requested page is saved so that onError moves page back only if no other load-more has
    // changed it in the meantime.
    final int requestedPage = page;
    //评论
    JSONObject obj = new JSONObject();
    try {
      obj.put("page", page);
      obj.put("rows", 10);
      obj.put("talkId", talkId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());

    ApiClient.getService(asContext()).getTalkReviews(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> talkReviewListResult) {
        finishRefresh();

        // hasMore is cleared first, so a response without data leaves loading more switched off.
        hasMore = false;
        if (talkReviewListResult != null && talkReviewListResult.getData() != null) {
          if (talkReviewListResult.getData().getTotalPages() > page) {
            srl.T(true);
            hasMore = true;
          } else {
            srl.T(false);
            hasMore = false;
          }

          // Rows from the new page go after those already shown.
          reviews.addAll(talkReviewListResult.getData().getContent());
          commentAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onError(Throwable e) {
        // Moving back only above page 1 keeps page at 1 or more; e.g. a failed page 2 returns page
        // to 1, so the next pull asks for page 2 again.
        if (requestedPage > 1 && page == requestedPage) {
          page--;
        }
        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
        finishRefresh();
      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * 更新帖子的视音频控件(显示数据或者显示占位)，
   */
  private void bindTalkContent() {
    // Chooses the header by type: 2 gives the whole post to the video viewer, 1 gives the media
    // list to the image viewer, and any other type shows only the placeholder; a null or empty
    // media list also falls back to the placeholder.
    List<CirTalkAudiovisual> talkAudiovisual = talkDto.getTalkAudiovisual();
    int audiovisualType = talkDto.getType();
    switch (audiovisualType) {
      case 2:
        ivl.setVisibility(View.GONE);
        vvl.setVisibility(View.VISIBLE);
        //没有内容时隐藏控件显示占位布局
        if (talkAudiovisual == null || talkAudiovisual.size() == 0) {
          this.v_top_place_holder.setVisibility(View.VISIBLE);
          vvl.setVisibility(View.GONE);
        } else {
          this.v_top_place_holder.setVisibility(View.GONE);
          vvl.setData(talkDto);
        }
        break;
      case 1:
        vvl.setVisibility(View.GONE);
        ivl.setVisibility(View.VISIBLE);
        //没有内容时隐藏控件显示占位布局
        if (talkAudiovisual == null || talkAudiovisual.size() == 0) {
          this.v_top_place_holder.setVisibility(View.VISIBLE);
          ivl.setVisibility(View.GONE);
        } else {
          this.v_top_place_holder.setVisibility(View.GONE);
          ivl.setData(talkDto.getTalkAudiovisual());
        }
        break;
      default:
        this.v_top_place_holder.setVisibility(View.VISIBLE);
        vvl.setVisibility(View.GONE);
        ivl.setVisibility(View.GONE);
        break;
    }

    stcl.setData(talkDto);
    String title = talkDto.getTitle();
    // A title that contains the "no_title" marker hides the title view.
    if (!TextUtils.isEmpty(title) && title.contains("no_title")) {
      //隐藏标题
      tv_title.setVisibility(View.GONE);
    } else {
      tv_title.setText(title);
    }
    tv_title.setText(title);
    tbt.setData(talkDto);
  }

  /**
   * Runs on the main thread; only review events whose message equals this post's id are applied,
   * and a null payload is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCircleOperatorEvent(MessageEvent event) {
    int type = event.getCode();
    String talkId = event.getMessage();
    if (type == MessageEvent.TYPE_REVIEW && TextUtils.equals(this.talkId, talkId)) {
      CirTalkReview review = (CirTalkReview) event.getData();
      if (review != null) {
        addReview(review);
      }
    }
  }

  /**
   * Puts a new comment at the top; the list is created here if the event arrives before any
   * comments have loaded.
   */
  private void addReview(CirTalkReview review) {
    if (reviews == null) {
      reviews = new ArrayList<>();
    }
    reviews.add(0, review);
    commentAdapter.setItems(reviews);

    if (reviews.size() > 0) {
      rv_comment.setVisibility(View.VISIBLE);
      tv_null.setVisibility(View.GONE);
    } else {
      tv_null.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Share popup, created on the first status-9 click and reused after that.
   */
  private SharePopup shareHelper;

  @Override
  public void onClick(View v) {
    // For status 9 the share popup is shown. It offers delete only when the stored user id matches
    // the talk's author. For any other status, the click asks to delete directly. The click is
    // ignored until talkDto is loaded.
    if (talkDto == null) {
      return;
    }
    if (talkDto.getStatus() == 9) {
      if (shareHelper == null) {
        shareHelper = new SharePopup(asContext());
      }

      String userId = talkDto.getUserId();
      String id = PreferenceStore.getInstance(asContext()).getString("id", "");
      if (TextUtils.isEmpty(id) || !userId.equals(id)) {
        shareHelper.setResultListener(false, null);
      } else {
        shareHelper.setResultListener(true, new IndexedValueCallback<CirTalkDto>() {
          @Override
          public void onValueChanged(int type, int position, CirTalkDto result) {
            showDeleteConfirm();
          }
        });
      }
      shareHelper.showForTalk(right_button, talkDto);
    } else {
      showDeleteConfirm();
    }
  }

  private ConfirmPopup popup;

  /**
   * The popup is created once and reused; it is anchored to the action-bar title, and only
   * confirming starts deleteTalk.
   */
  private void showDeleteConfirm() {
    if (popup == null) {
      popup = new ConfirmPopup(asContext());
    }
    popup.show(tv_action_bar_title, "提示", "是否删除该贴", new ConfirmPopup.ConfirmListener() {
      @Override
      public void onConfirm() {
        deleteTalk();
      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * On success the result text is shown, a TYPE_DELETE message with enabled set and an empty
   * EventPoster event are posted, and the screen closes; on failure the screen stays open and
   * shows the error.
   */
  private void deleteTalk() {
    showProgress();
    SocialCircleHelper.deleteTalk(asContext(), talkDto.getId(), new ResultCallback<String>() {
      @Override
      public void onSuccess(String res) {
        dismissProgress();
        ToastUtils2.showShortToastText(asContext(), res);
        EventMessage eventMessage = new EventMessage(EventMessage.TYPE_DELETE);
        eventMessage.setEnabled(true);
        EventBus.getDefault().post(eventMessage);
        EventPoster.postEmpty();

        finishWithAnimation();
      }

      @Override
      public void onFailure(String error) {
        dismissProgress();
        ToastUtils2.showShortToastText(asContext(), error);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The shared player is released and the EventBus registration made in initData is removed when
    // the screen is destroyed.
    super.onDestroy();

    PlayerManager.getInstance().releasePlayer(asContext());
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pauses the player found by this context's hash code, so playback stops when the screen
    // leaves the foreground.
    PlayerManager.getInstance().getPlayer(asContext().hashCode()).pause();
  }
}
