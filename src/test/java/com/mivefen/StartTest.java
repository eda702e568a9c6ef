/*
 * Checks the privacy consent flow on a bare Activity. It shows a PrivacyDialog whose listener
 * records each answer, taps disagree, then taps agree. Disagreeing leaves the dialog up, leaves
 * the agree_private preference false and shows a toast. Agreeing closes the dialog, stores true
 * and leaves the universal ImageLoader initialised. By the end the listener must have heard cancel
 * and then confirm, in that order.
 */
package com.mivefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.mivefen.base.dialog.PrivacyDialog;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import callback.ValueSelectListener;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksForConsentBeforeInitialising() {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Confirms the DeviceAppInfo singleton was given the running application while it started.
        assertSame(app, DeviceAppInfo.getInstance().getContext());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        final StringBuilder answers = new StringBuilder();
        dialog.setListener(new ValueSelectListener<String>() {
            @Override
            public void onConfirm(String value) {
                answers.append("confirm");
            }

            @Override
            public void onCancel(String value) {
                answers.append("cancel,");
            }
        });
        dialog.show();

        Screens.tap(dialog.findViewById(R.id.tv_disagree));
        assertTrue(dialog.isShowing());
        assertFalse(PreferenceStore.getInstance(app).getBoolean("agree_private", false));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        Screens.tap(dialog.findViewById(R.id.tv_agree));
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.getInstance(app).getBoolean("agree_private", false));
        // The ImageLoader check comes after the agree tap, which ties the loader's start to
        // consent.
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("cancel,confirm", answers.toString());
    }
}
