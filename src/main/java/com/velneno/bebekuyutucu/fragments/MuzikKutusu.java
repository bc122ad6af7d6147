/*
 * Shows four music choices as images and keeps one of them marked as the chosen sound.
 * onCreateView inflates the layout, reads the stored choice from the "bebekUyutucu" preferences
 * and highlights the matching image. The shared click listener then re-marks the tapped image and
 * stores its tag as the new choice. It also sends that tag as the action of an Intent to
 * NotificationService, logs the stored duration to Firebase Analytics, and drives the static
 * countdown, button and animations held by FragmentSounds. The listener uses the views and padding
 * fields that onCreateView assigns, so it works only after the view is created.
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
import androidx.fragment.app.Fragment;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.activity.MainActivity;
import com.velneno.bebekuyutucu.service.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MuzikKutusu extends Fragment {

    private ImageView imgBrahms,imgMozart,imgNight,imgMusicWater;
    private View v;
    private String secilenSes;
    private Intent intent;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Padding is read once from imgBrahms and put back on all four images after each background
     * change, because setting a background drawable that has its own padding replaces the view's
     * padding.
     */
    private int pL,pT,pR,pB;
    private int secilenSure;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_muzik_kutusu,container,false);

        imgBrahms = v.findViewById(R.id.imgBrahms);
        imgMozart = v.findViewById(R.id.imgMozart);
        imgNight = v.findViewById(R.id.imgNight);
        imgMusicWater = v.findViewById(R.id.imgMusicWater);

        // The reader and the editor open the same "bebekUyutucu" file that Ninniler uses, so a
        // choice made in either fragment overwrites the other's under the same keys.
        preferences = getActivity().getSharedPreferences    ("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu",Context.MODE_PRIVATE).edit();
        secilenSes = preferences.getString("secilenSes","");
        // One Intent is reused for every click; only its action changes to the tapped image's tag.
        intent = new Intent(getContext(), NotificationService.class);
        pL = imgBrahms.getPaddingLeft();
        pT = imgBrahms.getPaddingTop();
        pR = imgBrahms.getPaddingRight();
        pB = imgBrahms.getPaddingBottom();


        imgBrahms.setOnClickListener(listener);
        imgMozart.setOnClickListener(listener);
        imgNight.setOnClickListener(listener);
        imgMusicWater.setOnClickListener(listener);

        // When "secilenSes" was never stored it reads as "", which matches no branch, so no image
        // starts highlighted; a tag saved by another fragment also matches none here.
        if (secilenSes.equals("brahms")){
            imgBrahms.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgBrahms.setPadding(pL,pT,pR,pB);
        }else if (secilenSes.equals("mozart")){
            imgMozart.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMozart.setPadding(pL,pT,pR,pB);
        }else if (secilenSes.equals("night")){
            imgNight.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgNight.setPadding(pL,pT,pR,pB);
        }else if (secilenSes.equals("musicwater")){
            imgMusicWater.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMusicWater.setPadding(pL,pT,pR,pB);
        }

        return v;
    }

    /**
     * Clears the highlight from all four images first and then marks only the tapped one, so after
     * any click exactly one image of this fragment looks selected.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            imgBrahms.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgBrahms.setPadding(pL,pT,pR,pB);
            imgMozart.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgMozart.setPadding(pL,pT,pR,pB);
            imgNight.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgNight.setPadding(pL,pT,pR,pB);
            imgMusicWater.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgMusicWater.setPadding(pL,pT,pR,pB);
            view.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            view.setPadding(pL,pT,pR,pB);
            // Every tapped view must carry a tag, since its string is both the stored choice and
            // the service action; a view with no tag makes getTag().toString() throw.
            editor.putString("secilenSes",view.getTag().toString());
            // Picking a built-in sound sets the kendiSesimSecildi flag to false.
            editor.putBoolean("kendiSesimSecildi",false);
            editor.apply();
            intent.setAction(view.getTag().toString());
            getActivity().startService(intent);


            // Falls back to 1440 when no duration is stored, and the same value is both logged and
            // handed to the countdown.
            secilenSure = preferences.getInt("secilenSure",1440);
            //firebase kayıt eventi
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"sure");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,secilenSure+"");
            MainActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
            //firebase kayıt eventi

            if (FragmentSounds.geriSayim){
                FragmentSounds.timer.onFinish();
            }

            FragmentSounds.geriSayimBaslat(secilenSure);
            // These static FragmentSounds views and animations are dereferenced directly, so
            // FragmentSounds must have assigned them before any click here.
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);

        }
    };


}
