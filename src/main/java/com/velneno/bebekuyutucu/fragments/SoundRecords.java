/*
 * Lists the files in the app's external files directory as recordings in a vertical RecyclerView.
 * onCreateView builds the list through setSoundData, which turns each file into a MySoundsModel
 * holding its name without the ".3gp" suffix, its last-modified date, and a duration read by
 * getDurationSound. When no file is found, the list is hidden and txtInfo is shown instead. The
 * back image swaps the host container to FragmentSoundRecord.
 */
package com.velneno.bebekuyutucu.fragments;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.adapter.MySoundsAdapter;
import com.velneno.bebekuyutucu.model.MySoundsModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SoundRecords extends Fragment {


    View v;
    RecyclerView recyclerView;
    ArrayList<MySoundsModel> mDataList;
    MySoundsAdapter adapter;
    TextView txtInfo;
    ImageView imgBack;
    /**
     * The directory path is set by setSoundData and reused to build each file's full path.
     */
    String pathSave = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sound_records,container,false);

        recyclerView = v.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        txtInfo = v.findViewById(R.id.txtInfo);
        imgBack = v.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever sits in nav_host_fragment and adds the step to the back stack,
                // so Back returns to this list.
                Fragment fragment = new FragmentSoundRecord();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment,fragment,"fragmentSoundRecords")
                        .addToBackStack(null).commit();
            }
        });

        mDataList = new ArrayList<>();



        // setSoundData fills mDataList and returns that same list, so the adapter and the
        // emptiness check below see the same entries; the check is valid only after this call.
        adapter = new MySoundsAdapter(getContext(),setSoundData());

        // With no entries, the adapter is never attached to the RecyclerView.
        if (mDataList.isEmpty()){
            txtInfo.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
        }




        return v;

    }


    private ArrayList<MySoundsModel> setSoundData() {
        MySoundsModel soundsModel;

        // Every entry that listFiles returns from this root is treated as a recording and goes
        // through getDurationSound.
        pathSave = getActivity().getExternalFilesDir("/").getAbsolutePath();

        File directory = new File(pathSave);
        File[] files = directory.listFiles();
        // The date format follows the device's locale settings, so the same lastModified time
        // prints differently across devices.
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getContext());

        for(int i =0;i<files.length;i++){
            String name = files[i].getName();
            String date = df.format(new java.sql.Date(files[i].lastModified()));
            // getDurationSound returns milliseconds, and formatting them as a date with "mm:ss"
            // gives minutes and seconds; for example, 75000 ms becomes 01:15 in a time zone offset
            // by whole hours.
            String duration = new SimpleDateFormat("mm:ss").format(new java.sql.Date(getDurationSound(pathSave + "/" + files[i].getName())));


            soundsModel = new MySoundsModel();
            soundsModel.setSoundImg(R.drawable.ic_play_button);
            // split takes a regular expression, anchored to the closing ".3gp". "ninni.3gp"
            // gives "ninni", a name without the suffix stays whole, and the limit keeps the
            // empty name of ".3gp".
            soundsModel.setSoundName(name.split("\\.3gp$", -1)[0]);
            soundsModel.setSoundDuration(duration);
            soundsModel.setSoundDate(date);

            mDataList.add(soundsModel);
        }

        return mDataList;
    }

    /**
     * Reads the file's duration metadata in milliseconds. The retriever is released before
     * parsing, and Integer.parseInt throws NumberFormatException when the key is missing or not
     * numeric.
     */
    private int getDurationSound(String filePath) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Uri uri = Uri.parse(filePath);
        mmr.setDataSource(getContext(), uri );
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(durationStr);

    }



}
