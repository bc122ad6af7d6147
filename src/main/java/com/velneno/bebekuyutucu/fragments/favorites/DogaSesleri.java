/*
 * Lets the user toggle six nature sounds as favorites, keeping each choice as a boolean in the
 * "bebekUyutucu" preferences keyed by the image's tag. onCreateView builds the view, captures one
 * padding set, wires a single listener to all images and paints the already-favorited ones as
 * selected. The listener reads the current flag, writes its opposite, updates the background and
 * padding, and commits with apply.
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

public class DogaSesleri extends Fragment {

    private View v;
    private ImageView imgBird;
    private ImageView imgRain;
    private ImageView imgWaves;
    private ImageView imgStream;
    private ImageView imgForest;
    private ImageView imgWind;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Only a scratch copy of the flag read in onClick; nothing else reads it.
     */
    private boolean secimDurumu = false;
    private int pL;
    private int pT;
    private int pR;
    private int pB;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current flag decides the branch: true leads to removal, false or absent leads to
            // adding.
            secimDurumu = preferences.getBoolean(v.getTag().toString(), false);

            if (secimDurumu) {
                editor.putBoolean(v.getTag().toString(), false);
                v.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
                // The toast text is the tag followed directly by the string resource with no
                // separator added, so a tag of rain yields "rain" immediately joined to the
                // removed text.
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.removed_favorite), Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean(v.getTag().toString(), true);
                v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.added_to_favorite), Toast.LENGTH_SHORT).show();
            }

            // Restores the original padding, which a new background drawable can otherwise
            // override.
            v.setPadding(pL, pT, pR, pB);

            editor.apply();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_doga_sesleri, container, false);

        imgBird = v.findViewById(R.id.imgBird);
        imgRain = v.findViewById(R.id.imgRain);
        imgWaves = v.findViewById(R.id.imgWaves);
        imgStream = v.findViewById(R.id.imgStream);
        imgForest = v.findViewById(R.id.imgForest);
        imgWind = v.findViewById(R.id.imgWind);

        // The reader and the editor target the same store that the other favorites fragments use,
        // so a key repeated in another fragment would share one flag.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();

        // Taken from imgBird while it still has its layout background; every image gets these same
        // four values afterwards.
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

        // Unlike onClick, startup never sets the unselected background; images whose key is false
        // keep whatever the layout gave them.
        if (preferences.getBoolean("bird", false)) {

            imgBird.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgBird.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("rain", false)) {

            imgRain.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgRain.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("waves", false)) {

            imgWaves.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWaves.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("stream", false)) {

            imgStream.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgStream.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("forest", false)) {

            imgForest.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgForest.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("wind", false)) {

            imgWind.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgWind.setPadding(pL, pT, pR, pB);
        }

        return v;
    }
}
