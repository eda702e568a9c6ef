package com.mivefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.main_activity.MainActivity;
import com.mivefen.main_activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The program's start, run by {@code mvn -B test -Dtest=StartProgram}: the server stand-in, the
 * launcher (WelcomeActivity) on a first run, the privacy dialog agreed to, the welcome pages walked
 * to the enter button, then MainActivity; prints what the home tab shows and saves a screenshot to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartProgram {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.baseUrl());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog shown: " + (privacy != null && privacy.isShowing()));
        privacy.findViewById(R.id.tv_agree).performClick();

        ViewPager pages = welcome.findViewById(R.id.viewpager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            System.out.println("welcome page " + (i + 1) + " of " + pages.getAdapter().getCount());
        }
        welcome.findViewById(R.id.login).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("enter opens " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForContent(2000);

        View decor = main.getWindow().getDecorView();
        Set<String> texts = new LinkedHashSet<String>();
        collectTexts(decor, texts);
        System.out.println("home tab shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        saveScreenshot(decor, new File("target/start-screen.png"));
    }

    /**
     * Lets the app's background requests answer and the main thread handle their results; the looper's
     * clock moves on too, so posted work and layout passes run.
     */
    private static void waitForContent(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on screen (views scrolled or paged out of sight are left out). */
    private static void collectTexts(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void saveScreenshot(View decor, File file) throws Exception {
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot saved to " + file.getAbsolutePath());
    }
}
