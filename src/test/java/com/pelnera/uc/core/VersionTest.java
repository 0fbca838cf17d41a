/*
 * Checks the SDK version string and the dialog from showALLVersionView, which lists a header and
 * then one platform per line with its version. The second half finishes the first game activity,
 * launches a new one and asks again. It checks that the newest dialog belongs to the new activity
 * and is showing.
 */
package com.pelnera.uc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: the SDK's version, and the dialog listing every platform's version. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void versionAndTheVersionDialog() {
        GameActivity game = AppHarness.launch();
        assertEquals("1.0.49_Build_10", PelneraUserCenter.getInstance().getVersion());

        PelneraUserCenter.getInstance().showALLVersionView(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exact text is compared: a header line, then "Platform:version" lines joined by "\n",
        // with PelneraPlatform's entry matching getVersion.
        assertEquals("SDK version:\nFacebookPlatform:1.0.12_Build_2\nTwitterPlatform:1.0\nGooglePlatform:1.0\n"
                + "PelneraPlatform:1.0.49_Build_10",
                ((TextView) dialog.findViewById(R.id.textView_uc_dialog_msg_msg)).getText().toString());

        // Asked again from a new game activity, after the first one is gone: the dialog is that activity's.
        dialog.dismiss();
        // Finishing the first activity ensures the next dialog can't rely on it still being alive.
        game.finish();
        GameActivity next = AppHarness.launch();
        PelneraUserCenter.getInstance().showALLVersionView(next);
        // assertSame checks identity, so the owner must be this very activity object.
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
