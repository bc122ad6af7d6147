/*
 * Robolectric tests that drive the recording screen, the recordings list and the own-sounds page
 * through the running activity, with permissions granted or withheld through the application
 * shadow. Helpers find a list row by its shown name, read a row's icon resource, and register a
 * fake duration for a file, because Robolectric's metadata retriever only answers for data sources
 * it has been given. TroubledRecorder makes MediaRecorder's prepare or stop fail according to two
 * static flags. The tests set those flags and then clear them, since static fields outlive a
 * single test.
 */
package com.velneno.bebekuyutucu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velneno.bebekuyutucu.adapter.KendiSeslerim;
import com.velneno.bebekuyutucu.fragments.FragmentSoundRecord;
import com.velneno.bebekuyutucu.fragments.SoundRecords;
import com.velneno.bebekuyutucu.service.NotificationService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordingTest extends AppTest {

    /**
     * Name of the recorder's working file. The tests pass it to recording() and then check that
     * this file is gone after a save or a failed stop.
     */
    private static final String RECORDER_FILE = "benim_sesim_bebekUyutucu_2020_001";

    /** Its metadata says the file lasts this many milliseconds. */
    private File lasting(File file, String millis) {
        // The key has to match the data source that is later looked up, so it is built from the
        // file's absolute path parsed as a Uri. A value of "75000" reads back as 75 seconds.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(file.getAbsolutePath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return file;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of the recordings list that shows this name. */
    private View row(String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Only the RecyclerView's attached children are searched, so a row that is not laid out
        // counts as missing. The first row whose name matches is the one returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txtSoundName).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private int icon(View row) {
        // Maps the drawable back to a resource id so the tests can compare it with R.drawable
        // constants.
        return resId(((ImageView) row.findViewById(R.id.imgSound)).getDrawable());
    }

    @Test
    public void recordingIsStoppedNamedAndListed() throws Exception {
        // Granting both permissions up front makes the record button start recording at once. The
        // permission test below covers the path where the app has to ask.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        navigate(R.id.nav_record);
        click(R.id.imgRecord);
        assertEquals("Kaydı Durdur", text(activity.getWindow().getDecorView(), R.id.tvtKaydiBaslat));

        // Both files are fixed before the second click: the working file, which saving must
        // remove, and the file under the chosen name. The second one gets 75000 ms of metadata, so
        // the list shows 01:15 (75 s = 1 min 15 s).
        File recorded = recording(RECORDER_FILE);
        File named = lasting(recordingFile("ninni"), "75000");
        click(R.id.imgRecord);
        assertEquals("Kaydı Başlat", text(activity.getWindow().getDecorView(), R.id.tvtKaydiBaslat));
        // The second click stops recording and opens the naming sheet. Saving under ninni leaves
        // the named file and removes the working file.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etSoundName)).setText("ninni");
        sheet.findViewById(R.id.btnSave).performClick();
        idle();

        assertTrue(named.exists());
        assertFalse(recorded.exists());
        assertTrue(screen() instanceof SoundRecords);
        assertEquals(app.getString(R.string.sound_recorded), ShadowToast.getTextOfLatestToast());
        assertEquals("01:15", text(row("ninni"), R.id.txtSoundDuration));
    }

    /** A microphone that another app holds, so prepare fails, or that gave no audio yet, so stop fails. */
    @Implements(MediaRecorder.class)
    public static class TroubledRecorder extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instance itself. Each test that sets a
         * flag sets it back to false.
         */
        static boolean busy, silent;

        @Implementation
        protected void prepare() {
            if (busy) {
                // MediaRecorder.prepare declares IOException, but this override declares no
                // checked exception. raise() throws the checked exception anyway, so the caller
                // sees a real IOException.
                TroubledRecorder.<RuntimeException>raise(new IOException("busy"));
            }
            super.prepare();
        }

        @Implementation
        protected void stop() {
            if (silent) {
                throw new RuntimeException("stop failed");
            }
            super.stop();
        }

        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void raise(Throwable e) throws E {
            throw (E) e;
        }
    }

    @Test
    @Config(shadows = TroubledRecorder.class)
    public void recorderFailuresLeaveTheButtonReadyAndNoBrokenFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        navigate(R.id.nav_record);
        // First failure: prepare throws, so after the click the label must still show its start
        // text.
        TroubledRecorder.busy = true;
        click(R.id.imgRecord);
        assertEquals("Kaydı Başlat", text(activity.getWindow().getDecorView(), R.id.tvtKaydiBaslat));

        TroubledRecorder.busy = false;
        // Second failure: recording starts, but stop throws on the next click. Afterwards the
        // working file must be gone and no naming sheet may open.
        TroubledRecorder.silent = true;
        click(R.id.imgRecord);
        File empty = recording(RECORDER_FILE);
        click(R.id.imgRecord);
        TroubledRecorder.silent = false;
        assertEquals("Kaydı Başlat", text(activity.getWindow().getDecorView(), R.id.tvtKaydiBaslat));
        assertFalse(empty.exists());
        assertNull("no sheet to name a file that is gone", ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingWhileRecordingEndsTheRecordingAndFreesTheMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        navigate(R.id.nav_record);
        click(R.id.imgRecord);
        // The recorder is read by reflection from the screen's field before leaving, so the same
        // object can be checked once the screen is gone.
        MediaRecorder recorder = ReflectionHelpers.getField(screen(), "mediaRecorder");
        // Opening the list mid-recording leaves the recording screen. The recorder must be
        // released, not only stopped, for the microphone to be free.
        click(R.id.imgRecords);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        // Going back and recording again must show the recording text, which proves a new recorder
        // can start after the release.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click(R.id.imgRecord);
        assertEquals("Kaydı Durdur", text(activity.getWindow().getDecorView(), R.id.tvtKaydiBaslat));
    }

    @Test
    public void recordingWithoutPermissionsAsksForThemAndTellsTheAnswer() {
        start();
        navigate(R.id.nav_record);
        click(R.id.imgRecord);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are requested together, storage first. The label keeps its start text
        // while the answer is pending.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                request.requestedPermissions);
        assertEquals("Kaydı Başlat", text(activity.getWindow().getDecorView(), R.id.tvtKaydiBaslat));

        // The request code and permission names are handed back with both permissions denied, and
        // the app must answer with the permission toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.need_to_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingsListPlaysRenamesDeletesAndGoesBack() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created during the test is collected, so index 0 is the player started
        // by the first play click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File ninni = lasting(recording("ninni"), "75000");
        lasting(recording("uyku"), "3000");
        // Saved with an empty name.
        lasting(recording(""), "1000");
        start();
        navigate(R.id.nav_record);
        click(R.id.imgRecords);
        assertTrue(screen() instanceof SoundRecords);
        // Durations follow the same minutes:seconds pattern: 3000 ms gives 00:03 and 1000 ms gives
        // 00:01.
        assertEquals("00:03", text(row("uyku"), R.id.txtSoundDuration));
        assertEquals("00:01", text(row(""), R.id.txtSoundDuration));
        // The date column is the device's short date format applied to the file's last-modified
        // time.
        assertEquals(android.text.format.DateFormat.getDateFormat(app).format(new java.util.Date(ninni.lastModified())),
                text(row("ninni"), R.id.txtSoundDate));

        row("ninni").findViewById(R.id.imgSound).performClick();
        assertEquals(R.drawable.ic_pause_button, icon(row("ninni")));
        assertEquals(DataSource.toDataSource(ninni.getAbsolutePath()), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());

        // A long press selects the row: it gets the tick, the other rows get the unselected icon,
        // and the action sheet opens.
        row("ninni").performLongClick();
        idle();
        assertEquals(R.drawable.ic_tick, icon(row("ninni")));
        assertEquals(R.drawable.ic_sound_unselected, icon(row("uyku")));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.imgRename).performClick();
        // The rename field starts with the current name. Saving kuzu must rename the file on disk
        // and put the row back on the play icon.
        assertEquals("ninni", ((EditText) sheet.findViewById(R.id.etSoundName)).getText().toString());
        ((EditText) sheet.findViewById(R.id.etSoundName)).setText("kuzu");
        sheet.findViewById(R.id.btnSave).performClick();
        idle();
        File kuzu = recordingFile("kuzu");
        assertTrue(kuzu.exists());
        assertFalse(ninni.exists());
        assertEquals(R.drawable.ic_play_button, icon(row("kuzu")));

        row("kuzu").performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgDelete).performClick();
        idle();
        assertFalse(kuzu.exists());
        // Three recordings were listed and renaming kept that count. Deleting kuzu leaves uyku and
        // the empty-named one, so 3 - 1 = 2.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        click(R.id.imgBack);
        assertTrue(screen() instanceof FragmentSoundRecord);
    }

    @Test
    public void noRecordingsShowsTheInfoTextOnTheListAndThePage() {
        start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(6);
        idle();
        TextView info = activity.findViewById(R.id.txtInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(app.getString(R.string.not_recorded_yet), info.getText().toString());

        navigate(R.id.nav_record);
        click(R.id.imgRecords);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtInfo).getVisibility());
        // On the list screen the info text takes the list's place: the RecyclerView is gone, not
        // merely empty.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void mySoundsPagePlaysARecordingInTheAppAndStopsTheService() throws Exception {
        File ninni = recording("ninni");
        start();
        // A built-in sound is started and its service start delivered first, so a running service
        // exists for the own recording to stop.
        click(R.id.imgBird);
        deliver();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(6);
        idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Position 0 holds the single recording made above.
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ninni", text(item, R.id.tvSoundName));

        item.findViewById(R.id.imgSound).performClick();
        // KendiSeslerim keeps its player and play flag in static fields, which are read here
        // straight from the class.
        assertTrue(KendiSeslerim.play);
        assertTrue(KendiSeslerim.mp.isPlaying());
        assertEquals(DataSource.toDataSource(ninni.getAbsolutePath()), shadowOf(KendiSeslerim.mp).getDataSource());
        assertEquals("ninni", prefs().getString("secilenSes", ""));
        assertTrue(prefs().getBoolean("kendiSesimSecildi", false));

        // Playing inside the app queues an ACTION_STOP start for the service, and delivering it
        // must clear the service's play flag.
        assertEquals(NotificationService.ACTION_STOP, shadowOf(app).peekNextStartedService().getAction());
        deliver();
        assertFalse(NotificationService.play);
    }
}
