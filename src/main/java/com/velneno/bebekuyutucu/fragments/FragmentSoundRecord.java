/*
 * Records microphone audio to a fixed-name 3GP file and then asks the user to name it. One button
 * toggles startRecording. The first tap checks both permissions and starts a MediaRecorder writing
 * to pathSave. The second tap stops and frees the recorder and, if the file survived, opens a
 * bottom sheet whose save renames the file and moves to SoundRecords. The recording flag and the
 * recorder are shared state, and onDestroyView ends any recording still running.
 */
package com.velneno.bebekuyutucu.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velneno.bebekuyutucu.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;

public class FragmentSoundRecord extends Fragment {
    View v;
    ImageView imgRecord, imgRecords;
    private TextView tvtKaydiBaslat;
    MediaRecorder mediaRecorder;
    private Chronometer chronometer;
    /**
     * Matched in onRequestPermissionsResult to recognize the answer to requestPermission.
     */
    final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * True only between a successful start and the next stop; mediaRecorder is non-null exactly
     * while this holds.
     */
    private boolean recording = false;
    /**
     * Holds the full file path while recording. The rename sheet's save overwrites it with just
     * the directory, and the next start sets it back.
     */
    String pathSave = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sound_record, container, false);

        imgRecord = v.findViewById(R.id.imgRecord);
        imgRecords = v.findViewById(R.id.imgRecords);
        chronometer = v.findViewById(R.id.chronometer);
        tvtKaydiBaslat = v.findViewById(R.id.tvtKaydiBaslat);

        imgRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button starts and stops; startRecording branches on the recording flag.
                startRecording();
            }
        });

        imgRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundRecords soundRecords = new SoundRecords();
                // Adding the transaction to the back stack lets Back return to this recorder
                // screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, soundRecords, "soundRecords").addToBackStack(null).commit();
            }
        });
        return v;
    }

    private void startRecording() {
        if (recording) { //recording mode ise

            //stop recording
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Thrown when no audio was captured yet, as on a stop right after the start. The
                // file holds no recording, so it is removed and not offered for naming.
                new File(pathSave).delete();
            }
            // The recorder is released whether or not stop succeeded, and it is then nulled so a
            // fresh one is built on the next start.
            mediaRecorder.release();
            chronometer.stop();
            mediaRecorder = null;

            imgRecord.setImageResource(R.drawable.ic_start_record);
            recording = false;
            tvtKaydiBaslat.setText("Kaydı Başlat");
            // The file is missing only if the catch above deleted it, and then no naming sheet is
            // offered.
            if (new File(pathSave).exists()) {
                renameSound();
            }

        } else {
            // Both storage and audio permissions must be granted; otherwise a request is made and
            // nothing records.
            if (checkPermissonFromDevice()) {
                // Every recording uses the same fixed name, so an unnamed earlier recording is
                // overwritten. renameSound looks for exactly this name.
                pathSave = getActivity().getExternalFilesDir("/").getAbsolutePath() + "/" +
                        "benim_sesim_bebekUyutucu_2020_001" + ".3gp";
                setupMediaRecord();
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    chronometer.start();

                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    // Nothing is recording, for example because another app holds the
                    // microphone, so the recorder is freed and the screen stays ready to start.
                    mediaRecorder.release();
                    mediaRecorder = null;
                    return;
                }
                // The UI switches to stop mode only after start succeeded, since the catch returns
                // early.
                tvtKaydiBaslat.setText("Kaydı Durdur");
                recording = true;
                imgRecord.setImageResource(R.drawable.ic_tick);

            } else {
                // The result handler only shows a toast, so the user taps again to record once
                // access is granted.
                requestPermission();
            }
        }
    }

    /**
     * Leaving the screen while recording ends the recording, so the microphone is freed. The file
     * keeps the fixed name, and the records list shows it under that name.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When not recording, mediaRecorder is null, so the stop and release calls are skipped.
        if (recording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                new File(pathSave).delete();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            chronometer.stop();
            recording = false;
        }
    }

    private void setupMediaRecord() {
        // MediaRecorder needs this order: source, then format, then encoder and output file, all
        // before prepare and start.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(pathSave);
    }

    private void requestPermission() {
        // Both permissions are asked for in one dialog under the shared request code.
        requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,

        }, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                // Only the first result, the storage permission, chooses the toast; the next tap
                // on record rechecks both permissions.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), R.string.permissions_allowed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.need_to_permission, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    private boolean checkPermissonFromDevice() {
        int write_external_storage_result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int record_audio_result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

        // Recording proceeds only when both checks return PERMISSION_GRANTED.
        return (write_external_storage_result == PackageManager.PERMISSION_GRANTED) && (record_audio_result == PackageManager.PERMISSION_GRANTED);

    }

    private void renameSound() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);
        View renameView = LayoutInflater.from(getContext()).inflate(R.layout.layout_rename_sound_bs, v.findViewById(R.id.bottomSheetContainer));

        renameView.findViewById(R.id.btnIptal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the file under the fixed name, where the next recording will
                // overwrite it.
                bottomSheetDialog.dismiss();
            }
        });

        final EditText etSoundName = renameView.findViewById(R.id.etSoundName);

        renameView.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pathSave becomes the directory here, and from and to are then built inside it.
                pathSave = getActivity().getExternalFilesDir("/").getAbsolutePath();
                File from = new File(pathSave, "benim_sesim_bebekUyutucu_2020_001.3gp");
                // The typed text is used as given, plus the extension: typing "ninni" gives
                // ninni.3gp in the same directory.
                File to = new File(pathSave, etSoundName.getText().toString() + ".3gp");

                // A name that another recording has, or that is no usable file name, keeps the
                // sheet open, so no recording is overwritten and none keeps the fixed name.
                if (to.exists() || !from.renameTo(to)) {
                    return;
                }
                // The list screen opens only after the rename succeeded, so it shows the file
                // under its new name.
                SoundRecords soundRecords = new SoundRecords();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, soundRecords, "soundRecords").addToBackStack(null).commit();
                bottomSheetDialog.dismiss();
                Toast.makeText(getContext(), R.string.sound_recorded, Toast.LENGTH_SHORT).show();
            }
        });
        // The sheet shows the inflated rename layout, whose two buttons were wired above.
        bottomSheetDialog.setContentView(renameView);
        bottomSheetDialog.show();

    }
}
