/*
 * Reports the outcome of a list request through one callback per case: the built rows, an empty
 * result, cancellation or failure.
 */
package it.melririx.android.noipapp.client.listener;

import it.melririx.android.noipapp.model.RigaTabella;

import java.util.List;

public interface RemoteElencoListener {

    void elencoEseguito(List<? extends RigaTabella> elenco);
    void cancellaOperazione();
    void elencoVuoto();
    void elencoFallito();
}
