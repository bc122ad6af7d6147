/*
 * Binds each NotificationsModel to a row of notifications_line, showing its text, date and type in
 * three TextViews.
 */
package com.velneno.bebekuyutucu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.model.NotificationsModel;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    LayoutInflater inflater;
    /**
     * Holds the list passed in, so changes to it show after a notify call.
     */
    ArrayList<NotificationsModel> mNotificationsList;

    //todo holdera veri göndermek için
    public NotificationAdapter(Context context, ArrayList<NotificationsModel> list) {
        inflater = LayoutInflater.from(context);
        this.mNotificationsList = list;
    }

    //todo holder çağırma
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, which RecyclerView does itself.
        View view = inflater.inflate(R.layout.notifications_line, parent, false);
        return new MyViewHolder(view);
    }

    //todo holdera veri atama
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(mNotificationsList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return mNotificationsList.size();
    }

    //todo holderdat tanımlama
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotification;
        TextView txtDate;
        TextView txtBildirimTuru;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The three TextViews are looked up once per holder and reused on each rebind.
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtBildirimTuru = itemView.findViewById(R.id.txtBildirimTuru);
        }

        /**
         * Each field is set on every bind, so a recycled row never keeps text from an earlier
         * notification.
         */
        public void setData(NotificationsModel current, int position) {
            txtNotification.setText(current.getNotifText());
            txtDate.setText(current.getNotifDate());
            txtBildirimTuru.setText(current.getNotifType());
        }
    }
}
