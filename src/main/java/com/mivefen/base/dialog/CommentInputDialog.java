/*
 * Bottom-anchored comment composer with a text field, an optional single photo from camera or
 * album, and optional tappable tags. Text edits and photo changes keep the send button's enabled
 * state in step. Send hands the trimmed text plus the photo to a CommentSubmitListener, then
 * dismisses. Tag taps go to the same listener's onTagSelected. Views are bound in initView during
 * construction, so reset, setTags and the click handlers work any time after the constructor
 * returns.
 */
package com.mivefen.base.dialog;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.widget.tagview.OnTagClickListener;
import com.mivefen.base.widget.tagview.Tag;
import com.mivefen.base.widget.tagview.TagView;
import com.mivefen.base.tool.PermissionConfig;
import com.mivefen.base.tool.ToastUtils2;

import java.util.ArrayList;

public class CommentInputDialog extends BaseDialog implements View.OnClickListener {
    private ImageView cameraButton;
    private ImageView albumButton;
    private EditText inputEdit;
    private TextView sendButton;
    private CommentSubmitListener submitListener;
    private RelativeLayout photoContainer;
    private ImageView photoView;
    private ImageView deleteButton;
    /**
     * The photo picked most recently from camera or album, or null; cleared by the delete button
     * and reset, and counted as content for sending.
     */
    private Photo selectedPhoto;
    private String tags;
    private TagView tagView;
    private LinearLayout tagLayout;

    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public CommentInputDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    /**
     * Clickability and selected state always move together, and a non-clickable send button
     * receives no taps.
     */
    private void setSendEnabled(boolean enabled) {
        sendButton.setClickable(enabled);
        sendButton.setSelected(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_input;
    }

    @Override
    protected void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // Keeps the keyboard hidden when the dialog opens and resizes the window when it appears,
        // so the bottom bar stays visible above it.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tagLayout = (LinearLayout) findViewById(R.id.ll_tags);
        tagView = (TagView) findViewById(R.id.tag_view);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        albumButton = (ImageView) findViewById(R.id.iv_album);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        sendButton = (TextView) findViewById(R.id.tv_send);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        photoContainer = (RelativeLayout) findViewById(R.id.rl_photo);
        inputEdit = (EditText) findViewById(R.id.et_input);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts whitespace as content; updateSendState and the send check trim, so a
                // spaces-only entry enables send but is rejected with a toast. A selected photo
                // keeps send enabled when the text is cleared.
                if (s.toString().length() <= 0 && selectedPhoto == null) {
                    setSendEnabled(false);
                } else {
                    setSendEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Taps that no child view consumes reach rootView and dismiss the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * setText runs onTextChanged while selectedPhoto may still be set, which would enable send, so
     * the explicit disable at the end is needed. INVISIBLE keeps the photo area's space in the
     * layout, unlike GONE.
     */
    public void reset() {
        inputEdit.setText("");
        photoContainer.setVisibility(View.INVISIBLE);
        selectedPhoto = null;
        setSendEnabled(false);
    }

    public void setSubmitListener(CommentSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == cameraButton) {
            openCamera();
        } else if (view == albumButton) {
            openGallery();
        } else if (view == deleteButton) {
            // Removing the photo rechecks the trimmed text, so send stays enabled only if real
            // text remains.
            photoContainer.setVisibility(View.INVISIBLE);
            selectedPhoto = null;
            updateSendState();
        } else if (view == sendButton) {
            // With no listener set, tapping send does nothing, not even the empty-input toast.
            if (submitListener != null) {
                String content = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content) && selectedPhoto == null) {
                    ToastUtils2.showShortToast(getContext(), R.string.input_empty);
                } else {
                    submitListener.onSubmit(content, selectedPhoto);
                    // The dialog is not reset here, so text and photo remain if the same instance
                    // is shown again unless reset() is called first.
                    dismiss();
                }
            }

        }
    }

    /**
     * Enables send when the trimmed text is non-empty or a photo is selected, so a photo with no
     * text can be sent.
     */
    private void updateSendState() {
        String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text) && selectedPhoto == null) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
        }
    }

    private void openGallery() {
        // The context given to the constructor must be a FragmentActivity, since it is cast here
        // to start the picker; GIFs are allowed.
        EasyPhotos.createAlbum((FragmentActivity) context, false, PermissionConfig.getImageEngine()).setGif(true).start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> selectedPhotos, ArrayList<String> selectedPhotosPaths, boolean isOriginal) {
                // Only the first selected item is used, and it replaces any earlier photo; the
                // preview loads from its path and send is re-evaluated.
                selectedPhoto = selectedPhotos.get(0);
                ImageLoader2.load(getContext(), selectedPhotosPaths.get(0))
                        .into(photoView);
                photoContainer.setVisibility(View.VISIBLE);
                updateSendState();
            }

        });


    }

    private void openCamera() {
        // Same FragmentActivity requirement as the album; the captured photo is handled exactly
        // like an album pick.
        EasyPhotos.createCamera((FragmentActivity) context).start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> selectedPhotos, ArrayList<String> selectedPhotosPaths, boolean isOriginal) {
                selectedPhoto = selectedPhotos.get(0);
                ImageLoader2.load(getContext(), selectedPhotosPaths.get(0))
                        .into(photoView);
                photoContainer.setVisibility(View.VISIBLE);
                updateSendState();
            }

        });

    }

    /**
     * Implemented by the host: onSubmit gets the trimmed text (possibly empty) and a photo
     * (possibly null), never both empty; onTagSelected gets the tapped tag's text.
     */
    public interface CommentSubmitListener {
        void onSubmit(String content, Photo photo);

        void onTagSelected(String tag);
    }

    public void setTags(String tagStr) {
        this.tags = tagStr;

        if (!TextUtils.isEmpty(tags)) {
            tagView.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);

            // Splits on commas, e.g. "a,b" yields two tags. Java drops trailing empty pieces, so
            // "a,b," also yields two and "," yields none, which takes the else branch and hides
            // the tag area. A middle empty piece, as in "a,,b", is kept and added as an empty tag.
            String[] tagArr = tagStr.split(",");
            if (tagArr != null && tagArr.length > 0) {
                for (int i = 0; i < tagArr.length; i++) {
                    tagView.addTag(new Tag(tagArr[i], "#ffffff", "#99ff0000", "#00000000"));
                }
                // The listener field is read at tap time, so setSubmitListener may be called
                // before or after setTags.
                tagView.setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, Tag tag) {
                        if (submitListener != null) {
                            submitListener.onTagSelected(tag.getText());
                        }
                    }
                });
            } else {
                tagLayout.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
        }
    }
}
