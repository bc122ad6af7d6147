/*
 * Presents six household-appliance sounds as favorite toggles, each stored as a boolean in the
 * "bebekUyutucu" shared preferences under the clicked image's tag. onCreateView opens the
 * preferences, finds the images, records padding from the first one, attaches one listener to all
 * six and marks the images whose flag is already true. A tap reverses the stored flag and mirrors
 * it in the background and a toast.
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

public class EvAletleri extends Fragment {

    View v;
    private ImageView imgHairDryer;
    private ImageView imgWashingMachine;
    private ImageView imgVacuumCleaner;
    private ImageView imgFan;
    private ImageView imgDishWasher;
    private ImageView imgMixer;
    /**
     * A single editor is kept for the fragment's lifetime; each click stages one boolean on it and
     * applies it, so no edits are left pending between taps.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private String secilenSes;
    private boolean secimDurumu = false;
    int pL;
    int pT;
    int pR;
    int pB;

    /**
     * Shared by all six images; which preference changes depends only on the tag of the view
     * passed in.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Absent keys count as not favorited, so the first tap on an appliance always sets its
            // flag to true.
            secimDurumu = preferences.getBoolean(v.getTag().toString(), false);

            if (secimDurumu) {
                editor.putBoolean(v.getTag().toString(), false);
                v.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.removed_favorite), Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean(v.getTag().toString(), true);
                v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
                // Built by concatenating the tag and the added text without any separator, so the
                // visible prefix is the raw tag string.
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.added_to_favorite), Toast.LENGTH_SHORT).show();
            }

            // A background drawable can bring its own padding, so the captured values are put back
            // to keep every image the same size.
            v.setPadding(pL, pT, pR, pB);

            // apply changes the in-memory values right away, so reading the flag again on the next
            // tap returns the new state even before the disk write ends.
            editor.apply();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_ev_aletleri, container, false);

        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();

        secilenSes = preferences.getString("secilenSes", "");

        imgHairDryer = v.findViewById(R.id.imgHairDryer);
        imgWashingMachine = v.findViewById(R.id.imgWashingMachine);
        imgVacuumCleaner = v.findViewById(R.id.imgVacuumCleaner);
        imgFan = v.findViewById(R.id.imgFan);
        imgDishWasher = v.findViewById(R.id.imgDishWasher);
        imgMixer = v.findViewById(R.id.imgMixer);

        // Read from imgHairDryer before any background swap and reused for the other five images,
        // which are expected to share that padding.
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

        // Each key here must match the tag of the image it colours; otherwise a favorite set by
        // tapping would not show as selected when the view is recreated.
        if (preferences.getBoolean("dryer", false)) {

            imgHairDryer.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgHairDryer.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("machine", false)) {

            imgWashingMachine.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWashingMachine.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("cleaner", false)) {

            imgVacuumCleaner.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgVacuumCleaner.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("fan", false)) {

            imgFan.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgFan.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("dishwasher", false)) {

            imgDishWasher.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgDishWasher.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("mixer", false)) {

            imgMixer.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgMixer.setPadding(pL, pT, pR, pB);
        }

        return v;
    }
}
