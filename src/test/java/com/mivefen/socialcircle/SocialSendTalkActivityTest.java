package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.onScreen;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Posting from a circle's page: text and a topic, or text and one or two pictures; the circle's list then shows the new
 * talk, its one picture right under its text, or its two in a grid. A picture that cannot be saved ends the wait; the
 * cursor stays where the writer puts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSendTalkActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** alice opens the circle c1 and taps its post button */
    private static SocialCircleDetailActivity openCircleAndPost() {
        login("alice", "alice123");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(SocialCircleDetailActivity.class);
        TextView name = circle.findViewById(R.id.tv_circle_name);
        waitUntil("the circle", () -> "Weekend walkers".equals(name.getText().toString()));

        tap(circle.findViewById(R.id.iv_circle_post_talk));
        return circle;
    }

    @Test
    public void postTalkWithTopicShowsInCircle() {
        openCircleAndPost();
        SocialSendTalkActivity editor = startNext(SocialSendTalkActivity.class);
        ((EditText) editor.findViewById(R.id.et_talk_content)).setText("Sunrise from the old bridge");
        // 取消 left of 发送 on one bar, the text field right under it with the free height
        Rect cancel = onScreen(editor.findViewById(R.id.tv_cancel));
        Rect send = onScreen(editor.findViewById(R.id.tv_send));
        Rect field = onScreen(editor.findViewById(R.id.et_talk_content));
        assertTrue(cancel + " " + send, cancel.right < send.left && cancel.top == send.top);
        assertTrue(field + " under " + send, field.top >= send.bottom && field.top - send.bottom < send.height()
                && field.height() > editor.getWindow().getDecorView().getHeight() / 3);
        // the toolbar's four words side by side in one row, each with its picture
        Rect last = null;
        for (String word : new String[] {"图片", "视频", "话题", "@好友"}) {
            TextView label = shownIn(editor.findViewById(R.id.stbt), word);
            assertTrue(word, label != null && hasSize(((View) label.getParent()).findViewById(R.id.iv_icon_text)));
            Rect at = onScreen(label);
            assertTrue(word + " at " + at + " after " + last, last == null || at.left >= last.right && at.top == last.top);
            last = at;
        }
        tap(editor.findViewById(R.id.third_item));
        waitUntil("the topic list's close mark", () -> shownById(R.id.iv_close) != null);
        // the list covers the editor (an opaque background) and its close mark shows a picture
        View list = shownById(R.id.topic_list_layout);
        assertEquals(PixelFormat.OPAQUE, ((View) list.getParent()).getBackground().getOpacity());
        ImageView close = list.findViewById(R.id.iv_close);
        assertTrue(hasSize(close) && close.getDrawable() != null);
        click("Spring walks");
        EditText text = editor.findViewById(R.id.et_talk_content);
        waitUntil("the topic in the text", () -> text.getText().toString().contains("#Spring walks#"));
        tap(editor.findViewById(R.id.tv_send));
        waitUntil("the editor to close", editor::isFinishing);

        waitUntil("the new talk in the circle", () -> shown("#Spring walks# Sunrise from the old bridge") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode from their bytes
    @Config(shadows = SocialSendTalkActivityTest.MediaBitmap.class)
    public void postTalksWithPicturesShowInCircle() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // free space
        AppInitializer.initImageLoader(app()); // as the consent does
        SocialCircleDetailActivity circle = openCircleAndPost();
        post(startNext(SocialSendTalkActivity.class), "Fog on the river", Color.BLUE);
        View page = circle.getWindow().getDecorView();
        waitUntil("the new talk in the circle", () -> shownIn(page, "Fog on the river") != null);
        TextView text = shownIn(page, "Fog on the river");
        ImageView image = row(text).findViewById(R.id.iv_single_image);
        assertTrue(hasSize(image));
        waitUntil("its picture", () -> near(colour(image), Color.BLUE));
        // its text right above its picture, no empty block the picture's size between them
        int gap = top(image) - top(text) - text.getHeight();
        assertTrue("a gap of " + gap + " above a picture of " + image.getHeight(), gap >= 0 && gap < image.getHeight());

        tap(circle.findViewById(R.id.iv_circle_post_talk));
        post(startNext(SocialSendTalkActivity.class), "Two herons by the weir", Color.GREEN, Color.RED);
        waitUntil("the second talk in the circle", () -> shownIn(page, "Two herons by the weir") != null);
        ViewGroup grid = row(shownIn(page, "Two herons by the weir")).findViewById(R.id.nine_grid_view);
        assertTrue(hasSize(grid));
        assertEquals(2, grid.getChildCount());
        waitUntil("the grid's two pictures, in order", () -> near(colour((ImageView) grid.getChildAt(0)), Color.GREEN)
                && near(colour((ImageView) grid.getChildAt(1)), Color.RED));
    }

    @Test
    public void cursorStaysWhereTheWriterPutsIt() {
        openCircleAndPost();
        SocialSendTalkActivity editor = startNext(SocialSendTalkActivity.class);
        EditText text = editor.findViewById(R.id.et_talk_content);
        text.setText("Sunrise from the bridge");
        // the writer puts the cursor before "bridge", and the screen lays out again (as the keyboard opening does)
        text.setSelection(17);
        text.requestLayout();
        waitUntil("a layout pass", () -> !text.isLayoutRequested());
        assertEquals(17, text.getSelectionStart());
    }

    @Test
    public void pictureThatCannotBeSavedEndsTheWait() throws Exception {
        // the device has no free space (none registered), so the picture cannot be saved for upload
        openCircleAndPost();
        SocialSendTalkActivity editor = startNext(SocialSendTalkActivity.class);
        pick(editor, "Fog on the river", Color.BLUE);
        tap(editor.findViewById(R.id.tv_send));
        waitUntil("the message", () -> "手机存储空间不足，操作失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the progress still shows", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    /** Writes the text, picks pictures of the colours (new ones of the device's media store) and sends. */
    private static void post(SocialSendTalkActivity editor, String text, int... colours) throws Exception {
        pick(editor, text, colours);
        tap(editor.findViewById(R.id.tv_send));
        waitUntil("the editor to close", editor::isFinishing);
    }

    /** Writes the text and picks pictures of the colours (new ones of the device's media store). */
    private static void pick(SocialSendTalkActivity editor, String text, int... colours) throws Exception {
        ((EditText) editor.findViewById(R.id.et_talk_content)).setText(text);
        tap(editor.findViewById(R.id.first_item));
        ClipData picked = null;
        for (int colour : colours) {
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.Images.Media.DISPLAY_NAME, Integer.toHexString(colour) + ".png");
            Uri uri = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            try (OutputStream out = editor.getContentResolver().openOutputStream(uri)) {
                Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(colour);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (picked == null) {
                picked = ClipData.newRawUri("pictures", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent result = new Intent().setData(picked.getItemAt(0).getUri());
        result.setClipData(picked);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** The colour at the centre of the picture the view shows, 0 if it shows none. */
    private static int colour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Whether the colours are the same but for what a JPEG's compression changes. */
    private static boolean near(int shown, int colour) {
        return Math.abs(Color.red(shown) - Color.red(colour)) < 24 && Math.abs(Color.green(shown) - Color.green(colour)) < 24
                && Math.abs(Color.blue(shown) - Color.blue(colour)) < 24;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The picture of the media store as a device reads it, from its bytes (Robolectric's answers a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
