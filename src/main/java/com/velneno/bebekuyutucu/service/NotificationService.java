/*
 * onStartCommand sorts each intent by its action. ACTION_STOP tears everything down, an all-digit
 * action moves the stop timer, and any other action is looked up as a raw resource and looped. The
 * MediaPlayer, the main-thread handler and the static play flag are shared by these paths:
 * releasePlayer cancels the pending timeUp and clears play, while startPlaying arms a new timer
 * from the saved secilenSure minutes.
 */
package com.velneno.bebekuyutucu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.velneno.bebekuyutucu.R;

/**
 * Plays the built-in sounds in a loop as a foreground service. The intent's action is a sound key
 * (a tile's tag, the name of its raw resource), a number of minutes after which to stop, or
 * ACTION_STOP. Every stop also ends the service, since the screens ask whether it runs.
 */
public class NotificationService extends Service {

    public static final String ACTION_STOP = "com.velneno.bebekuyutucu.action.stop";
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;

    /** True while a built-in sound plays. */
    public static boolean play = false;

    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in one field so that removeCallbacks finds and cancels the same Runnable that
     * postDelayed queued.
     */
    private final Runnable timeUp = this::stopPlaying;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null action becomes empty, which startPlaying treats as no sound.
        String action = intent.getAction() == null ? "" : intent.getAction();
        if (action.equals(ACTION_STOP)) {
            stopPlaying();
        } else if (!action.isEmpty() && TextUtils.isDigitsOnly(action)) {
            // The timer sheet: only a sound that plays gets the new end.
            if (play) {
                // isDigitsOnly has already been checked. For example, action "15" while a sound
                // plays cancels the old timer and posts timeUp 900,000 ms ahead.
                stopAfter(Integer.parseInt(action));
            } else {
                // With nothing playing, the minutes are not applied here; the service ends rather
                // than stay alive with no sound.
                stopSelf();
            }
        } else {
            startPlaying(action);
        }
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // its process is killed.
        return START_NOT_STICKY;
    }

    private void startPlaying(String sound) {
        // getIdentifier returns 0 for an unknown name; an empty key skips the lookup.
        int resId = sound.isEmpty() ? 0 : getResources().getIdentifier(sound, "raw", getPackageName());
        MediaPlayer player = resId == 0 ? null : MediaPlayer.create(this, resId);
        // A failed lookup or create leaves any current sound playing; the service stops only when
        // nothing was playing.
        if (player == null) {
            if (!play) {
                stopSelf();
            }
            return;
        }
        // The old player is released only once the new one exists. This also clears play and the
        // old timer just before they are set again.
        releasePlayer();
        mediaPlayer = player;
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        play = true;
        // The sound key itself becomes the notification text.
        startForeground(NOTIFICATION_ID, buildNotification(sound));
        // With no saved choice the sound plays for 1440 minutes, that is 24 hours.
        stopAfter(getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).getInt("secilenSure", 1440));
    }

    private void stopAfter(int minutes) {
        handler.removeCallbacks(timeUp);
        // The multiplication is done in long, so 1440 minutes gives 86,400,000 ms without int
        // overflow.
        handler.postDelayed(timeUp, minutes * 60_000L);
    }

    private void stopPlaying() {
        releasePlayer();
        // STOP_FOREGROUND_REMOVE also takes the ongoing notification down before the service
        // stops.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private void releasePlayer() {
        handler.removeCallbacks(timeUp);
        if (mediaPlayer != null) {
            // stop comes before release; after release the player is unusable, and nulling it
            // keeps a second call from touching it.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        play = false;
    }

    private Notification buildNotification(String sound) {
        // Channels exist only from Android O on; creating one again with the same id does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The same service, request code and action give the same PendingIntent on every build;
        // its tap comes back as an ACTION_STOP intent.
        PendingIntent stop = PendingIntent.getService(this, 0,
                new Intent(this, NotificationService.class).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(sound)
                .setOngoing(true)
                .addAction(R.drawable.ic_pause, getString(R.string.stop), stop)
                .build();
    }

    @Override
    public void onDestroy() {
        // Releasing here also covers a destroy the system starts, so play is false once the
        // service is gone.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }
}
