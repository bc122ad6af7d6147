/*
 * Lets the user favorite four lullaby images, storing each choice as a boolean in the
 * "bebekUyutucu" shared preferences under the image's tag. onCreateView inflates the layout,
 * captures padding from the first image, gives all four the same click listener and marks those
 * already saved as favorites. Each tap flips the stored flag, updates the background and padding,
 * shows a toast and applies the change.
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

public class Ninniler extends Fragment {

    View v;
    ImageView imgDandini;
    ImageView imgKayikci;
    ImageView imgAtemTutem;
    ImageView imgKucukKiz;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private boolean secimDurumu = false;
    int pL;
    int pT;
    int pR;
    int pB;

    /**
     * Serves all four images; the key is never taken from a field but always from the clicked
     * view's tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An unset key returns false, so the first tap on a lullaby adds it.
            secimDurumu = preferences.getBoolean(v.getTag().toString(), false);

            if (secimDurumu) {
                editor.putBoolean(v.getTag().toString(), false);
                v.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.removed_favorite), Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean(v.getTag().toString(), true);
                v.setBackgroundResource(R.drawable.sounds_bg_day_selected);
                // The message joins the tag and the added text directly, with nothing between
                // them.
                Toast.makeText(getContext(), v.getTag().toString() + getString(R.string.added_to_favorite), Toast.LENGTH_SHORT).show();
            }

            // Replacing the background can reset padding, so the saved values are applied again to
            // keep the size unchanged.
            v.setPadding(pL, pT, pR, pB);

            editor.apply();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_ninniler, container, false);

        imgDandini = v.findViewById(R.id.imgDandini);
        imgKayikci = v.findViewById(R.id.imgKayikci);
        imgAtemTutem = v.findViewById(R.id.imgAtemTutem);
        imgKucukKiz = v.findViewById(R.id.imgKucukKiz);

        // The editor comes from the same store as the reader, so values written on a tap are
        // visible to the next read.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();

        // Taken from imgDandini and reused for every image, both at startup and on each click.
        pL = imgDandini.getPaddingLeft();
        pT = imgDandini.getPaddingTop();
        pR = imgDandini.getPaddingRight();
        pB = imgDandini.getPaddingBottom();

        imgDandini.setOnClickListener(listener);
        imgKayikci.setOnClickListener(listener);
        imgAtemTutem.setOnClickListener(listener);
        imgKucukKiz.setOnClickListener(listener);

        // The key must match the image's tag for the startup highlight to agree with what taps
        // save.
        if (preferences.getBoolean("dandini", false)) {

            imgDandini.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgDandini.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("kayikci", false)) {

            imgKayikci.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgKayikci.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("atemtutem", false)) {

            imgAtemTutem.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgAtemTutem.setPadding(pL, pT, pR, pB);
        }

        if (preferences.getBoolean("kucukkiz", false)) {

            imgKucukKiz.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            imgKucukKiz.setPadding(pL, pT, pR, pB);
        }

        return v;
    }
}
