/*
 * Lists saved recordings with name, duration and date, plays one on a tap, and offers rename and
 * delete from a long-press bottom sheet. A single MediaPlayer field and the playing flag link taps
 * and completion: a tap while playing stops and releases the old player before startPlaying
 * creates a new one, and completion releases it and resets the icons. A long press marks the
 * pressed row with a tick in the model and opens a sheet whose rename and delete actions change
 * both the .3gp file in the external files dir and the list. Closing the sheet in any way resets
 * every row's icon to play.
 */
package com.velneno.bebekuyutucu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.model.MySoundsModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MySoundsAdapter extends RecyclerView.Adapter<MySoundsAdapter.MyViewHolder> {

    LayoutInflater inflater;
    ArrayList<MySoundsModel> mSoundsList;
    Context context;
    /**
     * The player of the recording started last; playing is true only while that player has been
     * started and not yet released.
     */
    MediaPlayer mediaPlayer;
    /**
     * Scratch path, reset before each use to the external files dir or to a full file path.
     */
    String pathSave = "";
    boolean playing = false;

    //todo holdera veri göndermek için
    public MySoundsAdapter(Context context, ArrayList<MySoundsModel> mSoundsList) {
        inflater = LayoutInflater.from(context);
        this.mSoundsList = mSoundsList;
        this.context = context;
    }

    //todo holder çağırma
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sounds_line, parent, false);
        return new MyViewHolder(view);
    }

    //todo holdera veri atama
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.setData(mSoundsList.get(position), position);

        holder.imgSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current player is stopped and released before startPlaying overwrites the
                // field, so the old one is not left running.
                if (playing) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    startPlaying(position, holder);
                } else {
                    startPlaying(position, holder);
                }
            }
        });

        // Long press: mark the pressed row, rebind, then show an operations sheet whose close
        // handlers undo the marks.
        holder.lytSound.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The live adapter position picks the ticked row; every other row gets the
                // unselected icon, and setData shows these on the rebind below.
                for (int i = 0; i < mSoundsList.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        mSoundsList.get(i).setSoundImg(R.drawable.ic_tick);
                    } else {
                        mSoundsList.get(i).setSoundImg(R.drawable.ic_sound_unselected);
                    }
                }
                notifyDataSetChanged();

                // One dialog serves both sheets: the operations view first, then the rename view
                // swapped in with setContentView, so the cancel and dismiss handlers set below
                // apply to both.
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);

                View bsView = LayoutInflater.from(context).inflate(
                        R.layout.layout_sound_operate_bs, view.findViewById(R.id.bottomSheetContainer)
                );

                bsView.findViewById(R.id.imgRename).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rename form is built on demand and replaces the operations view
                        // inside the same dialog.
                        View renameView = LayoutInflater.from(context).inflate(
                                R.layout.layout_rename_sound_bs, view.findViewById(R.id.bottomSheetContainer)
                        );
                        final EditText soundName = renameView.findViewById(R.id.etSoundName);
                        soundName.setText(mSoundsList.get(position).getSoundName());

                        renameView.findViewById(R.id.btnIptal).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the dialog also triggers the dismiss handler, which
                                // resets the icons.
                                bottomSheetDialog.dismiss();
                            }
                        });

                        renameView.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both files sit in the external files dir and are named
                                // <name>.3gp, the same scheme startPlaying uses to find a
                                // recording.
                                pathSave = context.getExternalFilesDir("/").getAbsolutePath();
                                File sFile = new File(pathSave, mSoundsList.get(position).getSoundName() + ".3gp");
                                File newFile = new File(pathSave, soundName.getText().toString() + ".3gp");
                                // Another recording of that name is not overwritten, and a failed
                                // rename leaves the model, the list and the toast untouched.
                                if (!newFile.exists() && sFile.renameTo(newFile)) {
                                    Toast.makeText(context, mSoundsList.get(position).getSoundName() + " " + soundName.getText().toString() + " " + context.getString(R.string.has_ben_changed_as), Toast.LENGTH_LONG).show();
                                    // The model takes the new name only after the file has been
                                    // renamed, so the name still resolves to a file for playback.
                                    mSoundsList.get(position).setSoundName(soundName.getText().toString());
                                    notifyItemChanged(position);
                                }

                                // Dismisses whether or not the rename happened, which also resets
                                // the icons.
                                bottomSheetDialog.dismiss();
                            }
                        });
                        bottomSheetDialog.setContentView(renameView);
                        bottomSheetDialog.show();
                    }
                });

                bsView.findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pathSave = context.getExternalFilesDir("/").getAbsolutePath();
                        // The file is deleted before the row is removed, while position still
                        // refers to this recording.
                        File dFile = new File(pathSave, mSoundsList.get(position).getSoundName() + ".3gp");
                        Toast.makeText(context, mSoundsList.get(position).getSoundName() + " silindi", Toast.LENGTH_SHORT).show();
                        dFile.delete();
                        mSoundsList.remove(position);
                        // A full rebind rather than a single-item notice, so every row's listeners
                        // capture their new positions after the removal shifts them.
                        notifyDataSetChanged();
                        bottomSheetDialog.dismiss();
                    }
                });

                bottomSheetDialog.setContentView(bsView);
                bottomSheetDialog.show();

                // Cancelling (back or outside tap) puts every row back to the play icon and
                // rebinds.
                bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        for (int i = 0; i < mSoundsList.size(); i++) {
                            mSoundsList.get(i).setSoundImg(R.drawable.ic_play_button);
                        }
                        notifyDataSetChanged();
                    }
                });

                // Also runs after save, cancel or delete dismiss the dialog, so the icons are
                // reset on every close.
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        for (int i = 0; i < mSoundsList.size(); i++) {
                            mSoundsList.get(i).setSoundImg(R.drawable.ic_play_button);
                        }
                        notifyDataSetChanged();
                    }
                });

                // Returning true consumes the long press, so no click is delivered to the row as
                // well.
                return true;
            }
        });
    }

    //todo ses oynatmayı başlatır
    private void startPlaying(int position, MyViewHolder holder) {
        // A new player for each call; the caller has already released any previous one.
        mediaPlayer = new MediaPlayer();
        try {
            pathSave = context.getExternalFilesDir("/").getAbsolutePath() + "/" + mSoundsList.get(position).getSoundName() + ".3gp";
            mediaPlayer.setDataSource(pathSave);
            // prepare is synchronous, so start below runs only on a player that is ready.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays, so the player is freed and the next tap starts a new one.
            mediaPlayer.release();
            playing = false;
            return;
        }
        // Looping is not set, so the completion listener below fires when the recording ends.
        mediaPlayer.start();
        playing = true;
        holder.imgSound.setImageResource(R.drawable.ic_pause_button);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After a normal end isPlaying is false, so the else branch resets the icon, frees
                // the player and rebinds.
                if (mp.isPlaying()) {
                    holder.imgSound.setImageResource(R.drawable.ic_pause_button);
                    playing = true;
                } else {
                    holder.imgSound.setImageResource(R.drawable.ic_play_button);
                    mp.release();
                    playing = false;
                    // The rebind draws every icon from the model again, clearing any leftover
                    // pause icon.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSoundsList.size();
    }

    //todo holderdat tanımlama
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout lytSound;
        ImageView imgSound;
        TextView txtSoundName;
        TextView txtSoundDuration;
        TextView txtSoundDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lytSound = itemView.findViewById(R.id.lytSound);
            imgSound = itemView.findViewById(R.id.imgSound);
            txtSoundName = itemView.findViewById(R.id.txtSoundName);
            txtSoundDuration = itemView.findViewById(R.id.txtSoundDuration);
            txtSoundDate = itemView.findViewById(R.id.txtSoundDate);
        }

        public void setData(MySoundsModel current, int position) {
            // The icon comes from the model (play, or a long press's tick and unselected marks),
            // so the pause icon set in startPlaying disappears whenever the list is rebound.
            imgSound.setImageResource(current.getSoundImg());
            txtSoundName.setText(current.getSoundName());
            txtSoundDuration.setText(current.getSoundDuration());
            txtSoundDate.setText(current.getSoundDate());
        }
    }
}
