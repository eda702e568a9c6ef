/*
 * Shows a searchable list of friends inside a popup, lets the user pick up to five, and reports
 * the picks when the popup closes. initViews builds the list, buttons and search box, and it must
 * run before initData, which uses the adapter it creates. initData binds a PopupWindow and the
 * user list, copies each user with getClone, and gives the same list to the adapter as both its
 * items and its selection pool. Tapping a row changes that user in place and refreshes the count
 * label, while typing in the search box switches the adapter between the full list and a filtered
 * one. On dismiss the callback gets the edited list if confirm was pressed, and the copies
 * otherwise.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.widget.BaseWidgetLayout;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendListLayout extends BaseWidgetLayout implements View.OnClickListener {

    private TextView selectedCountView;

    private EditText searchEdit;

    private View contentView;

    private RecyclerView recyclerView;

    private ImageView closeButton;

    private PopupWindow popupWindow;

    private List<WebUserDto> users;

    //克隆的用户列表，用来还原数据
    private List<WebUserDto> clonedUsers;

    private TextView confirmButton;

    private ResultCallback<List<WebUserDto>> okCallback;

    private SelectableFriendAdapter adapter;

    /**
     * The confirm button sets this just before dismiss, and the dismiss listener reads it and then
     * resets it, so a later close without confirm reports the copies.
     */
    private boolean confirmed = false;


    public FriendListLayout(Context context) {
        super(context);
    }

    public FriendListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts selected users over the whole list, not the filtered one: three selected gives the
     * text with 3/5, and zero or a null list hides the label.
     */
    private void updateSelectedCount(){
        //更新选中数量
        if (this.users != null){
            int select_count = 0;
            for (int i = 0 ; i < this.users.size() ; i++){
                if (this.users.get(i).isSelect() == true){
                    select_count++;
                }
            }
            if (select_count>0){
                selectedCountView.setVisibility(VISIBLE);
                selectedCountView.setText("已选（"+select_count+"/5）人");
            }else{
                selectedCountView.setVisibility(GONE);
            }
        }else{
            selectedCountView.setVisibility(GONE);
        }
    }

    public void initData(PopupWindow popupWindow, List<WebUserDto> users) {
        this.popupWindow = popupWindow;
        this.users = users;

        //克隆所有的users
        this.clonedUsers = new ArrayList<>();
        if (this.users != null){
            for (int i = 0 ; i < this.users.size() ; i++){
                WebUserDto tempWebUserDto = this.users.get(i);
                WebUserDto clonedDto = tempWebUserDto.getClone();
                this.clonedUsers.add(clonedDto);
            }
        }

        // PopupWindow holds one dismiss listener, so each call to initData replaces whatever was
        // set on that window before.
        this.popupWindow.setOnDismissListener(dismissListener);
        updateSelectedCount();

        // Both calls get the same list object, so the adapter's limit checks see every user even
        // while a search shows only some of them.
        adapter.setItems(this.users);
        adapter.setSelectedUsers(this.users);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_friend_list;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for either button, so it does not stay open after the popup
        // closes.
        KeyboardUtils.hideSoftInput(context, recyclerView);
        if (v == confirmButton) {
            // The flag must be set before dismiss, because PopupWindow.dismiss runs the dismiss
            // listener, and that listener reads it.
            confirmed = true;
            popupWindow.dismiss();
        } else if (v == closeButton) {
            if (popupWindow != null){
                popupWindow.dismiss();
            }
        }
    }

    @Override
    protected void initViews() {
        this.selectedCountView = findViewById(R.id.tv_selected_count);
        this.searchEdit = findViewById(R.id.et_search);
        this.recyclerView = findViewById(R.id.rv_friends);
        this.confirmButton = findViewById(R.id.tv_confirm);
        this.closeButton = findViewById(R.id.iv_close);

        confirmButton.setOnClickListener(this);
        confirmButton.setSelected(true);
        closeButton.setOnClickListener(this);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context);
        recyclerView.addItemDecoration(dividerItemDecoration);
        this.adapter = new SelectableFriendAdapter();
        // The adapter flips the user's selection before calling back, so this callback only has to
        // refresh the label.
        this.adapter.setOnItemClickListener(new IndexedItemCallback<WebUserDto>() {
            @Override
            public void onItemChanged(int index, WebUserDto data) {
                updateSelectedCount();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.adapter);

        this.searchEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String filter = s.toString();

                        // Selected users stay visible whatever the query, so a search never hides
                        // a pick. The others need a nickname that contains the query as a
                        // case-sensitive substring. For the query "an", unselected Anna is
                        // dropped, unselected Dan is kept and selected Bo is kept.
                        if (!TextUtils.isEmpty(filter)) {
                            // A single list is cleared and refilled for every query and then
                            // passed to setItems, so the adapter always shows the latest matches.
                            filteredUsers.clear();
                            for (int i = 0; i < users.size(); i++) {
                                WebUserDto dto = users.get(i);

                                if (dto.isSelect()) {
                                    filteredUsers.add(dto);
                                } else {
                                    String pinyin = dto.getNickname();
                                    if (!TextUtils.isEmpty(pinyin) && pinyin.contains(filter)) {
                                        filteredUsers.add(dto);
                                    }
                                }


                            }

                            adapter.setItems(filteredUsers);
                        } else {
                            // An empty query, including the one the dismiss listener sets, brings
                            // back the full list.
                            adapter.setItems(users);
                        }
                    }
                }
        );
    }

    private List<WebUserDto> filteredUsers = new ArrayList<>();



    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            //popupwindow消失
            searchEdit.setText("");
            if (confirmed) {
                //用户点击了确定
                if (okCallback != null) {
                    // This is the live list, with every change made while the popup was open.
                    okCallback.onSuccess(users);
                }
                confirmed = false;
            } else {
                if (okCallback != null) {
                    // Closing any other way, including with the close button, reports the copies
                    // made in initData.
                    okCallback.onSuccess(clonedUsers);
                }
            }
        }
    };

    /**
     * Only the dismiss listener reads this, so it can be set after initData as long as that
     * happens before the popup is dismissed.
     */
    public void setOnOkClickListener(ResultCallback<List<WebUserDto>> listener){
        this.okCallback = listener;
    }
}
