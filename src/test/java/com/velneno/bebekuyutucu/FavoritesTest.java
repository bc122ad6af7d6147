/*
 * Drives the favourites screen through MainActivity. Tiles on the category pages toggle a boolean
 * preference named after the sound, the first page lists every sound marked true, and a tap in
 * that list starts playback through service intents that AppTest hands on. The grid's layout is
 * checked in pixels against a 30dp gap, and a state with nothing marked must show the info text.
 */
package com.velneno.bebekuyutucu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velneno.bebekuyutucu.service.NotificationService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppTest {

    /**
     * Moves the favourites pager and idles, so the new page's views exist before tiles are looked
     * up.
     */
    private void page(int index) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index);
        idle();
    }

    @Test
    public void favoritesScreenTogglesASoundBothWaysAndShowsTheMarksAgain() {
        start();
        navigate(R.id.nav_favorites);
        View bird = activity.findViewById(R.id.imgBird);
        bird.performClick();
        // Each tap flips the preference keyed by the tile's sound name and toasts that name
        // followed by the added or removed string.
        assertTrue(prefs().getBoolean("bird", false));
        assertEquals("bird" + app.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sounds_bg_day_selected, background(bird));

        bird.performClick();
        assertFalse(prefs().getBoolean("bird", true));
        assertEquals("bird" + app.getString(R.string.removed_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sounds_bg_day_unselected, background(bird));

        // Page i holds the i-th tile, so the loop marks one sound on each of pages 1 to 5; page 0
        // is the list.
        int[] pages = {1, 2, 3, 4, 5};
        int[] tiles = {R.id.imgFan, R.id.imgKayikci, R.id.imgRain, R.id.imgMozart, R.id.imgCar};
        String[] keys = {"fan", "kayikci", "rain", "mozart", "car"};
        for (int i = 0; i < pages.length; i++) {
            page(pages[i]);
            activity.findViewById(tiles[i]).performClick();
            assertTrue(keys[i], prefs().getBoolean(keys[i], false));
        }

        // Leaving and coming back builds new fragments, so the highlights can only come from the
        // saved preferences.
        navigate(R.id.nav_sounds);
        navigate(R.id.nav_favorites);
        assertEquals(R.drawable.sounds_bg_day_selected, background(activity.findViewById(R.id.imgRain)));
        assertEquals(R.drawable.sounds_bg_day_unselected, background(activity.findViewById(R.id.imgBird)));
    }

    @Test
    public void favouritesPageListsTheMarkedSoundsAndPlaysATappedOne() {
        // commit rather than apply, so the values are written before the screen reads them.
        prefs().edit().putBoolean("rain", true).putBoolean("mozart", true).putBoolean("dandini", true)
                .putBoolean("pishhim", true).commit();
        start();
        page(0);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Listed in the order of the categories, whatever the order of marking.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dandini", ((TextView) first.findViewById(R.id.tvSoundName)).getText().toString());

        // The tap saves the key as secilenSes, repaints the tile and queues a start intent whose
        // action is that key.
        first.findViewById(R.id.imgSound).performClick();
        idle();
        assertEquals("dandini", prefs().getString("secilenSes", ""));
        assertEquals(R.drawable.sounds_bg_day_selected,
                background(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSound)));
        // peek leaves the intent queued, so deliver() below still hands it to NotificationService.
        assertEquals("dandini", shadowOf(app).peekNextStartedService().getAction());
        deliver();
        assertTrue(NotificationService.play);

        // Once stopped, rebinding the list does not start the sound again.
        activity.findViewById(R.id.imgStart).performClick();
        // Stop button: the stop intent is delivered, so the service ends and play is cleared.
        deliver();
        // Rebinding every holder must not queue a new start intent, yet the tile keeps its
        // selected background because secilenSes still names it.
        grid.getAdapter().notifyDataSetChanged();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(R.drawable.sounds_bg_day_selected,
                background(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSound)));
    }

    /**
     * A taller screen gives the grid room for both rows, so all four holders are laid out and can
     * be found by position.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void favouritesGridIsEvenlySpaced() {
        prefs().edit().putBoolean("dryer", true).putBoolean("fan", true).putBoolean("bird", true)
                .putBoolean("wind", true).commit();
        start();
        page(0);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // 30dp in pixels is 30 × densityDpi / 160, e.g. 30 × 160 / 160 = 30 px at mdpi.
        int spacing = (int) (30 * app.getResources().getDisplayMetrics().densityDpi / 160f);
        View[] items = new View[4];
        for (int i = 0; i < 4; i++) {
            items[i] = grid.findViewHolderForAdapterPosition(i).itemView;
        }
        // Three items per row: the left edge, two inner gaps and the right edge in the first row,
        // then the top edge and the gap above item 3 in the second row. Each is allowed one pixel
        // because the decoration splits the gap with integer division.
        assertEquals(spacing, items[0].getLeft(), 1);
        assertEquals(spacing, items[1].getLeft() - items[0].getRight(), 1);
        assertEquals(spacing, items[2].getLeft() - items[1].getRight(), 1);
        assertEquals(spacing, grid.getWidth() - items[2].getRight(), 1);
        assertEquals(spacing, items[0].getTop(), 1);
        assertEquals(spacing, items[3].getTop() - items[0].getBottom(), 1);
        // The left and right shares differ per column but add up to the same width, so
        // neighbouring items come out equally wide.
        assertEquals(items[0].getWidth(), items[1].getWidth(), 1);
    }

    @Test
    public void noFavouritesShowsTheInfoText() {
        start();
        page(0);
        // With no preference marked, page 0 shows txtInfo and hides the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
    }
}
