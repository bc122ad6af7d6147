/*
 * Seeds the notifications table through DatabaseHelper before the app starts, then opens the
 * notifications screen and checks the list and the read marking. The first test expects the newer
 * row on top even though it was inserted second. The second test expects the empty branch with the
 * no_notifications text.
 */
package com.velneno.bebekuyutucu;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.helper.DatabaseHelper;

import org.junit.Test;

public class NotificationsTest extends AppTest {

    @Test
    public void storedMessagesAreListedNewestFirstThenMarkedRead() {
        DatabaseHelper db = new DatabaseHelper(app);
        // The older message goes in first, so only sorting by time, not insertion order, can put
        // the newer one on top. The last argument is what the type field later shows.
        db.mesajEkle("Eski mesaj", 1_600_000_000_000L, 0, 1);
        db.mesajEkle("Yeni mesaj", 1_700_000_000_000L, 0, 2);
        start();
        navigate(R.id.nav_notifications);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Yeni mesaj", ((TextView) first.findViewById(R.id.txtNotification)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.txtBildirimTuru)).getText().toString());
        // The date is compared through the same device date format the screen uses, so the check
        // holds in any locale.
        assertEquals(android.text.format.DateFormat.getDateFormat(app).format(new java.util.Date(1_700_000_000_000L)),
                ((TextView) first.findViewById(R.id.txtDate)).getText().toString());

        // After the screen has run messageUpdate, no row with status 0 remains.
        try (Cursor unread = db.getReadableDatabase().rawQuery("select * from notifications where status = 0", null)) {
            assertEquals(0, unread.getCount());
        }
    }

    @Test
    public void noMessagesShowsTheInfoText() {
        start();
        navigate(R.id.nav_notifications);
        TextView info = activity.findViewById(R.id.txtInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(app.getString(R.string.no_notifications), info.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
    }
}
