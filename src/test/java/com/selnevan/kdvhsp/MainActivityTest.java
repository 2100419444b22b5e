/*
 * Runs MainActivity under Robolectric with native graphics and checks its fonts, rate presets,
 * calculation results, empty-input warning and sharing. A fresh activity is built before every
 * test. The calculate helper types an amount and a rate, clicks hesapla and drains the main
 * looper, and the result, dialog and share tests rely on it. Sharing is checked through the PNG
 * written to the external cache dir and the chooser intent, and again with an unloaded stub
 * interstitial swapped in by reflection.
 */
package com.selnevan.kdvhsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through its lifecycle to resumed, so the views are inflated
        // and the click listeners are set before any test touches them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void calculate(String amount, String rate) {
        activity.tutar.setText(amount);
        activity.digerkdv.setText(rate);
        activity.hesapla.performClick();
        // Runs the work queued on the main looper, so the toast or dialog that the click posts
        // exists before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsEveryViewInTheAssetFont() {
        TextView[] views = {activity.bsl2, activity.bsl3, activity.bsl4, activity.bsl5, activity.dahil_tutar,
                activity.dahil_kdv, activity.dahil_toplam, activity.haric_tutar, activity.haric_kdv,
                activity.haric_toplam, activity.tutar, activity.digerkdv, activity.hesapla, activity.paylas};
        // Each view must share bsl2's typeface, and that typeface must not be the default one, so
        // a view left out of the font setup fails here.
        for (TextView view : views) {
            assertNotEquals(Typeface.DEFAULT, view.getTypeface());
            assertEquals(activity.bsl2.getTypeface(), view.getTypeface());
        }
    }

    @Test
    public void presetsFillTheRate() {
        // The order 8, 1, 18 shows that each preset overwrites the rate the previous one wrote.
        activity.rb8.performClick();
        assertEquals("8", activity.digerkdv.getText().toString());
        activity.rb1.performClick();
        assertEquals("1", activity.digerkdv.getText().toString());
        activity.rb18.performClick();
        assertEquals("18", activity.digerkdv.getText().toString());
    }

    @Test
    public void calculateFillsBothRows() {
        calculate("100", "18");
        TextView[] results = {activity.haric_tutar, activity.haric_kdv, activity.haric_toplam,
                activity.dahil_tutar, activity.dahil_kdv, activity.dahil_toplam};
        // For 100 at 18, the exclusive row is 100 + 18 = 118. The inclusive row is 100 / 1.18 ≈
        // 84.745, expected as 84.75, with 15.25 tax so that the two add back to 100. Whole results
        // are expected with no decimals.
        String[] expected = {"100", "18", "118", "84.75", "15.25", "100"};
        for (int i = 0; i < results.length; i++) {
            assertEquals(expected[i], results[i].getText().toString());
        }
        assertEquals("Hesaplandı!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAmountOrRateWarnsUntilTamam() {
        // Two cases: an empty amount, then an empty rate. Each must raise the same dialog.
        for (String[] input : new String[][] {{"", "18"}, {"100", ""}}) {
            calculate(input[0], input[1]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The warning text sits in the dialog's custom frame, and its first child is expected
            // to be a TextView holding R.string.uyari.
            ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
            assertEquals(activity.getString(R.string.uyari), ((TextView) custom.getChildAt(0)).getText().toString());
            assertEquals("Tamam.", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // The dismiss from the neutral button is applied only once the looper runs, so
            // isShowing is checked after idling.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void shareSendsAPictureOfTheResult() throws Exception {
        calculate("100", "18");
        activity.paylas.performClick();
        File file = new File(activity.getExternalCacheDir(), "toshare.png");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        // These four bytes open every PNG file, so the share really wrote an encoded image rather
        // than an empty file.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A second click must start another activity too, so sharing is not limited to one use.
        activity.paylas.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWaitsForTheInterstitial() throws Exception {
        Field ad = MainActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        // The stub gets no loadAd call, so isLoaded stays false. The click must then neither start
        // an activity nor write the picture.
        ad.set(activity, new InterstitialAd(activity));
        activity.paylas.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getExternalCacheDir(), "toshare.png").exists());
    }
}
