/*
 * Shows four lullaby choices as images and keeps the chosen one highlighted. onCreateView inflates
 * the layout, reads the saved choice from the "bebekUyutucu" preferences and marks the image whose
 * tag matches. A single click listener then moves the highlight to the tapped image, saves its
 * tag, and starts NotificationService with that tag as the Intent action. It also logs the saved
 * duration to Firebase Analytics and restarts the countdown and animations kept as static members
 * of FragmentSounds. All state the listener touches is set in onCreateView, so clicks depend on
 * that having run first.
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

public class Ninniler extends Fragment {

    ImageView imgDandini,imgKayikci,imgAtemTutem,imgKucukKiz;
    View v;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Padding taken from imgDandini and applied again to every image after its background is
     * swapped, since a background drawable with padding would otherwise replace the view's own
     * padding.
     */
    int pL,pT,pR,pB;
    private String secilenSes;
    private Intent intent;
    private int secilenSure;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ninniler,container,false);
        imgDandini = v.findViewById(R.id.imgDandini);
        imgKayikci = v.findViewById(R.id.imgKayikci);
        imgAtemTutem = v.findViewById(R.id.imgAtemTutem);
        imgKucukKiz = v.findViewById(R.id.imgKucukKiz);



        // Both handles point at the "bebekUyutucu" file shared with MuzikKutusu, so the
        // "secilenSes" key holds whichever sound was picked last in either fragment.
        preferences = getActivity().getSharedPreferences    ("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu",Context.MODE_PRIVATE).edit();
        secilenSes = preferences.getString("secilenSes","");
        // Created once and reused; each click only overwrites the action before starting the
        // service.
        intent = new Intent(getContext(), NotificationService.class);
        pL = imgDandini.getPaddingLeft();
        pT = imgDandini.getPaddingTop();
        pR = imgDandini.getPaddingRight();
        pB = imgDandini.getPaddingBottom();


        imgDandini.setOnClickListener(listener);
        imgKayikci.setOnClickListener(listener);
        imgAtemTutem.setOnClickListener(listener);
        imgKucukKiz.setOnClickListener(listener);

        // An empty or unknown stored value, such as a tag picked in MuzikKutusu, falls through
        // every branch and leaves all four images unhighlighted.
        if (secilenSes.equals("dandini")){
            imgDandini.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgDandini.setPadding(pL,pT,pR,pB);
        }else if (secilenSes.equals("kayikci")){
            imgKayikci.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgKayikci.setPadding(pL,pT,pR,pB);
        }else if (secilenSes.equals("atemtutem")){
            imgAtemTutem.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgAtemTutem.setPadding(pL,pT,pR,pB);
        }else if (secilenSes.equals("kucukkiz")){
            imgKucukKiz.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgKucukKiz.setPadding(pL,pT,pR,pB);
        }

        return v;
    }

    /**
     * Resets all four backgrounds before marking the tapped view, so only one image in this
     * fragment appears selected after each click.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            imgDandini.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgDandini.setPadding(pL,pT,pR,pB);
            imgKayikci.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgKayikci.setPadding(pL,pT,pR,pB);
            imgAtemTutem.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgAtemTutem.setPadding(pL,pT,pR,pB);
            imgKucukKiz.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            imgKucukKiz.setPadding(pL,pT,pR,pB);
            view.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            view.setPadding(pL,pT,pR,pB);
            // The tapped view's tag string serves as both the saved choice and the service action,
            // so each image needs a tag in the layout or toString() fails on null.
            editor.putString("secilenSes",view.getTag().toString());
            // Choosing a lullaby turns the kendiSesimSecildi flag off.
            editor.putBoolean("kendiSesimSecildi",false);
            editor.apply();
            intent.setAction(view.getTag().toString());
            getActivity().startService(intent);


            // Uses 1440 when nothing is stored; this value is sent to Analytics as the item name
            // and passed to geriSayimBaslat.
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
            // The pause icon, pendulum and cloud animations use static FragmentSounds fields,
            // which must be set before this listener runs.
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);

        }
    };


}
