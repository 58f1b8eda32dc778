package com.lanvatia.commlib.signclock.model;

/**
 * The picture picked for the sign-in card.
 */
public class SignChangePhotoEvent {
    public String photopath;

    public SignChangePhotoEvent(String photopath) {
        this.photopath = photopath;
    }
}
