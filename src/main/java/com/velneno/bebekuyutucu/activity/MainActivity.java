/*
 * Reads the night-mode flag from the bebekUyutucu preferences, opens the analytics instance into a
 * static field, then wires the bottom navigation so that each tap builds a new fragment and swaps
 * it into nav_host_fragment. Because every tap makes a fresh fragment, no screen keeps state
 * across switches; what it shows on return must come from preferences or static state. Any item id
 * that is not matched falls through to the sounds screen, which is also the screen shown on a cold
 * start.
 */
package com.velneno.bebekuyutucu.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.fragments.FragmentFavorites;
import com.velneno.bebekuyutucu.fragments.FragmentNotifications;
import com.velneno.bebekuyutucu.fragments.FragmentSoundRecord;
import com.velneno.bebekuyutucu.fragments.FragmentSounds;

/**
 * The launcher: applies the stored night mode, then shows one screen at a time in
 * nav_host_fragment, chosen with the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance; it is set again on every onCreate.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no stored value the flag is false, so a first launch starts in day mode.
        boolean nightMode = getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).getBoolean("nightMode", false);
        // Called before super.onCreate, so the chosen theme is in place when the activity's views
        // are first built.
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment;
            if (item.getItemId() == R.id.nav_favorites) {
                fragment = new FragmentFavorites();
            } else if (item.getItemId() == R.id.nav_record) {
                fragment = new FragmentSoundRecord();
            } else if (item.getItemId() == R.id.nav_notifications) {
                fragment = new FragmentNotifications();
            } else {
                // Any unmatched id, the sounds item included, lands here.
                fragment = new FragmentSounds();
            }
            show(fragment);
            // Returning true lets the navigation view mark the tapped item as selected.
            return true;
        });
        // After a recreation the fragment manager brings the screen back by itself.
        if (savedInstanceState == null) {
            show(new FragmentSounds());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whichever fragment held the container, so one screen is shown at a time.
        // commit runs later on the main thread, which is why the tests idle the looper after
        // navigating.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }
}
