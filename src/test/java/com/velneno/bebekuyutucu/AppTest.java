package com.velneno.bebekuyutucu;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velneno.bebekuyutucu.activity.MainActivity;
import com.velneno.bebekuyutucu.adapter.KendiSeslerim;
import com.velneno.bebekuyutucu.fragments.FragmentSounds;
import com.velneno.bebekuyutucu.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/**
 * Starts the app from MainActivity and plays Android's part: intents sent to startService reach
 * one NotificationService, and ActivityManager lists that service while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ServiceController<NotificationService> service;
    private int startId;

    @Before
    public void resetStatics() {
        // The app keeps its state in static fields, which outlive one test in Robolectric.
        FragmentSounds.geriSayim = false;
        FragmentSounds.timer = null;
        KendiSeslerim.play = false;
        KendiSeslerim.mp = null;
        NotificationService.play = false;
        // Every sound and recording lasts an hour, so no loop restarts inside a test: each restart
        // would meet the frames that the animations post and keep idle() from ending.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void navigate(int itemId) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.navigation))
                .setSelectedItemId(itemId);
        idle();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Hands each intent the app sent to startService on to the service, as Android would. */
    protected NotificationService deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            deliver(intent);
        }
        return service == null ? null : service.get();
    }

    protected void deliver(Intent intent) {
        if (service == null) {
            service = Robolectric.buildService(NotificationService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, ++startId);
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
        listService();
    }

    /** ActivityManager lists the service while it runs. */
    protected void listService() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(service == null ? Collections.emptyList() : Collections.singletonList(info));
    }

    protected static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    protected static int background(View view) {
        return resId(view.getBackground());
    }

    /** The recording of this name, with its path spelt as the app spells it. */
    protected File recordingFile(String name) {
        return new File(app.getExternalFilesDir("/"), name + ".3gp");
    }

    /** A recording where the recorder would have written it, as MediaRecorder writes none here. */
    protected File recording(String name) throws IOException {
        File file = recordingFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
