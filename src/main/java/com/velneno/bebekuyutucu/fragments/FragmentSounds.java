/*
 * Runs the main sound screen: a pager of seven sound-list tabs, a play/pause button, a day/night
 * switch, and bottom sheets for media volume and a sleep timer. Play works one of two ways: a
 * saved recording plays through the static MediaPlayer of the recordings adapter, or a built-in
 * sound starts by sending its key as the intent action to NotificationService. The chosen sound,
 * duration and recording flag are read again from the "bebekUyutucu" preferences on each click
 * rather than cached. The views, animations and CountDownTimer are static so that geriSayimBaslat
 * and the timer's onFinish can reset the screen. onCreateView must have run first, since it sets
 * the context and views that they use.
 */
package com.velneno.bebekuyutucu.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.adapter.TabAdapter;
import com.velneno.bebekuyutucu.service.NotificationService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rd.PageIndicatorView;

import java.io.IOException;

public class FragmentSounds extends Fragment {

    /**
     * Root view inflated in onCreateView and returned from it.
     */
    private View v;
    private ViewPager viewPager;
    /**
     * These are static so the static countdown callbacks can reach them; each onCreateView points
     * them at the newest screen's views.
     */
    public static ImageView imgBaby,imgMode, imgClouds, imgClouds2, imgStart;
    public static Animation pendulum, slideClouds, slideClouds2;
    /**
     * The tv fields are only assigned once the timer sheet has been opened.
     */
    public static TextView txtTimer, tv5dk, tv10dk, tv15dk, tv30dk, tv60dk, tvSuresiz, txtNightMode;
    /**
     * Key of the chosen built-in sound, or the base file name of a recording when
     * kendiSesimSecildi is set; empty if nothing was saved.
     */
    private String secilenSes;
    /**
     * Duration in minutes; 1440 (a full day) stands for the indefinite choice.
     */
    private int secilenSure;
    private TabAdapter adapter;
    private SmartTabLayout tabLayout;
    private PageIndicatorView pageIndicatorView;
    /**
     * Stays null until geriSayimBaslat first runs.
     */
    public static CountDownTimer timer;
    /**
     * Set to true on each tick and cleared in onFinish, so it marks a countdown in progress.
     */
    public static boolean geriSayim;
    private Intent intent;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean kendiSesimSecildi=false;
    private LinearLayout lytSoundLevel, lytTimer;
    /**
     * Used by onTick, which is static and has no fragment to ask for strings.
     */
    public static Context context;
    /**
     * -1 means no page has been saved yet.
     */
    private int selectedPage = -1;
    private LinearLayout lytContent;
    public static boolean nightMode=false;
    ConstraintLayout lytMainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sounds, container, false);

        context = getContext();

        viewPager = v.findViewById(R.id.viewPager);
        tabLayout = v.findViewById(R.id.tabLayout);
        pageIndicatorView = v.findViewById(R.id.pageIndicatorView);
        imgStart = v.findViewById(R.id.imgStart);
        intent = new Intent(getContext(), NotificationService.class);
        preferences = getActivity().getSharedPreferences("bebekUyutucu",Context.MODE_PRIVATE);
        // Edits the same preference file that preferences reads.
        editor = getActivity().getSharedPreferences("bebekUyutucu",Context.MODE_PRIVATE).edit();
        secilenSes = preferences.getString("secilenSes","");
        selectedPage = preferences.getInt("selectedPage", -1);

        imgBaby = v.findViewById(R.id.imgBaby);
        imgClouds = v.findViewById(R.id.imgClouds);
        imgClouds2 = v.findViewById(R.id.imgClouds2);
        pendulum = AnimationUtils.loadAnimation(getContext(),R.anim.pendulum);
        slideClouds = AnimationUtils.loadAnimation(getContext(),R.anim.slide_clouds);
        slideClouds2 = AnimationUtils.loadAnimation(getContext(),R.anim.slide_clouds2);
        txtTimer = v.findViewById(R.id.txtTimer);
        imgMode = v.findViewById(R.id.imgMode);
        lytMainActivity = v.findViewById(R.id.lytMainActivity);

        lytContent = v.findViewById(R.id.lytContent);

        // Defaults to 1440, so the label shows the indefinite text until a duration is chosen.
        secilenSure = preferences.getInt("secilenSure",1440);
        nightMode = preferences.getBoolean("nightMode",false);

        txtNightMode = v.findViewById(R.id.txtNightMode);

        // The label names the mode a tap switches to, not the current one.
        if (nightMode){
            txtNightMode.setText(R.string.day_mode);
        }else {
            txtNightMode.setText(R.string.night_mode);
        }

        imgMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read from preferences, not from the static field, so the toggle always flips the
                // last stored state.
                nightMode = preferences.getBoolean("nightMode",false);


                if (nightMode){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    editor.putBoolean("nightMode",false);
                    editor.apply();
                }else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    editor.putBoolean("nightMode",true);
                    editor.apply();
                }



            }
        });

        // Only 5, 10, 15, 30 and 60 have their own labels; 1440 and any other value show the
        // indefinite text.
        if(secilenSure==5){
            txtTimer.setText(getString(R.string.min5));
        }else if(secilenSure==10){
            txtTimer.setText(getString(R.string.min10));
        }else if(secilenSure==15){
            txtTimer.setText(getString(R.string.min15));
        }else if(secilenSure==30){
            txtTimer.setText(getString(R.string.min30));
        }else if(secilenSure==60){
            txtTimer.setText(getString(R.string.min1saat));
        }else {
            txtTimer.setText(getString(R.string.indefinite));
        }

        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read fresh so choices made in the tabs or the timer sheet since the screen
                // opened take effect.
                secilenSes = preferences.getString("secilenSes","");
                secilenSure = preferences.getInt("secilenSure",1440);
                kendiSesimSecildi = preferences.getBoolean("kendiSesimSecildi", false);

                // A recording plays inside the app; every other sound is handed to the service.
                if(kendiSesimSecildi){

                    // play is the shared flag for whether a recording is playing, so this branch
                    // stops it.
                    if (com.velneno.bebekuyutucu.adapter.KendiSeslerim.play){

                        com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.stop();
                        com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.release();
                        imgStart.setImageResource(R.drawable.ic_play);
                        imgBaby.clearAnimation();
                        imgClouds.clearAnimation();
                        imgClouds2.clearAnimation();
                        imgClouds2.setVisibility(View.GONE);
                        com.velneno.bebekuyutucu.adapter.KendiSeslerim.play=false;
                        // play is already false, so onFinish skips its player block and only
                        // cancels the countdown, shows the finish text and clears geriSayim.
                        timer.onFinish();
                    }else {

                        // Recordings are stored as <name>.3gp in the app's external files folder,
                        // which matches how the recordings tab strips ".3gp" to build the names.
                        String path = getContext().getExternalFilesDir("/").getAbsolutePath()+"/"+secilenSes+".3gp";
                        try {
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp = new MediaPlayer();
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.setDataSource(path);
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.prepare();
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.start();
                            // The recording loops until it is stopped here or by the countdown's
                            // onFinish.
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.setLooping(true);
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.play=true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Nothing plays, so the player is freed and the screen stays stopped.
                            com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.release();
                            return;
                        }

                        imgStart.setImageResource(R.drawable.ic_pause);
                        imgBaby.startAnimation(pendulum);
                        imgClouds.startAnimation(slideClouds);
                        imgClouds2.setVisibility(View.VISIBLE);
                        imgClouds2.startAnimation(slideClouds2);
                        // The countdown is what stops the recording when the chosen time runs out.
                        geriSayimBaslat(secilenSure);
                    }

                }else if (isMyServiceRunning(NotificationService.class)){
                    // The service is told to stop through its ACTION_STOP action.
                    intent.setAction(NotificationService.ACTION_STOP);
                    getActivity().startService(intent);
                    imgStart.setImageResource(R.drawable.ic_play);
                    imgBaby.clearAnimation();
                    imgClouds.clearAnimation();
                    imgClouds2.clearAnimation();
                    imgClouds2.setVisibility(View.GONE);
                    // The service has already been told to stop; onFinish only resets the
                    // countdown state and the label.
                    timer.onFinish();
                }
                else {
                    // The sound key itself is the action, so the service learns which sound to
                    // play from it.
                    intent.setAction(secilenSes);
                    getActivity().startService(intent);
                    imgStart.setImageResource(R.drawable.ic_pause);
                    imgBaby.startAnimation(pendulum);
                    imgClouds.startAnimation(slideClouds);
                    imgClouds2.setVisibility(View.VISIBLE);
                    imgClouds2.startAnimation(slideClouds2);
                    geriSayimBaslat(secilenSure);
                }
            }
        });

        // Restores the button and animations when the screen is rebuilt; only service playback is
        // checked here, not a playing recording.
        if(isMyServiceRunning(NotificationService.class)){
            imgStart.setImageResource(R.drawable.ic_pause);
            imgBaby.startAnimation(pendulum);
            imgClouds.startAnimation(slideClouds);
            imgClouds2.setVisibility(View.VISIBLE);
            imgClouds2.startAnimation(slideClouds2);
        }else{
            imgStart.setImageResource(R.drawable.ic_play);
            imgBaby.clearAnimation();
            imgClouds.clearAnimation();
            imgClouds2.clearAnimation();
            imgClouds2.setVisibility(View.GONE);
        }

        // The order of these calls sets the tab indexes 0 to 6, which the saved page refers to.
        adapter = new TabAdapter(getChildFragmentManager());
        adapter.addFragment(new FavoriSesler(), getString(R.string.favorites));
        adapter.addFragment(new EvAletleri(), getString(R.string.ev_aletleri));
        adapter.addFragment(new Ninniler(), getString(R.string.lullabies));
        adapter.addFragment(new DogaSesleri(), getString(R.string.nature_sounds));
        adapter.addFragment(new MuzikKutusu(), getString(R.string.music_box));
        adapter.addFragment(new DigerSesler(), getString(R.string.other_sounds));
        adapter.addFragment(new KendiSeslerim(), getString(R.string.my_sounds));

        pageIndicatorView.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the tab so the next onCreateView reopens it.
                editor.putInt("selectedPage",position);
                editor.apply();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (selectedPage != -1){
            viewPager.setCurrentItem(selectedPage);
        }else {
            // With no saved page, index 3 opens the fourth tab added, DogaSesleri.
            viewPager.setCurrentItem(3);
        }

        lytSoundLevel = v.findViewById(R.id.lytSoundLevel);
        lytTimer = v.findViewById(R.id.lytTimer);

        lytSoundLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);

                View bottomShetView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_sound_level_bs,
                                view.findViewById(R.id.bottomSheetContainer));

                SeekBar seekBar = bottomShetView.findViewById(R.id.seekBar);
                final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // The seek bar position is used directly as the STREAM_MUSIC volume index.
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Flag 0 changes the volume without showing the system volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(),0);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                bottomShetView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });

                bottomSheetDialog.setContentView(bottomShetView);

                bottomSheetDialog.show();

            }
        });

        lytTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);

                View bottomShetView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_timer_bs,
                                v.findViewById(R.id.bottomSheetContainer));

                // Each option's tag holds its duration in minutes as text, which listener reads.
                tv5dk = bottomShetView.findViewById(R.id.tv5dk);
                tv10dk = bottomShetView.findViewById(R.id.tv10dk);
                tv15dk = bottomShetView.findViewById(R.id.tv15dk);
                tv30dk = bottomShetView.findViewById(R.id.tv30dk);
                tv60dk = bottomShetView.findViewById(R.id.tv60dk);
                tvSuresiz = bottomShetView.findViewById(R.id.tvSuresiz);

                tv5dk.setOnClickListener(listener(bottomSheetDialog));
                tv10dk.setOnClickListener(listener(bottomSheetDialog));
                tv15dk.setOnClickListener(listener(bottomSheetDialog));
                tv30dk.setOnClickListener(listener(bottomSheetDialog));
                tv60dk.setOnClickListener(listener(bottomSheetDialog));
                tvSuresiz.setOnClickListener(listener(bottomSheetDialog));


                bottomShetView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });

                bottomSheetDialog.setContentView(bottomShetView);
                BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) bottomShetView.getParent());
                // A peek height taller than the content opens the sheet at its full height instead
                // of partly collapsed.
                mBehavior.setPeekHeight(10000);

                bottomSheetDialog.show();

            }
        });

        return v;
    }

    /**
     * Builds the handler shared by all six timer options. It reads the minutes from the tapped
     * view's tag, for example "15", saves that as secilenSure and sets it as the intent action,
     * then restarts the countdown if something is playing and updates the label.
     */
    private View.OnClickListener listener(final BottomSheetDialog bottomSheetDialog) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(v.getTag().toString());
                editor.putInt("secilenSure",Integer.parseInt(v.getTag().toString()));
                editor.apply();

                // Stops the old countdown so two timers never update the label together.
                if (geriSayim){
                    timer.cancel();
                }

                kendiSesimSecildi = preferences.getBoolean("kendiSesimSecildi",false);

                // While the service is playing, or a recording is selected, the new duration is
                // sent to the service and a fresh countdown starts; otherwise only the choice and
                // the label change.
                if (isMyServiceRunning(NotificationService.class)){
                    getActivity().startService(intent);
                    geriSayimBaslat(Integer.parseInt(v.getTag().toString()));
                }else if(kendiSesimSecildi){
                    getActivity().startService(intent);
                    geriSayimBaslat(Integer.parseInt(v.getTag().toString()));
                }

                // "1440" shows the fixed indefinite text; any other tag shows "<minutes> dk", for
                // example "30 dk".
                if (v.getTag().toString().equals("1440")){
                    txtTimer.setText("Süresiz");
                }else {
                    txtTimer.setText(v.getTag().toString()+" dk");
                }

                bottomSheetDialog.dismiss();

            }
        };


    }

    /**
     * Compares class names against the system's list of running services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a countdown of sure minutes that ticks once a second. 15 gives 900000 ms, and 1440
     * gives 86400000 ms, which still fits in an int.
     */
    public static void geriSayimBaslat(final int sure){

        timer = new CountDownTimer(sure*60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For the indefinite choice the label stays fixed instead of counting down a full
                // day.
                if (sure==1440){
                    txtTimer.setText("Süresiz");
                }else {
                    // Splits the remaining time into minutes and seconds: 125000 ms gives
                    // 125000/1000/60 = 2 and 125000/1000%60 = 5.
                    txtTimer.setText(millisUntilFinished/1000/60+context.getString(R.string.min)+millisUntilFinished/1000%60+context.getString(R.string.sec));
                }
                geriSayim=true;
            }

            @Override
            public void onFinish() {

                // Only a playing recording is stopped here; service playback is not touched by
                // onFinish.
                if (com.velneno.bebekuyutucu.adapter.KendiSeslerim.play){
                    com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.stop();
                    com.velneno.bebekuyutucu.adapter.KendiSeslerim.mp.release();
                    com.velneno.bebekuyutucu.adapter.KendiSeslerim.play=false;
                    imgStart.setImageResource(R.drawable.ic_play);
                    imgBaby.clearAnimation();
                    imgClouds.clearAnimation();
                    imgClouds2.clearAnimation();
                    imgClouds2.setVisibility(View.GONE);
                }

                // Needed because onFinish is also called directly by the stop buttons while the
                // countdown is still ticking.
                timer.cancel();
                txtTimer.setText(R.string.finish);
                geriSayim=false;

            }
        }.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because timer is only assigned once a countdown has started. A playing
        // recording keeps its countdown, because only the countdown's onFinish stops it; the
        // static views it updates are those of the newest screen.
        if (geriSayim && !com.velneno.bebekuyutucu.adapter.KendiSeslerim.play){
            timer.cancel();
        }
    }

}
