/*
 * Builds the message list once per view creation. It reads the rows from getNotReadedMessages into
 * NotificationsModel items, turning each stored time into a date string with the device's date
 * format. It then runs messageUpdate and closes the database before any view is touched. An empty
 * result hides the list and shows the no-notifications text instead.
 */
package com.velneno.bebekuyutucu.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.adapter.NotificationAdapter;
import com.velneno.bebekuyutucu.helper.DatabaseHelper;
import com.velneno.bebekuyutucu.model.NotificationsModel;

import java.util.ArrayList;

/**
 * The stored messages, newest first; once shown they are marked read.
 */
public class FragmentNotifications extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The favourites layout holds the same recyclerview and txtInfo.
        View v = inflater.inflate(R.layout.fragment_favori_sesler, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerview);
        TextView txtInfo = v.findViewById(R.id.txtInfo);

        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // The device's own date format is used, and each row's time column is read as epoch
        // milliseconds.
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getContext());
        ArrayList<NotificationsModel> mDataList = new ArrayList<>();
        Cursor cursor = databaseHelper.getNotReadedMessages();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow looks each column up by name, so a missing text, time or type
            // column throws instead of reading the wrong field.
            mDataList.add(new NotificationsModel(
                    cursor.getString(cursor.getColumnIndexOrThrow("text")),
                    df.format(new java.util.Date(cursor.getLong(cursor.getColumnIndexOrThrow("time")))),
                    cursor.getString(cursor.getColumnIndexOrThrow("type"))));
        }
        cursor.close();
        // Runs only after the cursor has been read and closed, so the rows shown are the ones
        // fetched before the update; the next visit gets whatever the update leaves.
        databaseHelper.messageUpdate();
        databaseHelper.close();

        if (mDataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(R.string.no_notifications);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtInfo.setVisibility(View.GONE);
            // Layout manager and adapter are set only when there is data; the empty branch leaves
            // the list without either.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new NotificationAdapter(getContext(), mDataList));
        }
        return v;
    }
}
