/*
 * Shows the user's recordings as a three-column grid with 30 dp spacing, one microphone cell for
 * each file in the app's external files folder, named by its file name without the ".3gp" suffix.
 * The list is built once in onCreateView through setSounds and handed to the recordings adapter.
 * If the folder has no files, the grid is hidden and a text saying that nothing has been recorded
 * is shown.
 */
package com.velneno.bebekuyutucu.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.helper.GridSpacingItemDecoration;
import com.velneno.bebekuyutucu.model.KendiSesimModel;

import java.io.File;
import java.util.ArrayList;

public class KendiSeslerim extends Fragment {

    private View v;
    SharedPreferences preferences;
    /**
     * The adapter class has the same simple name as this fragment, so it is written with its full
     * name.
     */
    com.velneno.bebekuyutucu.adapter.KendiSeslerim adapter;
    ArrayList<KendiSesimModel> mDataList;

    RecyclerView recyclerView;
    TextView txtInfo;

    String pathSave;
    File dir;
    File[] files;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This tab reuses the favourites tab's layout, which has the same recycler view and info
        // text.
        v = inflater.inflate(R.layout.fragment_favori_sesler, container, false);
        preferences = getActivity().getSharedPreferences("bebekUyutucu",Context.MODE_PRIVATE);

        mDataList = new ArrayList<>();

        recyclerView = v.findViewById(R.id.recyclerview);
        txtInfo = v.findViewById(R.id.txtInfo);

        pathSave = getActivity().getExternalFilesDir("/").getAbsolutePath();
        dir = new File(pathSave);

        // Every file in the folder is listed; files are not filtered by extension.
        files = dir.listFiles();

        // setSounds fills mDataList, which the adapter is then given.
        if (setSounds().size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            txtInfo.setVisibility(View.GONE);
            adapter = new com.velneno.bebekuyutucu.adapter.KendiSeslerim(getContext(),mDataList);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));

            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int)convertDpToPixel(30,getContext()), true));
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(R.string.not_recorded_yet);
        }


        return v;
    }

    /**
     * Adds one model to mDataList for each file and returns that same list.
     */
    private ArrayList<KendiSesimModel> setSounds(){

        for (int i =0 ;i<files.length;i++){

            KendiSesimModel model = new KendiSesimModel();
            model.setImgSound(R.drawable.ic_microphone);
            String parcalaliSonuc = files[i].getName();
            // split takes a regex, anchored to the closing ".3gp". "rec.3gp" gives "rec", a name
            // without that suffix stays whole, and the limit keeps the empty name of ".3gp".
            parcalaliSonuc = parcalaliSonuc.split("\\.3gp$", -1)[0];

            model.setSoundName(parcalaliSonuc);
            mDataList.add(model);

        }

        return mDataList;
    }

    /**
     * Scales dp by densityDpi / 160; for example, 30 dp at 480 dpi gives 90 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
