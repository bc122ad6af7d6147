/*
 * Lists the user's own recordings and plays a tapped one in a loop with a static MediaPlayer,
 * replacing any recording already playing. Before or after starting it, a sound running in
 * NotificationService is stopped with ACTION_STOP and its countdown is finished, so only the
 * recording is heard. Each tap saves the recording's name under "secilenSes" with
 * "kendiSesimSecildi" true, logs the duration, restarts the FragmentSounds countdown and rebinds
 * the list. On that rebind the tapped row gets the playing UI, and any row whose name matches the
 * saved value gets the selected background.
 */
package com.velneno.bebekuyutucu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.activity.MainActivity;
import com.velneno.bebekuyutucu.fragments.FragmentSounds;
import com.velneno.bebekuyutucu.model.KendiSesimModel;
import com.velneno.bebekuyutucu.service.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;

public class KendiSeslerim extends RecyclerView.Adapter<KendiSeslerim.MyViewHolder> {

    LayoutInflater inflater;
    ArrayList<KendiSesimModel> mSoundsList;
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Static so the same player and flag are reached from every instance and from outside this
     * class; play is true once a player has been created here, and a tap while it is true stops
     * and releases that player first.
     */
    public static MediaPlayer mp;
    public static boolean play = false;
    /**
     * Position of the last tap, consumed by the next bind of that row; -1 means none is waiting.
     */
    private int row_index = -1;
    private String secilenSes;
    private int secilenSure;
    private int pL, pT, pR, pB;
    private Intent intent;

    //todo holdera veri göndermek için
    public KendiSeslerim(Context context, ArrayList<KendiSesimModel> mSoundsList) {
        inflater = LayoutInflater.from(context);
        this.mSoundsList = mSoundsList;
        this.context = context;
        preferences = context.getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();
        // Built once and reused only with ACTION_STOP to halt the service's sound.
        intent = new Intent(context, NotificationService.class);
    }

    //todo holder çağırma
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.kendi_sesim_item, parent, false);
        return new MyViewHolder(view);
    }

    //todo holdera veri atama
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.setData(mSoundsList.get(position), position);
        pL = holder.imgSound.getPaddingLeft();
        pT = holder.imgSound.getPaddingTop();
        pR = holder.imgSound.getPaddingRight();
        pB = holder.imgSound.getPaddingBottom();
        //todo listeye tıklanınca daireyi seçmek için
        holder.imgSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row_index = position;
                // The file is looked up by the recording's display name; a recording named lullaby
                // resolves to <external files dir>/lullaby.3gp, so a name change must rename the
                // file too, as MySoundsAdapter does.
                String path = context.getExternalFilesDir("/").getAbsolutePath() + "/" + mSoundsList.get(position).getSoundName() + ".3gp";

                // The recording name, not a sound tag, is saved, and true tells readers of these
                // keys that it refers to a recording.
                editor.putString("secilenSes", mSoundsList.get(position).getSoundName());
                editor.putBoolean("kendiSesimSecildi", true);
                editor.apply();

                // The old player is stopped and released before the static reference is replaced,
                // so only one recording loops at a time.
                if (play) {
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                    // An IOException here is only printed; the icon and animation steps below run
                    // either way.
                    try {
                        mp.setDataSource(path);
                        mp.prepare();
                        mp.start();
                        // Looping keeps the recording playing until it is stopped elsewhere.
                        mp.setLooping(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
                    FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
                    FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
                    FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
                    FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);
                    play = true;
                    // If the service's sound is also playing, it is stopped and its countdown
                    // finished and flagged off, so the two sounds do not overlap.
                    if (NotificationService.play) {
                        intent.setAction(NotificationService.ACTION_STOP);
                        context.startService(intent);
                        FragmentSounds.timer.onFinish();
                        FragmentSounds.geriSayim = false;
                    }
                } else {
                    // Same service stop as above, done before the first recording starts.
                    if (NotificationService.play) {
                        intent.setAction(NotificationService.ACTION_STOP);
                        context.startService(intent);
                        FragmentSounds.timer.onFinish();
                        FragmentSounds.geriSayim = false;
                    }
                    FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
                    FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
                    FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
                    FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
                    FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);
                    mp = new MediaPlayer();
                    try {
                        mp.setDataSource(path);
                        mp.prepare();
                        mp.start();
                        mp.setLooping(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    play = true;
                }

                // Defaults to 1440 when no duration has been saved, and that value is both logged
                // and used for the countdown.
                secilenSure = preferences.getInt("secilenSure", 1440);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "sure");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, secilenSure + "");
                MainActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                // geriSayim has already been cleared above whenever the service was playing, so
                // onFinish here runs only for a countdown still flagged as running.
                if (FragmentSounds.geriSayim) {
                    FragmentSounds.timer.onFinish();
                }
                FragmentSounds.geriSayimBaslat(secilenSure);
                // Rebinds all rows so the tapped one reaches the row_index branch below.
                notifyDataSetChanged();
            }
        });

        //todo eğer row_index bu position ise yani seçilen item bu ise
        if (row_index == position) {
            holder.imgSound.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            holder.imgSound.setPadding(pL, pT, pR, pB);
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);
            // Shown once per tap, so a later rebind does not show playing after a stop.
            row_index = -1;
        } else {
            holder.imgSound.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            holder.imgSound.setPadding(pL, pT, pR, pB);
        }

        //todo sharedprefencesde hangi ses seçilecse onu seçili olarak gelmesi için
        secilenSes = preferences.getString("secilenSes", "");
        // Compared by name, matching what the tap saved; a built-in tag saved by FavoriSesler is
        // not expected to match a recording name.
        if (mSoundsList.get(position).getSoundName().equals(secilenSes)) {
            holder.imgSound.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            holder.imgSound.setPadding(pL, pT, pR, pB);
        }
    }

    @Override
    public int getItemCount() {
        return mSoundsList.size();
    }

    //todo holderdat tanımlama
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSound;
        TextView txtSoundName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgSound = itemView.findViewById(R.id.imgSound);
            txtSoundName = itemView.findViewById(R.id.tvSoundName);
        }

        public void setData(KendiSesimModel current, int position) {
            imgSound.setImageResource(current.getImgSound());
            txtSoundName.setText(current.getSoundName());
        }
    }
}
