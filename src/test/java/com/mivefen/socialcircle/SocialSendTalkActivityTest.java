package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;

/** Posting from a circle's page: text and a topic, or text and a picture; the circle's list then shows the new talk. */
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

        circle.findViewById(R.id.iv_circle_post_talk).performClick();
        return circle;
    }

    @Test
    public void postTalkWithTopicShowsInCircle() {
        openCircleAndPost();
        SocialSendTalkActivity editor = startNext(SocialSendTalkActivity.class);
        ((EditText) editor.findViewById(R.id.et_talk_content)).setText("Sunrise from the old bridge");
        editor.findViewById(R.id.third_item).performClick();
        click("Spring walks");
        EditText text = editor.findViewById(R.id.et_talk_content);
        waitUntil("the topic in the text", () -> text.getText().toString().contains("#Spring walks#"));
        editor.findViewById(R.id.tv_send).performClick();
        waitUntil("the editor to close", editor::isFinishing);

        waitUntil("the new talk in the circle", () -> shown("#Spring walks# Sunrise from the old bridge") != null);
    }

    @Test
    public void postTalkWithPictureShowsInCircle() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // free space
        SocialCircleDetailActivity circle = openCircleAndPost();
        SocialSendTalkActivity editor = startNext(SocialSendTalkActivity.class);
        ((EditText) editor.findViewById(R.id.et_talk_content)).setText("Fog on the river");
        editor.findViewById(R.id.first_item).performClick();
        // the device's picker answers with a picture of its media store
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "river.png");
        Uri uri = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        try (OutputStream out = editor.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        editor.findViewById(R.id.tv_send).performClick();
        waitUntil("the editor to close", editor::isFinishing);

        View page = circle.getWindow().getDecorView();
        waitUntil("the new talk in the circle", () -> shownIn(page, "Fog on the river") != null);
        View image = row(shownIn(page, "Fog on the river")).findViewById(R.id.iv_single_image);
        assertTrue(hasSize(image));
    }
}
