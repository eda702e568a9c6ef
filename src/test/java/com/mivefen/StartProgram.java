/*
 * Runs the app's first launch as one scripted Robolectric test against the StandInServer. It
 * builds WelcomeActivity, taps agree in the newest dialog, steps the ViewPager through every page
 * and taps enter. It then builds MainActivity from the Intent the welcome screen started and waits
 * for the home pager to show text. Finally it prints the decor view's distinct texts in order and
 * draws the decor into a PNG. Native graphics mode is what makes drawing the decor produce
 * rendered pixels.
 */
package com.mivefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
import java.util.LinkedHashSet;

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

        // Takes whichever dialog opened last. If none showed, privacy is null and the findViewById
        // call below throws, ending the run.
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog shown: " + (privacy != null && privacy.isShowing()));
        Screens.tap(privacy.findViewById(R.id.tv_agree));

        ViewPager pages = welcome.findViewById(R.id.viewpager);
        // setCurrentItem without smooth scrolling selects each page at once. The loop leaves the
        // pager on its last page, where the enter button is tapped.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            System.out.println("welcome page " + (i + 1) + " of " + pages.getAdapter().getCount());
        }
        Screens.tap(welcome.findViewById(R.id.login));

        // Robolectric records started activities instead of launching them. MainActivity is
        // therefore built by hand from that recorded Intent, which keeps whatever extras the
        // welcome screen put in it.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("enter opens " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.waitUntil("the news tab's news", () -> !Screens.texts(main.findViewById(R.id.viewpager_home)).isEmpty());

        View decor = main.getWindow().getDecorView();
        System.out.println("home tab shows:");
        // LinkedHashSet drops repeated texts while keeping the order in which they were first
        // seen.
        for (String text : new LinkedHashSet<String>(Screens.texts(decor))) {
            System.out.println("  " + text);
        }
        saveScreenshot(decor, new File("target/start-screen.png"));
    }

    private static void saveScreenshot(View decor, File file) throws Exception {
        // Falls back to 1080 by 1920 when the decor reports zero size, since createBitmap rejects
        // zero dimensions. A laid-out decor at 360x640dp and xxhdpi (3 pixels per dp) is also 1080
        // by 1920.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/ when it is missing. The result of mkdirs is not checked, so a failure
        // shows up when the FileOutputStream opens.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 does not change the output. The finally
            // block closes the stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot saved to " + file.getAbsolutePath());
    }
}
