/*
 * Immutable holder filled once in the constructor. The caller supplies the date already formatted,
 * and the type keeps the raw string read from the type column.
 */
package com.velneno.bebekuyutucu.model;

/**
 * One stored message as NotificationAdapter shows it; every field is already text.
 */
public class NotificationsModel {

    private final String notifText;
    private final String notifDate;
    private final String notifType;

    public NotificationsModel(String notifText, String notifDate, String notifType) {
        this.notifText = notifText;
        this.notifDate = notifDate;
        this.notifType = notifType;
    }

    public String getNotifText() {
        return notifText;
    }

    public String getNotifDate() {
        return notifDate;
    }

    public String getNotifType() {
        return notifType;
    }
}
