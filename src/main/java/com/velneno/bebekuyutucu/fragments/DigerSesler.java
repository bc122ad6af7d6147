/*
 * Shows six sound buttons, highlights the one whose tag matches the stored secilenSes value, and
 * on a tap makes the tapped button the only highlighted one. The tap also saves its tag, starts
 * NotificationService with that tag as the Intent action, and updates the static views and timer
 * in FragmentSounds. onCreateView must run before any click, because it binds the views, the
 * editor, the Intent and the padding that the listener uses. The selection lives only in the
 * shared "bebekUyutucu" preferences, which the sibling fragments also write. So a choice made
 * elsewhere leaves this screen unhighlighted the next time its view is created.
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

public class DigerSesler extends Fragment {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ImageView imgTrain, imgCar, imgUtero, imgPish, imgHmm, imgPishHim;
    private View v;
    private Intent intent;
    private String secilenSes;
    /**
     * Padding read from imgTrain and reapplied to every button after each background change,
     * because setting a background drawable can replace a view's padding with the drawable's own;
     * all six buttons end up with this one padding.
     */
    private int pL, pT, pR, pB;
    private int secilenSure;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_diger_sesler, container, false);

        imgTrain = v.findViewById(R.id.imgTrain);
        imgCar = v.findViewById(R.id.imgCar);
        imgUtero = v.findViewById(R.id.imgUtero);
        imgPish = v.findViewById(R.id.imgPish);
        imgHmm = v.findViewById(R.id.imgHmm);
        imgPishHim = v.findViewById(R.id.imgPishHim);

        // The same preferences file as the sibling fragments, so secilenSes and kendiSesimSecildi
        // are shared keys, not per-screen state.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();
        // The empty default matches none of the six keys below, so with nothing stored, or with a
        // sound chosen in another fragment, every button keeps its layout background.
        secilenSes = preferences.getString("secilenSes", "");
        // One Intent is built here and reused by every click; only its action is changed before
        // each startService.
        intent = new Intent(getContext(),NotificationService.class);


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

        // Only the matching button is changed; for example a stored "car" gives imgCar the
        // selected background and leaves the other five untouched.
        if (secilenSes.equals("train")){
            imgTrain.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgTrain.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("car")){
            imgCar.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgCar.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("utero")){
            imgUtero.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgUtero.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("pish")){
            imgPish.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgPish.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("hmm")){
            imgHmm.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgHmm.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("pishhim")){
            imgPishHim.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgPishHim.setPadding(pL,pT,pR,pB);
        }

        return v;
    }

    /**
     * One listener serves all six buttons and tells them apart only by the clicked view's tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // All six are reset first so that exactly one button is highlighted after the click,
            // whichever one was highlighted before.
            imgTrain.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgTrain.setPadding(pL,pT,pR,pB);
            imgCar.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgCar.setPadding(pL,pT,pR,pB);
            imgUtero.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgUtero.setPadding(pL,pT,pR,pB);
            imgPish.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgPish.setPadding(pL,pT,pR,pB);
            imgHmm.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgHmm.setPadding(pL,pT,pR,pB);
            imgPishHim.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgPishHim.setPadding(pL,pT,pR,pB);

            v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            v.setPadding(pL,pT,pR,pB);

            // The tag string is both the saved selection and the service action, so each tag must
            // equal a string compared in onCreateView for the highlight to return when the view is
            // recreated.
            editor.putString("secilenSes",v.getTag().toString());
            editor.putBoolean("kendiSesimSecildi",false);
            editor.apply();

            intent.setAction(v.getTag().toString());

            getActivity().startService(intent);

            // Falls back to 1440 when no secilenSure has been stored; the same value is logged and
            // passed to geriSayimBaslat.
            secilenSure = preferences.getInt("secilenSure", 1440);

            // Logs the stored duration, not the chosen sound, as a SELECT_CONTENT event;
            // MainActivity.mFirebaseAnalytics must already be assigned or this call fails.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "sure");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, secilenSure + "");
            MainActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // When geriSayim is set, the existing timer's onFinish runs before geriSayimBaslat is
            // called with the new duration; otherwise the call is skipped.
            if (FragmentSounds.geriSayim){
                FragmentSounds.timer.onFinish();
            }
            FragmentSounds.geriSayimBaslat(secilenSure);
            // These static FragmentSounds views are used directly, so that fragment's views must
            // already exist when a sound is tapped.
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);

        }
    };
}
