/*
 * Bottom sheet that lets the user move channel columns between a subscribed list and an
 * unsubscribed list, then save the result. The constructor inflates and wires all views at once,
 * so showColumns must supply data before any list click, add-all or save touches columnData.
 * Clicks from both adapters go to one shared listener, which moves a non-fixed column to the other
 * list and refreshes both adapters. Saving sends the whole columnData through InteractionApiHelper
 * while a loading dialog is shown. On success it closes the sheet and posts a channel-changed
 * event on the default EventBus.
 */
package com.mivefen.widget.bottomsheetdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumnResultBean;
import com.mivefen.widget.R;

import org.greenrobot.eventbus.EventBus;

import callback.ResultCallback;
import listener.SafeClickListener;

/**
 * 频道管理弹窗
 */
public class ChannelBottomSheetDialog extends BottomSheetDialog {

    /**
     * Kept from the constructor for the peek-height calculation.
     */
    private Context context;
    private View contentView;
    private ImageView closeIcon;
    private TextView addAllText;
    private TextView saveText;
    private RecyclerView subscribeRecycler;
    private RecyclerView unSubscribeRecycler;
    private ColumnAdapter unSubscribeAdapter;
    private ColumnAdapter subscribeAdapter;
    /**
     * Set only by showColumns and null before that call.
     */
    private ChangShaTabChannelColumnResultBean columnData;
    private BottomSheetBehavior behavior;
    /**
     * Created on the first save and reused afterwards.
     */
    private MessageDialog loadingDialog;
    /**
     * One event instance is reused for every successful save, and its refresh flag is set just
     * before posting.
     */
    private EventMessage refreshEvent = new EventMessage(EventMessage.TYPE_CHANNEL_CHANGED);


    public ChannelBottomSheetDialog(@NonNull Context context) {
        // Views are built here, so the adapters already exist when showColumns is called.
        super(context, R.style.BottomSheetDialogStyle);
        initViews(context);
    }

    private void initRecyclerViews() {
        subscribeRecycler = contentView.findViewById(R.id.rv_subscribe);
        unSubscribeRecycler = contentView.findViewById(R.id.rv_unsubscribe);
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two lists.
        LinearLayoutManager recommendManager = new LinearLayoutManager(getContext());
        recommendManager.setOrientation(RecyclerView.VERTICAL);
        LinearLayoutManager bottomColumnManager = new LinearLayoutManager(getContext());
        bottomColumnManager.setOrientation(RecyclerView.VERTICAL);
        subscribeRecycler.setLayoutManager(recommendManager);
        unSubscribeRecycler.setLayoutManager(bottomColumnManager);
        // 添加分割线
        subscribeRecycler.addItemDecoration(new DividerItemDecoration(getContext()));
        unSubscribeRecycler.addItemDecoration(new DividerItemDecoration(getContext()));

        unSubscribeAdapter = new ColumnAdapter();
        subscribeAdapter = new ColumnAdapter();
        // Both lists report to the same listener because a click may move an item from either side
        // to the other.
        unSubscribeAdapter.setOnColumnClickListener(selectionListener);
        subscribeAdapter.setOnColumnClickListener(selectionListener);
        unSubscribeRecycler.setAdapter(unSubscribeAdapter);
        subscribeRecycler.setAdapter(subscribeAdapter);
    }


    private com.mivefen.base.ResultCallback<ChangShaTabChannelColumn> selectionListener = new com.mivefen.base.ResultCallback<ChangShaTabChannelColumn>() {
        @Override
        public void onResult(ChangShaTabChannelColumn bean) {
            // Fixed columns (isFixed == 1) stay where they are.
            if (bean.getIsFixed() != 1) {
                // Any value other than 1 counts as unsubscribed. For example, a column with
                // hasSubscribe 0 is flagged 1, removed from the unsubscribed list and appended to
                // the end of the subscribed list. Clicking it again reverses this.
                if (bean.getHasSubscribe() != 1) {
                    bean.setHasSubscribe(1);
                    columnData.getUnSubscribe().remove(bean);
                    columnData.getSubscribe().add(bean);
                } else {
                    bean.setHasSubscribe(0);
                    columnData.getSubscribe().remove(bean);
                    columnData.getUnSubscribe().add(bean);
                }
                // Both adapters are refreshed because one list shrank and the other grew.
                subscribeAdapter.notifyDataSetChanged();
                unSubscribeAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initViews(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_channel_column, null);
        closeIcon = contentView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The state is reset to collapsed after dismissing, so the next show opens from
                // the full peek height instead of a leftover state.
                ChannelBottomSheetDialog.this.dismiss();
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        addAllText = contentView.findViewById(R.id.tv_add_all);
        saveText = contentView.findViewById(R.id.tv_save);
        addAllText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Flags every unsubscribed column first, then appends them in order and empties
                // the source list. addAll must come before clear, or nothing would be copied. For
                // example, subscribed [A] and unsubscribed [B, C] become [A, B, C] and []. Fixed
                // columns are not skipped here.
                for (int i = 0; i < columnData.getUnSubscribe().size(); i++) {
                    columnData.getUnSubscribe().get(i).setHasSubscribe(1);
                }
                columnData.getSubscribe().addAll(columnData.getUnSubscribe());
                columnData.getUnSubscribe().clear();
                unSubscribeAdapter.notifyDataSetChanged();
                subscribeAdapter.notifyDataSetChanged();
            }
        });
        saveText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (loadingDialog == null) {
                    loadingDialog = new MessageDialog(getContext());
                }
                loadingDialog.show();

                // The whole columnData is sent, so both lists as currently arranged are what gets
                // saved.
                InteractionApiHelper.updateChannelOrder(getContext(), columnData, new ResultCallback<Object>() {
                    @Override
                    public void onFailure(Object bean) {
                        // On failure only the loading dialog closes. The sheet stays open with the
                        // user's edits, so saving can be retried.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        loadingDialog.dismiss();
                        ChannelBottomSheetDialog.this.dismiss();
                        refreshEvent.setRefresh(true);
                        EventBus.getDefault().post(refreshEvent);
                    }
                });
            }
        });

        setCanceledOnTouchOutside(true);
        // Nothing behind the sheet is dimmed.
        getWindow().setDimAmount(0f);
        // setContentView must run before BottomSheetBehavior.from, because contentView only gets
        // the sheet container as its parent once it is set as content.
        setContentView(contentView);
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // A peek height equal to the screen height makes the collapsed state show the whole sheet.
        behavior.setPeekHeight(ScreenUtils.getScreenHeight(this.context));
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet away closes the dialog. Resetting to collapsed keeps the next
                // show from opening in the hidden state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ChannelBottomSheetDialog.this.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // Runs last, after contentView is inflated, because it looks the lists up inside it.
        initRecyclerViews();
    }

    public void showColumns(ChangShaTabChannelColumnResultBean data) {
        this.columnData = data;
        // Adapters are filled before show() so the first layout already has the items.
        unSubscribeAdapter.setItems(data.getUnSubscribe());
        subscribeAdapter.setItems(data.getSubscribe());
        show();
    }

}
