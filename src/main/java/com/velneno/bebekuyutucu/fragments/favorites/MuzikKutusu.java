/*
 * Turns four music images into favorite toggles backed by booleans in the "bebekUyutucu" shared
 * preferences, one per image tag. onCreateView inflates the layout, reads one padding set,
 * attaches one listener to every image and highlights images whose flag is already true. On each
 * tap the listener inverts the tag's flag, changes the background to match, restores padding,
 * reports the change in a toast and applies the edit.
 */
package com.velneno.bebekuyutucu.fragments.favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velneno.bebekuyutucu.R;

public class MuzikKutusu extends Fragment {

    private View v;
    private ImageView imgBrahms;
    private ImageView imgMozart;
    private ImageView imgNight;
    private ImageView imgMusicWater;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private boolean secimDurumu = false;
    private int pL;
    private int pT;
    private int pR;
    private int pB;

    /**
     * The tag of the tapped image is both the preference key and the toast prefix, so every image
     * given this listener needs a non-null tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads false for a key never written, so untouched images start as not favorited.
            secimDurumu = preferences.getBoolean(v.getTag().toString(), false);

            if (secimDurumu) {
                editor.putBoolean(v.getTag().toString(), false);
                v.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.removed_favorite), Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean(v.getTag().toString(), true);
                v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.added_to_favorite), Toast.LENGTH_SHORT).show();
            }

            // Needed after either branch because replacing the background can change the view's
            // padding.
            v.setPadding(pL, pT, pR, pB);

            // Saves asynchronously while the in-memory state changes immediately, keeping rapid
            // taps consistent.
            editor.apply();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_muzik_kutusu, container, false);

        imgBrahms = v.findViewById(R.id.imgBrahms);
        imgMozart = v.findViewById(R.id.imgMozart);
        imgNight = v.findViewById(R.id.imgNight);
        imgMusicWater = v.findViewById(R.id.imgMusicWater);

        // Same store name as the other favorites fragments, so all of them read and write one
        // shared set of keys.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();

        // Captured from imgBrahms and applied to all four images, so they are assumed to use
        // identical padding.
        pL = imgBrahms.getPaddingLeft();
        pT = imgBrahms.getPaddingTop();
        pR = imgBrahms.getPaddingRight();
        pB = imgBrahms.getPaddingBottom();

        imgBrahms.setOnClickListener(listener);
        imgMozart.setOnClickListener(listener);
        imgNight.setOnClickListener(listener);
        imgMusicWater.setOnClickListener(listener);

        // Only the selected look is applied here; the key strings must equal each image's tag for
        // this state to match what onClick writes.
        if (preferences.getBoolean("brahms", false)) {

            imgBrahms.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgBrahms.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("mozart", false)) {

            imgMozart.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMozart.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("night", false)) {

            imgNight.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgNight.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("musicwater", false)) {

            imgMusicWater.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMusicWater.setPadding(pL, pT, pR, pB);
        }

        return v;
    }
}
