/*
 * Exercises playback end to end. Tile taps and the start button on the sounds screen queue service
 * intents, which AppTest delivers to NotificationService, while the user's own recording plays
 * inside the app through KendiSeslerim's static player and never reaches the service. Time is
 * moved through the main looper, so timer choices, the countdown text and the service's own stop
 * are checked against SystemClock.uptimeMillis. Several tests destroy or recreate the activity to
 * show that the highlight, the button icon and the countdown come back from preferences, the
 * running service or static state.
 */
package com.velneno.bebekuyutucu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velneno.bebekuyutucu.adapter.KendiSeslerim;
import com.velneno.bebekuyutucu.fragments.FragmentSounds;
import com.velneno.bebekuyutucu.service.NotificationService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class PlaybackTest extends AppTest {

    private String timerText() {
        return ((TextView) activity.findViewById(R.id.txtTimer)).getText().toString();
    }

    /** Checks the countdown shows "m dk s sn" for what is left of minutes counted from since. */
    private void assertCountdown(int minutes, long since) {
        // The text must be four words; for example "3 dk 55 sn" parses to 3 × 60 + 55 = 235
        // seconds.
        String[] parts = timerText().split(" ");
        assertEquals(timerText(), "dk", parts[1]);
        assertEquals(timerText(), "sn", parts[3]);
        long shown = Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[2]);
        // Time left is the chosen minutes in ms minus the elapsed uptime, in whole seconds. The
        // one-second tolerance absorbs rounding between the display and this division.
        long left = (minutes * 60_000L - (SystemClock.uptimeMillis() - since)) / 1000;
        assertTrue(timerText() + " for " + left + " s", Math.abs(shown - left) <= 1);
    }

    private int startIcon() {
        return resId(((android.widget.ImageView) activity.findViewById(R.id.imgStart)).getDrawable());
    }

    /** Opens the timer sheet and taps the choice with this id. */
    private void chooseTimer(int id) {
        click(R.id.lytTimer);
        // The newest dialog is the sheet just opened by the lytTimer click.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(id).performClick();
        idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void pickedTilePlaysInTheServiceAndIsHighlightedAgainWhenRebuilt() {
        // Page 5 is where imgTrain and imgCar sit.
        start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(5);
        idle();
        click(R.id.imgTrain);
        assertEquals("train", prefs().getString("secilenSes", ""));
        assertEquals(R.drawable.sounds_bg_day_selected, background(activity.findViewById(R.id.imgTrain)));
        assertEquals(R.drawable.sounds_bg_day_unselected, background(activity.findViewById(R.id.imgCar)));
        assertEquals(R.drawable.ic_pause, startIcon());
        // assertSame checks that the shared static pendulum animation is the one running on the
        // baby image.
        assertSame(FragmentSounds.pendulum, activity.findViewById(R.id.imgBaby).getAnimation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgClouds2).getVisibility());
        assertEquals(app.getString(R.string.indefinite), timerText());

        // Only now does the queued intent reach the service; its foreground notification text is
        // the sound key.
        NotificationService running = deliver();
        assertTrue(NotificationService.play);
        assertEquals("train", shadowOf(running).getLastForegroundNotification().extras.getString("android.text"));

        // Full teardown and a fresh start: the train highlight can only come back from secilenSes.
        controller.pause().stop().destroy();
        start();
        assertEquals(R.drawable.sounds_bg_day_selected, background(activity.findViewById(R.id.imgTrain)));
        // The running service puts the button and animations back.
        assertEquals(R.drawable.ic_pause, startIcon());
    }

    @Test
    public void eachCategoryRestoresItsOwnSavedTile() {
        // Each pair is a saved page and sound key. Every pass starts a new activity, so the
        // highlight can only come from preferences.
        String[][] saved = {{"1", "mixer"}, {"2", "kucukkiz"}, {"3", "rain"}, {"4", "musicwater"}};
        int[] tiles = {R.id.imgMixer, R.id.imgKucukKiz, R.id.imgRain, R.id.imgMusicWater};
        for (int i = 0; i < saved.length; i++) {
            prefs().edit().putInt("selectedPage", Integer.parseInt(saved[i][0])).putString("secilenSes", saved[i][1]).commit();
            start();
            assertEquals(saved[i][1], R.drawable.sounds_bg_day_selected, background(activity.findViewById(tiles[i])));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startStopButtonStopsTheServiceAndStartsTheSavedSoundAgain() {
        start();
        click(R.id.imgWind);
        deliver();
        assertTrue(NotificationService.play);

        click(R.id.imgStart);
        // The stop intent makes the service stop itself, so AppTest drops it and deliver returns
        // null.
        assertNull(deliver());
        assertFalse(NotificationService.play);
        assertEquals(R.drawable.ic_play, startIcon());
        assertEquals(View.GONE, activity.findViewById(R.id.imgClouds2).getVisibility());
        assertEquals(app.getString(R.string.finish), timerText());

        // The second tap reads the saved key back, so the same wind sound starts again in a new
        // service.
        click(R.id.imgStart);
        NotificationService again = deliver();
        assertTrue(NotificationService.play);
        assertEquals("wind", shadowOf(again).getLastForegroundNotification().extras.getString("android.text"));
        assertEquals(R.drawable.ic_pause, startIcon());
    }

    @Test
    public void startStopButtonPlaysAndStopsTheOwnRecordingInTheApp() throws Exception {
        String path = recording("ninni").getAbsolutePath();
        // kendiSesimSecildi makes the start button play the file in the app instead of asking the
        // service; secilenSure 5 gives a five-minute countdown.
        prefs().edit().putString("secilenSes", "ninni").putBoolean("kendiSesimSecildi", true).putInt("secilenSure", 5).commit();
        start();

        long since = SystemClock.uptimeMillis();
        click(R.id.imgStart);
        assertTrue(KendiSeslerim.play);
        assertEquals(DataSource.toDataSource(path), shadowOf(KendiSeslerim.mp).getDataSource());
        assertTrue(KendiSeslerim.mp.isPlaying());
        assertNull("the service is not asked", shadowOf(app).getNextStartedService());
        // After 65 s, 300 − 65 = 235 s are left, shown as 3 dk 55 sn.
        advance(Duration.ofSeconds(65));
        assertCountdown(5, since);

        click(R.id.imgStart);
        assertFalse(KendiSeslerim.play);
        assertEquals(R.drawable.ic_play, startIcon());
        assertEquals(app.getString(R.string.finish), timerText());
    }

    @Test
    public void ownRecordingStillStopsWhenTimeIsUpAfterTheScreenIsRebuilt() throws Exception {
        recording("ninni");
        prefs().edit().putString("secilenSes", "ninni").putBoolean("kendiSesimSecildi", true).putInt("secilenSure", 5).commit();
        start();
        click(R.id.imgStart);
        assertTrue(KendiSeslerim.play);

        // recreate rebuilds the activity and its fragments while the static player and timer
        // fields survive. The countdown must still end playback at the five-minute mark.
        controller.recreate();
        activity = controller.get();
        idle();
        // Five minutes counted from after the recreate reach past the end counted from the tap.
        advance(Duration.ofMinutes(5));
        assertFalse(KendiSeslerim.play);
        assertFalse(FragmentSounds.geriSayim);
        assertEquals(app.getString(R.string.finish), timerText());
    }

    @Test
    public void timerChoiceIsSavedShownAndStopsTheServiceWhenTimeIsUp() {
        start();
        click(R.id.imgBird);
        deliver();

        long since = SystemClock.uptimeMillis();
        // The 15-minute choice is saved and sent as action "15", which the running service turns
        // into a new stop time.
        chooseTimer(R.id.tv15dk);
        assertEquals(15, prefs().getInt("secilenSure", 0));
        NotificationService running = deliver();
        // After 60 s, 900 − 60 = 840 s are left, shown as 14 dk 0 sn.
        advance(Duration.ofSeconds(60));
        assertCountdown(15, since);

        // Fourteen minutes in, the sound still plays; one more minute crosses the 15-minute stop
        // the service posted.
        advance(Duration.ofMinutes(13));
        assertTrue(NotificationService.play);
        advance(Duration.ofMinutes(1));
        assertFalse(NotificationService.play);
        assertTrue(shadowOf(running).isStoppedBySelf());
        // timeUp both ended the service and took it out of the foreground.
        assertTrue(shadowOf(running).isForegroundStopped());
        assertEquals(app.getString(R.string.finish), timerText());
    }

    @Test
    public void timerSheetSendsEachTagAndShowsIndefiniteFor1440() {
        start();
        int[] ids = {R.id.tv5dk, R.id.tv10dk, R.id.tv15dk, R.id.tv30dk, R.id.tv60dk, R.id.tvSuresiz};
        // Each tag is the action its choice sends; 1440 is the value the screen shows as
        // indefinite instead of a countdown.
        String[] tags = {"5", "10", "15", "30", "60", "1440"};
        click(R.id.imgBird);
        deliver();
        for (int i = 0; i < ids.length; i++) {
            chooseTimer(ids[i]);
            // getNextStartedService removes the intent, so each pass sees only its own choice;
            // none of these reach the service.
            assertEquals(tags[i], shadowOf(app).getNextStartedService().getAction());
        }
        assertEquals(1440, prefs().getInt("secilenSure", 0));
        advance(Duration.ofMinutes(3));
        // Three minutes later the text is still the fixed word, not a countdown.
        assertEquals("Süresiz", timerText());
    }

    @Test
    public void timerChoiceWithNothingPlayingIsOnlySavedForTheNextStart() {
        start();
        // With nothing playing, the choice is only saved: no intent is queued and no countdown
        // starts.
        chooseTimer(R.id.tv5dk);
        assertEquals(5, prefs().getInt("secilenSure", 0));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(FragmentSounds.geriSayim);

        // The next tile start picks up the saved 5 minutes through startPlaying's secilenSure
        // read, so the service stops itself at that mark.
        click(R.id.imgStream);
        NotificationService running = deliver();
        advance(Duration.ofMinutes(5));
        assertFalse(NotificationService.play);
        assertTrue(shadowOf(running).isStoppedBySelf());
    }

    @Test
    public void volumeSheetSetsTheMusicStreamVolume() {
        start();
        click(R.id.lytSoundLevel);
        SeekBar seekBar = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's maximum, so each progress step maps onto one
        // volume step.
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.getMax());

        // Moving the bar sets the stream volume at once, before the sheet is closed.
        seekBar.setProgress(4);
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
