/*
 * Single callback signalling that a logout went through.
 */
package it.melririx.android.noipapp.client.listener;

public interface RemoteLogoutListener {

    void logoutEseguito();

}
