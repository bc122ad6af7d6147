/*
 * Shows a list of built-in sounds as round icons and, on a tap, starts the chosen sound through
 * NotificationService and restarts the FragmentSounds countdown. A tap saves the sound tag under
 * "secilenSes" in the "bebekUyutucu" preferences, logs the chosen duration to Firebase Analytics
 * and calls notifyDataSetChanged. The rebind that follows is where the sound is sent: the row
 * whose position equals row_index starts the service and sets the FragmentSounds playing UI. Every
 * later bind highlights whichever row's tag matches the saved "secilenSes", so the selection
 * survives scrolling and new adapter instances.
 */
package com.velneno.bebekuyutucu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.ArrayList;

public class FavoriSesler extends RecyclerView.Adapter<FavoriSesler.MyViewHolder> {

    LayoutInflater inflater;
    ArrayList<KendiSesimModel> mSoundsList;
    Context context;
    /**
     * Both handles open the same "bebekUyutucu" file that KendiSeslerim writes, so the keys
     * "secilenSes" and "kendiSesimSecildi" are shared between the two lists.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Index of the row last tapped in this adapter instance, until that row's bind has sent its
     * sound. -1 means no tap is waiting, so highlighting falls back to the saved preference.
     */
    private int row_index = -1;
    private String secilenSes;
    private int secilenSure;
    private Intent intent;
    /**
     * Padding of the icon view, overwritten on every bind and read back on the same bind.
     */
    private int pL, pT, pR, pB;

    //todo holdera veri göndermek için
    public FavoriSesler(Context context, ArrayList<KendiSesimModel> mSoundsList) {
        inflater = LayoutInflater.from(context);
        this.mSoundsList = mSoundsList;
        this.context = context;
        preferences = context.getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("bebekUyutucu", Context.MODE_PRIVATE).edit();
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
        // Padding is read before any background change and put back after each
        // setBackgroundResource, so a background drawable's own padding does not replace the
        // view's.
        pL = holder.imgSound.getPaddingLeft();
        pT = holder.imgSound.getPaddingTop();
        pR = holder.imgSound.getPaddingRight();
        pB = holder.imgSound.getPaddingBottom();
        // A new Intent per bind; only the row matching row_index gives it an action and sends it.
        intent = new Intent(context, NotificationService.class);
        //todo listeye tıklanınca daireyi seçmek için
        holder.imgSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only records which row and what to play; the sound itself is sent from
                // onBindViewHolder once notifyDataSetChanged below rebinds this row.
                row_index = position;
                editor.putString("secilenSes", mSoundsList.get(position).getSoundTag());
                // false marks the saved value as a built-in sound tag, as opposed to the recording
                // name KendiSeslerim saves with true.
                editor.putBoolean("kendiSesimSecildi", false);
                editor.apply();

                // 1440 is used when no duration has been saved yet; the same value is logged as
                // ITEM_NAME and passed to the countdown.
                secilenSure = preferences.getInt("secilenSure", 1440);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "sure");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, secilenSure + "");
                MainActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                // A running countdown is finished first, so the call below starts a fresh one from
                // secilenSure instead of running alongside it.
                if (FragmentSounds.geriSayim) {
                    FragmentSounds.timer.onFinish();
                }
                FragmentSounds.geriSayimBaslat(secilenSure);
                // Rebinds every row. For example, tapping row 2 sets row_index to 2, so only row 2
                // takes the branch below, sends its tag to the service and then resets row_index.
                notifyDataSetChanged();
            }
        });
        //todo eğer row_index bu position ise yani seçilen item bu ise
        if (row_index == position) {
            holder.imgSound.setBackgroundResource(R.drawable.sounds_bg_day_selected);
            holder.imgSound.setPadding(pL, pT, pR, pB);
            // The sound tag is used as the Intent action, which is how the service is told which
            // sound to play.
            intent.setAction(mSoundsList.get(position).getSoundTag());
            context.startService(intent);
            FragmentSounds.imgStart.setImageResource(R.drawable.ic_pause);
            FragmentSounds.imgBaby.startAnimation(FragmentSounds.pendulum);
            FragmentSounds.imgClouds.startAnimation(FragmentSounds.slideClouds);
            FragmentSounds.imgClouds2.setVisibility(View.VISIBLE);
            FragmentSounds.imgClouds2.startAnimation(FragmentSounds.slideClouds2);
            editor.putString("secilenSes", mSoundsList.get(position).getSoundTag());
            editor.putBoolean("kendiSesimSecildi", false);
            editor.apply();
            // Sent once per tap, so a later rebind does not start the sound again.
            row_index = -1;
        } else {
            holder.imgSound.setBackgroundResource(R.drawable.sounds_bg_day_unselected);
            holder.imgSound.setPadding(pL, pT, pR, pB);
        }

        //todo sharedprefencesde hangi ses seçilecse onu seçili olarak gelmesi için
        secilenSes = preferences.getString("secilenSes", "");
        if (mSoundsList.get(position).getSoundTag().equals(secilenSes)) {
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
