/*
 * Drives the playback service through the activity. Each test clicks a control, hands the queued
 * service start over with deliver(), and checks the service's play flag, its players and its
 * foreground notification. The cases covered are the notification's stop action, a new sound
 * replacing the playing one, an empty saved choice, and a timer choice while nothing plays.
 */
package com.velneno.bebekuyutucu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.media.MediaPlayer;

import com.velneno.bebekuyutucu.service.NotificationService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class ServiceTest extends AppTest {

    @Test
    public void notificationStopActionStopsPlayingAndTheService() {
        start();
        click(R.id.imgForest);
        NotificationService running = deliver();
        Notification notification = shadowOf(running).getLastForegroundNotification();
        // The ongoing flag must be set, so the notification cannot be swiped away while the sound
        // runs.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The first action's pending intent is unwrapped to its saved intent and delivered as a
        // new start, just as tapping the action would send it.
        deliver(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertFalse(NotificationService.play);
        assertTrue(shadowOf(running).isStoppedBySelf());
        assertTrue(shadowOf(running).isForegroundStopped());
        assertNull(service);
    }

    @Test
    public void aNewSoundReplacesTheOneThatPlays() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start();
        click(R.id.imgBird);
        deliver();
        click(R.id.imgWaves);
        NotificationService running = deliver();

        assertEquals(2, players.size());
        // The first player must have reached END, released before the second one plays. The second
        // player loops, and the notification text names the new sound.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
        assertTrue(players.get(1).isLooping());
        assertEquals("waves", shadowOf(running).getLastForegroundNotification().extras.getString("android.text"));
    }

    @Test
    public void anEmptySavedChoicePlaysNothingAndEndsTheService() {
        start();
        click(R.id.imgStart);
        // With an empty saved choice the start carries an empty action. Delivering it must leave
        // no service running and nothing playing.
        assertEquals("", shadowOf(app).peekNextStartedService().getAction());
        assertNull(deliver());
        assertFalse(NotificationService.play);
    }

    @Test
    public void aTimerChoiceWithNothingPlayingStartsNothing() {
        // An own recording is chosen, so the timer sheet also tells the service.
        prefs().edit().putBoolean("kendiSesimSecildi", true).commit();
        start();
        click(R.id.lytTimer);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv30dk).performClick();
        idle();
        // The chosen timer option arrives as the action text "30". With nothing playing, the
        // delivered start must not leave a service behind.
        assertEquals("30", shadowOf(app).peekNextStartedService().getAction());
        assertNull(deliver());
        assertFalse(NotificationService.play);
    }
}
