/*
 * Lets the user mark sounds as favorites by tapping their icons, storing each choice as a boolean
 * in the "bebekUyutucu" shared preferences. onCreateView inflates the layout, binds the icons,
 * copies one icon's padding, attaches a single shared click listener to every icon, then
 * highlights the icons whose hard-coded preference key is true. The listener uses the tapped
 * icon's tag as the key: it flips that flag, swaps the background and shows a toast. The startup
 * checks read fixed key strings, so a favorite only shows again on the next load when the icon's
 * tag equals its key.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velneno.bebekuyutucu.R;

public class TumSesler extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the fragment host.
     */
    View v;
    /**
     * Both fields are assigned in onCreateView and are null before it, so the listener works only
     * after that method has run.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private ImageView imgFan, imgHairDryer, imgVacuumCleaner, imgWashingMachine, imgDishWasher, imgMixer, imgDandini, imgKayikci, imgAtemTutem, imgKucukKiz, imgBird, imgRain, imgWaves, imgStream, imgForest, imgWind, imgBrahms, imgMozart, imgNight, imgMusicWater, imgTrain, imgCar, imgUtero, imgPish, imgHmm, imgPishHim;
    /**
     * Holds the flag last read by the listener. It is reassigned on every tap, so its value has no
     * meaning between clicks.
     */
    private boolean secimDurumu = false;
    /**
     * Padding copied from the hair dryer icon. Setting a background resource can replace a view's
     * padding with the drawable's own, so this is re-applied after each background change to keep
     * the icon insets.
     */
    int pL,pR, pT, pB;

    /**
     * One listener is shared by all icons. It tells them apart only by view tag, never by id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The switch has only a default branch, so every clicked view takes the same path.
            switch (view.getId()) {
                    default:
                        // A key that has never been stored reads as false, so the first tap on any
                        // icon adds it to favorites.
                        secimDurumu = preferences.getBoolean(view.getTag().toString(), false);
                        if (secimDurumu) {
                            editor.putBoolean(view.getTag().toString(), false);
                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so the next tap's getBoolean already sees the new value.
                            editor.apply();
                            view.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
                            // The message is the raw tag followed by the string resource; for
                            // example, a tag of "rain" gives "rain" with the
                            // removed-from-favorites text appended.
                            Toast.makeText(getContext(), view.getTag().toString() + getString(R.string.removed_favorite), Toast.LENGTH_SHORT).show();
                        } else {
                            editor.putBoolean(view.getTag().toString(), true);
                            editor.apply();
                            view.setBackgroundResource(R.drawable.sounds_bg_day_selected);
                            Toast.makeText(getContext(), view.getTag().toString() + getString(R.string.added_to_favorite), Toast.LENGTH_SHORT).show();
                        }
                        // Restores the saved padding that the new background may have reset.
                        view.setPadding(pL,pT,pR,pB);
                        break;
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        v = inflater.inflate(R.layout.fragment_tum_sesler, container, false);

        // The editor comes from the same preferences file, so writes made through it are visible
        // to later reads through this field.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();


        imgHairDryer = v.findViewById(R.id.imgHairDryer);
        imgWashingMachine = v.findViewById(R.id.imgWashingMachine);
        imgVacuumCleaner = v.findViewById(R.id.imgVacuumCleaner);
        imgFan = v.findViewById(R.id.imgFan);
        imgDishWasher = v.findViewById(R.id.imgDishWasher);
        imgMixer = v.findViewById(R.id.imgMixer);
        imgDandini = v.findViewById(R.id.imgDandini);
        imgKayikci = v.findViewById(R.id.imgKayikci);
        imgAtemTutem = v.findViewById(R.id.imgAtemTutem);
        imgKucukKiz = v.findViewById(R.id.imgKucukKiz);
        imgBird = v.findViewById(R.id.imgBird);
        imgRain = v.findViewById(R.id.imgRain);
        imgWaves = v.findViewById(R.id.imgWaves);
        imgStream = v.findViewById(R.id.imgStream);
        imgForest = v.findViewById(R.id.imgForest);
        imgWind = v.findViewById(R.id.imgWind);
        imgBrahms = v.findViewById(R.id.imgBrahms);
        imgMozart = v.findViewById(R.id.imgMozart);
        imgNight = v.findViewById(R.id.imgNight);
        imgMusicWater = v.findViewById(R.id.imgMusicWater);
        imgTrain = v.findViewById(R.id.imgTrain);
        imgCar = v.findViewById(R.id.imgCar);
        imgUtero = v.findViewById(R.id.imgUtero);
        imgPish = v.findViewById(R.id.imgPish);
        imgHmm = v.findViewById(R.id.imgHmm);
        imgPishHim = v.findViewById(R.id.imgPishHim);

        // All icons receive this single icon's padding, so the code assumes every icon in the
        // layout uses the same padding.
        pL = imgHairDryer.getPaddingLeft();
        pT = imgHairDryer.getPaddingTop();
        pR = imgHairDryer.getPaddingRight();
        pB = imgHairDryer.getPaddingBottom();




        // Every icon shares the same listener instance; the tag set in the layout decides which
        // preference key a tap changes.
        imgHairDryer.setOnClickListener(listener);
        imgWashingMachine.setOnClickListener(listener);
        imgVacuumCleaner.setOnClickListener(listener);
        imgFan.setOnClickListener(listener);
        imgDishWasher.setOnClickListener(listener);
        imgMixer.setOnClickListener(listener);
        imgDandini.setOnClickListener(listener);
        imgKayikci.setOnClickListener(listener);
        imgAtemTutem.setOnClickListener(listener);
        imgKucukKiz.setOnClickListener(listener);
        imgBird.setOnClickListener(listener);
        imgRain.setOnClickListener(listener);
        imgWaves.setOnClickListener(listener);
        imgStream.setOnClickListener(listener);
        imgForest.setOnClickListener(listener);
        imgWind.setOnClickListener(listener);
        imgBrahms.setOnClickListener(listener);
        imgMozart.setOnClickListener(listener);
        imgNight.setOnClickListener(listener);
        imgMusicWater.setOnClickListener(listener);
        imgTrain.setOnClickListener(listener);
        imgCar.setOnClickListener(listener);
        imgUtero.setOnClickListener(listener);
        imgPish.setOnClickListener(listener);
        imgHmm.setOnClickListener(listener);
        imgPishHim.setOnClickListener(listener);

        // Only keys stored as true change an icon. False or missing keys leave the default
        // background from the layout, for example imgRain is highlighted only when "rain" is true.
        if (preferences.getBoolean("dryer", false)) {
            imgHairDryer.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgHairDryer.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("machine", false)) {
            imgWashingMachine.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWashingMachine.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("cleaner", false)) {
            imgVacuumCleaner.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgVacuumCleaner.setPadding(pL,pT,pR,pB);
        }

        if (preferences.getBoolean("fan", false)) {
            imgFan.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgFan.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("dishwasher", false)) {
            imgDishWasher.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgDishWasher.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("mixer", false)) {
            imgMixer.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMixer.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("dandini", false)) {
            imgDandini.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgDandini.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("kayikci", false)) {
            imgKayikci.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgKayikci.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("atemtutem", false)) {
            imgAtemTutem.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgAtemTutem.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("kucukkiz", false)) {
            imgKucukKiz.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgKucukKiz.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("bird", false)) {
            imgBird.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgBird.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("rain", false)) {
            imgRain.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgRain.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("waves", false)) {
            imgWaves.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWaves.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("stream", false)) {
            imgStream.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgStream.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("forest", false)) {
            imgForest.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgForest.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("wind", false)) {
            imgWind.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWind.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("brahms", false)) {
            imgBrahms.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgBrahms.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("mozart", false)) {
            imgMozart.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMozart.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("night", false)) {
            imgNight.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgNight.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("musicwater", false)) {
            imgMusicWater.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMusicWater.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("train", false)) {
            imgTrain.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgTrain.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("car", false)) {
            imgCar.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgCar.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("utero", false)) {
            imgUtero.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgUtero.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("pish", false)) {
            imgPish.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgPish.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("hmm", false)) {
            imgHmm.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgHmm.setPadding(pL,pT,pR,pB);
        }
        if (preferences.getBoolean("pishhim", false)) {
            imgPishHim.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgPishHim.setPadding(pL,pT,pR,pB);
        }

        // The returned view keeps the listeners and highlights applied above.
        return v;
    }

}
