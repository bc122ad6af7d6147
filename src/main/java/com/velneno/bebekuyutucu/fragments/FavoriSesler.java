/*
 * Builds a grid of the sounds the user marked as favorite, or shows an info text when there are
 * none. onCreateView reads the "bebekUyutucu" preferences, where each sound key holds a boolean
 * flag. setSounds walks three parallel arrays of keys, titles and icons, and appends a model to
 * mDataList for each key whose flag is true. If that list is not empty, a three-column spaced grid
 * shows it through the adapter. convertDpToPixel turns the spacing from dp into pixels.
 */
package com.velneno.bebekuyutucu.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.helper.GridSpacingItemDecoration;
import com.velneno.bebekuyutucu.model.KendiSesimModel;

import java.util.ArrayList;

public class FavoriSesler extends Fragment {
    private View v;
    RecyclerView recyclerView;
    ArrayList<KendiSesimModel> mDataList;
    SharedPreferences preferences;
    com.velneno.bebekuyutucu.adapter.FavoriSesler adapter;
    TextView txtInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_favori_sesler, container, false);
        // setSounds reads this field, so it must be set before the call at the size check below.
        preferences = getActivity().getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        // setSounds appends to this list rather than replacing it, so a fresh list on each view
        // creation keeps favorites from being listed twice.
        mDataList = new ArrayList<>();
        recyclerView = v.findViewById(R.id.recyclerview);
        txtInfo = v.findViewById(R.id.txtInfo);

        // setSounds fills mDataList in place and returns it, so the adapter below is handed the
        // same filled list.
        if (setSounds().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtInfo.setVisibility(View.GONE);
            adapter = new com.velneno.bebekuyutucu.adapter.FavoriSesler(getContext(), mDataList);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // The 30 dp gap is converted for the screen's density, and the span count 3 matches
            // the GridLayoutManager above.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    (int) convertDpToPixel(30, getContext()), true));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtInfo.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private ArrayList<KendiSesimModel> setSounds() {
        // The three arrays are parallel: index i in each describes the same sound, 26 entries
        // apiece. The loop bounds itself by this array's length, so adding a sound means adding an
        // entry at the same position in all three.
        String[] preferenceSounds = new String[]{"dryer", "machine", "cleaner", "fan", "dishwasher", "mixer", "dandini",
                "kayikci", "atemtutem", "kucukkiz", "bird", "rain", "waves", "stream", "forest", "wind", "brahms",
                "mozart", "night", "musicwater", "train", "car", "utero", "pish", "hmm", "pishhim"};

        String[] title = new String[]{getString(R.string.dryer), getString(R.string.washing_machine),
                getString(R.string.vaccuum_cleaner), getString(R.string.fan), getString(R.string.dishwasher),
                getString(R.string.mixer), "Dandini", "Kayıkçı", "Atem Tutem", "Küçük Kız", getString(R.string.bird),
                getString(R.string.rain), getString(R.string.wave), getString(R.string.river),
                getString(R.string.forest), getString(R.string.wind), "Brahms", "Mozart", "Night",
                getString(R.string.music_and_water), getString(R.string.train), getString(R.string.car),
                getString(R.string.uterus), getString(R.string.sshh), getString(R.string.eee_eee),
                getString(R.string.sshheee)};

        int[] images = new int[]{R.drawable.ic_dryer, R.drawable.ic_household, R.drawable.ic_vacuum_cleaner,
                R.drawable.ic_fan, R.drawable.ic_dishwasher, R.drawable.ic_robot, R.drawable.ic_lullaby,
                R.drawable.ic_lullaby, R.drawable.ic_lullaby, R.drawable.ic_lullaby, R.drawable.ic_bird,
                R.drawable.ic_rain, R.drawable.ic_wind, R.drawable.ic_river, R.drawable.ic_forest, R.drawable.ic_tree,
                R.drawable.ic_music, R.drawable.ic_music, R.drawable.ic_music, R.drawable.ic_music,
                R.drawable.ic_train, R.drawable.ic_car, R.drawable.ic_pregnancy, R.drawable.ic_lullaby, R.drawable.ic_eee,
                R.drawable.ic_crib};

        for (int i = 0; i < preferenceSounds.length; i++) {
            // A key never written counts as not favorite. If only "rain" and "train" are true, the
            // list holds two models, rain then train, in array order.
            if (preferences.getBoolean(preferenceSounds[i], false)) {
                KendiSesimModel model = new KendiSesimModel();
                model.setImgSound(images[i]);
                model.setSoundName(title[i]);
                // The preference key is kept with the model, so each entry can still be matched to
                // its stored flag.
                model.setSoundTag(preferenceSounds[i]);
                mDataList.add(model);
            }
        }
        return mDataList;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // The float cast keeps the ratio fractional: 240 dpi gives 1.5 rather than 1. At 480 dpi,
        // 30 dp becomes 30 * 3 = 90 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }


}
