/*
 * Lists six nature-sound buttons and keeps exactly one of them marked as chosen, using the
 * secilenSes key in the shared "bebekUyutucu" preferences. On creation it restores the mark from
 * that key. On a tap it rewrites the key with the tapped view's tag, sends the tag as the action
 * of an Intent to NotificationService, and restarts the timer and animations held in static
 * FragmentSounds members. The listener depends on fields that only onCreateView fills, so it must
 * not fire before the view exists.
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

public class DogaSesleri extends Fragment {

    private ImageView imgBird, imgRain, imgWaves, imgStream, imgForest, imgWind;
    private View v;
    private Intent intent;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String secilenSes;
    /**
     * Padding taken from imgBird and applied to all six buttons after every background swap, since
     * a new background drawable can change a view's padding.
     */
    private int pL, pT, pR, pB;
    private int secilenSure;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_doga_sesleri, container, false);

        imgBird = v.findViewById(R.id.imgBird);
        imgRain = v.findViewById(R.id.imgRain);
        imgWaves = v.findViewById(R.id.imgWaves);
        imgStream = v.findViewById(R.id.imgStream);
        imgForest = v.findViewById(R.id.imgForest);
        imgWind = v.findViewById(R.id.imgWind);

        // The editor comes from the same preferences file that is read here and in the sibling
        // fragments.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();

        // The empty default matches none of this fragment's six keys, so no button is marked when
        // the stored sound is missing or belongs to another fragment.
        secilenSes = preferences.getString("secilenSes", "");
        intent = new Intent(getContext(),NotificationService.class);


        pL = imgBird.getPaddingLeft();
        pT = imgBird.getPaddingTop();
        pR = imgBird.getPaddingRight();
        pB = imgBird.getPaddingBottom();

       imgBird.setOnClickListener(listener);
       imgRain.setOnClickListener(listener);
       imgWaves.setOnClickListener(listener);
       imgStream.setOnClickListener(listener);
       imgForest.setOnClickListener(listener);
       imgWind.setOnClickListener(listener);

       // Checks the stored key against each button's key in turn; for example "waves" marks
       // imgWaves alone and stops there.
       if (secilenSes.equals("bird")){
           imgBird.setBackgroundResource(R.drawable.sounds_bg_day_selected);
           imgBird.setPadding(pL,pT,pR,pB);
       }
        else if (secilenSes.equals("rain")){
            imgRain.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgRain.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("waves")){
            imgWaves.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWaves.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("stream")){
            imgStream.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgStream.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("forest")){
            imgForest.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgForest.setPadding(pL,pT,pR,pB);
        }
        else if (secilenSes.equals("wind")){
            imgWind.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWind.setPadding(pL,pT,pR,pB);
        }

        return v;
    }

    /**
     * A single listener for all six buttons; which sound was chosen comes only from the clicked
     * view's tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Unmarks every button before marking the clicked one, so a stale highlight from the
            // previous choice cannot remain.
            imgBird.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgBird.setPadding(pL,pT,pR,pB);
            imgRain.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgRain.setPadding(pL,pT,pR,pB);
            imgWaves.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgWaves.setPadding(pL,pT,pR,pB);
            imgStream.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgStream.setPadding(pL,pT,pR,pB);
            imgForest.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgForest.setPadding(pL,pT,pR,pB);
            imgWind.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgWind.setPadding(pL,pT,pR,pB);

            v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            v.setPadding(pL,pT,pR,pB);

            // The tag is stored and used as the Intent action unchanged, so the layout tags and
            // the strings checked in onCreateView have to agree.
            editor.putString("secilenSes", v.getTag().toString());
            editor.putBoolean("kendiSesimSecildi",false);
            // apply() writes asynchronously, but the in-memory preferences already hold the new
            // values for the getInt read below.
            editor.apply();
            intent.setAction(v.getTag().toString());

            getActivity().startService(intent);

            // Defaults to 1440 when secilenSure is absent; this value is the one logged and handed
            // to geriSayimBaslat.
            secilenSure = preferences.getInt("secilenSure", 1440);

            // The analytics event carries the duration under ITEM_NAME, with ITEM_ID fixed to
            // "sure".
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "sure");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, secilenSure + "");
            MainActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // Ends the previous timer through onFinish only when geriSayim is true, then starts
            // again with the new duration.
            if (FragmentSounds.geriSayim){
                FragmentSounds.timer.onFinish();
            }
            FragmentSounds.geriSayimBaslat(secilenSure);
            // Relies on the static FragmentSounds image views and animations having been set
            // before any sound is tapped.
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);
        }
    };
}
