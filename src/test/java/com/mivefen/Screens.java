package com.mivefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests need to read a screen: let the stand-in answer, then list the texts on screen. */
public final class Screens {

    private Screens() {
    }

    /**
     * Lets the app's background requests answer and the main thread handle their results; the
     * looper's clock moves on too, so posted work and layout passes run.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs alice in through the app's client (which keeps the session) and stores what LoginActivity stores. */
    public static void loginAlice() {
        Context app = RuntimeEnvironment.getApplication();
        ApiClient.getService(app).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"userName\":\"alice\",\"password\":\"alice123\"}")).blockingFirst();
        PreferenceStore preferences = PreferenceStore.getInstance(app);
        preferences.putBoolean("isLogin", true);
        preferences.putBoolean("isOtherLogin", false);
        preferences.putString("id", "u1");
        preferences.putString("nickname", "Alice Chen");
    }

    /**
     * Plays a pager's page change to its end: the scroll steps run when the pager is drawn, which
     * nothing does here.
     */
    public static void scrollDone(ViewPager pager) {
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        settle(300);
    }

    /** The non-empty texts of the views on screen under root (paged or scrolled out of sight left out). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts, true);
        return texts;
    }

    /** The non-empty texts of the shown views under root, on screen or scrolled out of it. */
    public static List<String> allTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts, false);
        return texts;
    }

    /** Whether the view is shown with a size on screen: more than 0 px each way, partly in sight. */
    public static boolean hasSize(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The first TextView under root showing exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, onScreen);
            }
        }
    }
}
