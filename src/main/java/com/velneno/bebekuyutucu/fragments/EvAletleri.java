/*
 * Presents six household-appliance sound buttons and marks the one whose key is stored as
 * secilenSes in the shared "bebekUyutucu" preferences. A tap clears all marks, marks the tapped
 * button, and saves its tag with kendiSesimSecildi set to false. It then starts
 * NotificationService with the tag as the Intent action, logs the stored duration to analytics,
 * and restarts the timer and animations through static FragmentSounds members. onCreateView has to
 * run first, since the listener uses the views, the editor, the Intent and the padding it sets up.
 */
package com.velneno.bebekuyutucu.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.activity.MainActivity;
import com.velneno.bebekuyutucu.service.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EvAletleri extends Fragment {

    View v;
    private ImageView imgHairDryer, imgWashingMachine, imgVacuumCleaner, imgFan, imgDishWasher, imgMixer;
    private Intent intent;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private String secilenSes;
    private int secilenSure;
    /**
     * Padding copied from imgHairDryer and reapplied after every setBackgroundResource, because a
     * background drawable can replace a view's padding; every button is given these values.
     */
    int pL, pT, pR, pB;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_ev_aletleri, container, false);

        // This is the preferences file the sibling sound fragments also use, so the selection is
        // shared across all of them.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();
        // The empty default matches none of the six keys checked below, leaving every button
        // unmarked.
        secilenSes = preferences.getString("secilenSes", "");

        editor.putBoolean("kendiSesimSecildi",false);

        imgHairDryer =v.findViewById(R.id.imgHairDryer);
        imgWashingMachine = v.findViewById(R.id.imgWashingMachine);
        imgVacuumCleaner = v.findViewById(R.id.imgVacuumCleaner);
        imgFan = v.findViewById(R.id.imgFan);
        imgDishWasher = v.findViewById(R.id.imgDishWasher);
        imgMixer = v.findViewById(R.id.imgMixer);

        pL = imgHairDryer.getPaddingLeft();
        pT = imgHairDryer.getPaddingTop();
        pR = imgHairDryer.getPaddingRight();
        pB = imgHairDryer.getPaddingBottom();

        imgHairDryer.setOnClickListener(listener);
        imgWashingMachine.setOnClickListener(listener);
        imgVacuumCleaner.setOnClickListener(listener);
        imgFan.setOnClickListener(listener);
        imgDishWasher.setOnClickListener(listener);
        imgMixer.setOnClickListener(listener);

        // Created once and reused; each click only changes its action before startService.
        intent = new Intent(getContext(), NotificationService.class);

        // Only one branch can match; for example a stored "fan" marks imgFan and leaves the rest
        // as the layout set them.
        if (secilenSes.equals("dryer")){
            imgHairDryer.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgHairDryer.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("machine")){
            imgWashingMachine.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWashingMachine.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("cleaner")){
            imgVacuumCleaner.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgVacuumCleaner.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("fan")){
            imgFan.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgFan.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("dishwasher")){
            imgDishWasher.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgDishWasher.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("mixer")){
            imgMixer.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMixer.setPadding(pL,pT,pR,pB);
        }


        return v;
    }

    /**
     * Serves all six buttons; the clicked view's tag is the only thing that identifies the chosen
     * sound.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Every button is unmarked before the clicked one is marked, so exactly one mark
            // remains after any click.
            imgHairDryer.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgHairDryer.setPadding(pL,pT,pR,pB);
            imgWashingMachine.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgWashingMachine.setPadding(pL,pT,pR,pB);
            imgVacuumCleaner.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgVacuumCleaner.setPadding(pL,pT,pR,pB);
            imgFan.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgFan.setPadding(pL,pT,pR,pB);
            imgDishWasher.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgDishWasher.setPadding(pL,pT,pR,pB);
            imgMixer.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgMixer.setPadding(pL,pT,pR,pB);

            v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            v.setPadding(pL,pT,pR,pB);

            // The same tag string is saved, used as the service action and later compared in
            // onCreateView, so all three must agree for the mark to survive recreation.
            editor.putString("secilenSes", v.getTag().toString());
            editor.putBoolean("kendiSesimSecildi",false);
            editor.apply();

            intent.setAction(v.getTag().toString());
            getActivity().startService(intent);

            // Reads secilenSure with a default of 1440; this number is both the logged value and
            // the argument to geriSayimBaslat.
            secilenSure = preferences.getInt("secilenSure", 1440);

            // Sends the duration, not the sound, as a SELECT_CONTENT event;
            // MainActivity.mFirebaseAnalytics must be assigned before any tap.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "sure");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, secilenSure + "");
            MainActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // The old timer's onFinish is called only while geriSayim is true, before
            // geriSayimBaslat starts over with the new duration.
            if (FragmentSounds.geriSayim){
                FragmentSounds.timer.onFinish();
            }
            FragmentSounds.geriSayimBaslat(secilenSure);
            // Uses static FragmentSounds views directly, so that fragment's view must have been
            // created before a sound is picked here.
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);
        }
    };
}
