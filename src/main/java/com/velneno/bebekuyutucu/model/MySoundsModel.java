/*
 * Mutable holder for a sound's name, duration, date and int image value, each set and read through
 * its own accessor with no checks.
 */
package com.velneno.bebekuyutucu.model;

public class MySoundsModel {

    private String soundName;
    /**
     * Duration and date are plain strings with no enforced format; unset fields stay null and the
     * image stays zero.
     */
    private String soundDuration;
    private String soundDate;
    private int soundImg;

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundDuration() {
        return soundDuration;
    }

    public void setSoundDuration(String soundDuration) {
        this.soundDuration = soundDuration;
    }

    public String getSoundDate() {
        return soundDate;
    }

    public void setSoundDate(String soundDate) {
        this.soundDate = soundDate;
    }

    public int getSoundImg() {
        return soundImg;
    }

    public void setSoundImg(int soundImg) {
        this.soundImg = soundImg;
    }
}
