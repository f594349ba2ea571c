/*
 * Checks that the bottom radio buttons of MainActivity switch between three tab fragments by
 * hiding and showing them. A second test recreates the activity and checks that the fragments
 * restored by the fragment manager are reused rather than joined by a new set, and that the chosen
 * tab stays visible. shownTab finds the single visible fragment and fails if two are visible.
 */
package com.velvotor.videoparsemusic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.ui.fragment.HomeNewFragment;
import com.velvotor.videoparsemusic.ui.fragment.HomeTabFragment;
import com.velvotor.videoparsemusic.ui.fragment.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void radioButtonsShowTheirTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions are posted to the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeNewFragment.class, shownTab(activity));

        ((RadioButton) activity.findViewById(R.id.sl)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeTabFragment.class, shownTab(activity));

        ((RadioButton) activity.findViewById(R.id.hy)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewMineFragment.class, shownTab(activity));

        ((RadioButton) activity.findViewById(R.id.yj)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The yj button brings back the same fragment class that is shown at start.
        assertEquals(HomeNewFragment.class, shownTab(activity));
    }

    @Test
    public void aRecreatedScreenKeepsOneSetOfTabsAndTheChosenOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) controller.get().findViewById(R.id.sl)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and builds it again from saved state; a count of three
        // proves the restored fragments were not joined by a fresh set of three.
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(HomeTabFragment.class, shownTab(activity));
    }

    /** The one tab that is not hidden. */
    private static Class<?> shownTab(MainActivity activity) {
        Class<?> shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // A second visible fragment fails here, since shown is already set.
                assertEquals(null, shown);
                shown = fragment.getClass();
            }
        }
        // Null when every fragment is hidden.
        return shown;
    }
}
