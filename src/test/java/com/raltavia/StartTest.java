/*
 * Looks up every launcher entry of the app's package and expects exactly four. It starts each one
 * through a full setup and checks that the two loading toasts show and the window is full screen.
 * It then checks that every key has a touch listener, and every button and volume slider its
 * listener. Toasts are cleared before each screen, so a screen can't pass on toasts that an
 * earlier screen showed.
 */
package com.raltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Starts each piano screen from its launcher entry in the manifest, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachLauncherEntryStartsItsScreenWithItsViewsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(main, 0);
        // One launcher entry per piano screen; adding or removing an entry changes this count.
        assertEquals(4, entries.size());
        for (ResolveInfo entry : entries) {
            ShadowToast.reset();
            // Loads the activity class named in the manifest, so a name with no class behind it
            // fails here.
            Class<? extends Activity> screen =
                    Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen,
                    new Intent(main).setClassName(app, entry.activityInfo.name)).setup().get();

            assertTrue(ShadowToast.showedToast("Loading sounds... please wait !"));
            assertTrue(ShadowToast.showedToast("Sounds loaded"));
            // FLAG_FULLSCREEN must be set in the window's flags.
            assertTrue((activity.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            // Keys play on touch, so they need touch listeners rather than click listeners.
            for (int key : new int[]{R.id.nota_do, R.id.nota_re, R.id.nota_mi, R.id.nota_fa,
                    R.id.nota_sol, R.id.nota_la, R.id.nota_si, R.id.nota_do1}) {
                assertNotNull(shadowOf((android.view.View) activity.findViewById(key)).getOnTouchListener());
            }
            for (int button : new int[]{R.id.button6, R.id.button7, R.id.button8, R.id.button10,
                    R.id.button11, R.id.button12, R.id.buttonHelp, R.id.buttonMoreApps,
                    R.id.buttonRate, R.id.buypro}) {
                assertTrue(activity.findViewById(button).hasOnClickListeners());
            }
            for (int bar : new int[]{R.id.seekBar3, R.id.seekBar4, R.id.seekBar5}) {
                assertNotNull(shadowOf((android.widget.SeekBar) activity.findViewById(bar))
                        .getOnSeekBarChangeListener());
            }
        }
    }
}
