/*
 * Maps one JSON hit into a RigaCud in the same way as the other builders. The _id gives the issued
 * flag and a /cu/ download URL, and _source gives the emission type and production date. The
 * document's testata gives partitaStipendiale, the entity and the raw year text.
 */
package it.melririx.android.noipapp.model.builder;

import it.melririx.android.noipapp.model.RigaCud;

import org.json.JSONObject;

public class RigaCuJsonBuilder implements Builder {

    @Override
    public RigaCud buildRiga(JSONObject riga) throws RuntimeException {
        if (riga == null) {
            throw new RuntimeException("Nessuna riga da elaborare");
        }
        RigaCud rigaC = new RigaCud();
        rigaC.setEmesso(false);
        rigaC.setDimensione("");
        rigaC.setParametroReperimento("");
        // An absent _id yields null and keeps the unissued defaults set just above.
        final String _id = riga.optString("_id", null);
        if (_id != null) {
            rigaC.setEmesso(true);
            rigaC.setParametroReperimento(
                    "https://noipa.mef.gov.it/PE_CedolinoREST/cu/"
                            + _id + "/download/" + riga.optString("_index") + "/");
        }
        final JSONObject _source = riga.optJSONObject("_source");
        if (_source != null) {
            rigaC.setTipoEmissione(_source.optString("descTipologiaEmissione"));
            rigaC.setAnnoMeseEmissione(_source.optString("dataProduzione"));
            final JSONObject document = _source.optJSONObject("document");
            if (document != null) {
                final JSONObject testata = document.optJSONObject("testata");
                final JSONObject anagrafica = testata.optJSONObject("anagrafica");
                // anagrafica and its matricola must both be present, otherwise a
                // NullPointerException is thrown.
                rigaC.setPartitaStipendiale(anagrafica.optJSONObject("matricola").optString("iscrizione"));
                final JSONObject enteApp = testata.optJSONObject("enteApp");
                rigaC.setAmministrazione(enteApp.optString("desEnte"));
                final String descrRata = testata.optString("descrRata");
                // Kept uncapitalized and unsplit, unlike the cedolino builder; RigaCud.compareTo
                // needs it to parse as an int.
                rigaC.setAnnoReddito(descrRata);
            }
        }

        return rigaC;
    }

}
