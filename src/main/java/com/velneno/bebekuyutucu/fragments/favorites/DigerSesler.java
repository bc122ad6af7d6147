/*
 * Shows six sound images and lets the user mark each as a favorite, stored as a boolean in the
 * "bebekUyutucu" shared preferences under the key given by the image's tag. onCreateView inflates
 * the layout, attaches one shared click listener to every image, and highlights those whose key is
 * already true. Each tap then flips that key, swaps the background and shows a toast.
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

public class DigerSesler extends Fragment {

    private View v;
    private ImageView imgTrain;
    private ImageView imgCar;
    private ImageView imgUtero;
    private ImageView imgPish;
    private ImageView imgHmm;
    private ImageView imgPishHim;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Holds only the value read on the latest click and is overwritten before each use, so its
     * initial false never decides anything.
     */
    private boolean secimDurumu = false;
    private int pL;
    private int pT;
    private int pR;
    private int pB;

    /**
     * One listener serves all six images, so the preference key comes from the clicked view's tag;
     * the parameter v is the tapped image, not the root view kept in the field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing key reads as false, so the first tap on any image adds it as a favorite.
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

            // Setting a background drawable can replace the view's padding with the drawable's
            // own, so the padding captured in onCreateView is restored after every swap.
            v.setPadding(pL, pT, pR, pB);

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next tap's getBoolean already sees the flipped value.
            editor.apply();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_diger_sesler, container, false);

        imgTrain = v.findViewById(R.id.imgTrain);
        imgCar = v.findViewById(R.id.imgCar);
        imgUtero = v.findViewById(R.id.imgUtero);
        imgPish = v.findViewById(R.id.imgPish);
        imgHmm = v.findViewById(R.id.imgHmm);
        imgPishHim = v.findViewById(R.id.imgPishHim);

        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();

        // Padding is read from imgTrain before any background changes and is reused for all six
        // images, so they must share one padding.
        pL = imgTrain.getPaddingLeft();
        pT = imgTrain.getPaddingTop();
        pR = imgTrain.getPaddingRight();
        pB = imgTrain.getPaddingBottom();

        imgTrain.setOnClickListener(listener);
        imgCar.setOnClickListener(listener);
        imgUtero.setOnClickListener(listener);
        imgPish.setOnClickListener(listener);
        imgHmm.setOnClickListener(listener);
        imgPishHim.setOnClickListener(listener);

        // These literal keys must equal each image's tag, or the startup highlight and the click
        // toggle would track different entries; a false or unset key leaves the layout's own
        // background.
        if (preferences.getBoolean("train", false)) {

            imgTrain.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgTrain.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("car", false)) {

            imgCar.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgCar.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("utero", false)) {

            imgUtero.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgUtero.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("pish", false)) {

            imgPish.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgPish.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("hmm", false)) {

            imgHmm.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgHmm.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("pishhim", false)) {

            imgPishHim.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgPishHim.setPadding(pL, pT, pR, pB);
        }

        return v;
    }
}
