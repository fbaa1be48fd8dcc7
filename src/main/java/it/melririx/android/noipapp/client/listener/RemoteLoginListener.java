/*
 * Reports a login's outcome through one callback per case; success may carry an Intent and failure
 * an error string.
 */
package it.melririx.android.noipapp.client.listener;

import android.content.Intent;

public interface RemoteLoginListener {

    @Deprecated
    void loginEseguito();

    void loginEseguito(Intent intent);

    @Deprecated
    void loginFallito();

    void loginFallito(String syserror);
    void disclaimer();
    void cancellaOperazione();
    void cambioCodiceFiscale();

    void  cambioPassword();
}
