/*
 * Mutable holder for a sound's name, tag string and int image value, each read and written through
 * its own getter and setter.
 */
package com.velneno.bebekuyutucu.model;

public class KendiSesimModel {
    /**
     * Package access lets code in the same package skip the accessors.
     */
    String soundName;
    String soundTag;
    int imgSound;

    public String getSoundTag() {
        return soundTag;
    }

    public void setSoundTag(String soundTag) {
        this.soundTag = soundTag;
    }

    public int getImgSound() {
        return imgSound;
    }

    public void setImgSound(int imgSound) {
        this.imgSound = imgSound;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }
}
