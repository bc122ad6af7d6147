/*
 * Checks what the main activity does on start-up and when moving between screens. The tests cover
 * which fragment each navigation item shows, the sounds pager's seven pages and the page it
 * reopens, and that each screen keeps its own pager pages when switching back and forth. The last
 * test checks that the night-mode toggle is stored in preferences and applied again on a later
 * start. State carried between starts lives in preferences, read with prefs().
 */
package com.velneno.bebekuyutucu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.velneno.bebekuyutucu.activity.MainActivity;
import com.velneno.bebekuyutucu.fragments.FragmentFavorites;
import com.velneno.bebekuyutucu.fragments.FragmentNotifications;
import com.velneno.bebekuyutucu.fragments.FragmentSoundRecord;
import com.velneno.bebekuyutucu.fragments.FragmentSounds;

import org.junit.Test;

public class StartTest extends AppTest {

    private ViewPager pager() {
        return activity.findViewById(R.id.viewPager);
    }

    @Test
    public void startsOnSoundsAndEachNavigationItemShowsItsScreen() {
        start();
        assertTrue(screen() instanceof FragmentSounds);
        assertNotNull(MainActivity.mFirebaseAnalytics);

        navigate(R.id.nav_favorites);
        assertTrue(screen() instanceof FragmentFavorites);
        navigate(R.id.nav_record);
        assertTrue(screen() instanceof FragmentSoundRecord);
        navigate(R.id.nav_notifications);
        assertTrue(screen() instanceof FragmentNotifications);
        navigate(R.id.nav_sounds);
        assertTrue(screen() instanceof FragmentSounds);
    }

    @Test
    public void soundsShowsSevenPagesOpensNatureFirstAndReopensTheChosenPage() {
        start();
        ViewPager pager = pager();
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.my_sounds), pager.getAdapter().getPageTitle(6));
        // A fresh start opens page 3, shown by its rain icon. Choosing page 5 must store 5 under
        // selectedPage.
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.imgRain));

        pager.setCurrentItem(5);
        idle();
        assertEquals(5, prefs().getInt("selectedPage", -1));
        // After the activity is destroyed and started again, page 5 must come back from
        // preferences, shown by its train icon.
        controller.pause().stop().destroy();

        start();
        assertEquals(5, pager().getCurrentItem());
        assertNotNull(activity.findViewById(R.id.imgTrain));
    }

    @Test
    public void switchingScreensBackAndForthKeepsEachScreensOwnPages() {
        start();
        // Two rounds, so the second visit to each screen is checked against pages left over from
        // the first.
        for (int i = 0; i < 2; i++) {
            navigate(R.id.nav_favorites);
            // The favourites screen has six pages with the all title first, against seven pages on
            // the sounds screen.
            assertEquals(6, pager().getAdapter().getCount());
            assertEquals(app.getString(R.string.all), pager().getAdapter().getPageTitle(0));
            // TumSesler, not the Sounds screen's favourites page, is on the first page.
            pager().setCurrentItem(0);
            idle();
            assertNotNull(activity.findViewById(R.id.imgPishHim));

            navigate(R.id.nav_sounds);
            assertEquals(7, pager().getAdapter().getCount());
            assertNotNull(activity.findViewById(R.id.imgRain));
            // The pages belong to the screen, so none is left behind in the activity.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void nightModeFlipsIsStoredAndHoldsAfterARestart() {
        start();
        TextView label = activity.findViewById(R.id.txtNightMode);
        assertEquals(app.getString(R.string.night_mode), label.getText().toString());

        click(R.id.imgMode);
        assertTrue(prefs().getBoolean("nightMode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        controller.recreate();
        // recreate() replaces the activity instance, so the reference is read again from the
        // controller.
        activity = controller.get();
        idle();
        // One screen after the recreation, with the label that follows the mode.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.nav_host_fragment).count());
        assertEquals(app.getString(R.string.day_mode), ((TextView) activity.findViewById(R.id.txtNightMode)).getText().toString());
        controller.pause().stop().destroy();

        // The default is forced back to day mode before the next start, so the check after it
        // proves that start-up reads the stored night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        click(R.id.imgMode);
        // The default of true means this only passes if false was actually written.
        assertEquals(false, prefs().getBoolean("nightMode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
