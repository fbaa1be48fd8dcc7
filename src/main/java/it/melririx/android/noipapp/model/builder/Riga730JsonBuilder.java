/*
 * Maps one JSON hit into a Riga730. It starts from unissued defaults, turns an _id into a download
 * URL, then reads the entity name and year from _source.document.testata.
 */
package it.melririx.android.noipapp.model.builder;

import it.melririx.android.noipapp.model.Riga730;

import org.json.JSONObject;

public class Riga730JsonBuilder implements Builder {

    @Override
    public Riga730 buildRiga(JSONObject riga) throws RuntimeException {
        if (riga == null) {
            throw new RuntimeException("Nessuna riga da elaborare");
        }
        // These defaults hold when the hit has no _id: the row is unissued and has empty URL and
        // size.
        Riga730 rigaC = new Riga730();
        rigaC.setEmesso(false);
        rigaC.setDimensione("");
        rigaC.setParametroReperimento("");
        // The null default tells an absent _id apart from one that is present.
        final String _id = riga.optString("_id", null);
        if (_id != null) {
            rigaC.setEmesso(true);
            // For example, _id "a1" and _index "x" give .../730/a1/download/x/. A missing _index
            // leaves "" between the slashes.
            rigaC.setParametroReperimento(
                    "https://noipa.mef.gov.it/PE_CedolinoREST/730/"
                            + _id + "/download/" + riga.optString("_index") + "/");
        }
        final JSONObject _source = riga.optJSONObject("_source");
        if (_source != null) {
            rigaC.setTipoEmissione(_source.optString("descTipologiaEmissione"));
            final JSONObject document = _source.optJSONObject("document");
            if (document != null) {
                final JSONObject testata = document.optJSONObject("testata");
                // testata must be present inside document, otherwise this call throws a
                // NullPointerException.
                final JSONObject enteApp = testata.optJSONObject("enteApp");
                rigaC.setAmministrazione(enteApp.optString("desEnte"));
                final String descrRata = testata.optString("descrRata");
                // Stored raw, so Riga730.compareTo works only if descrRata is a bare year number.
                rigaC.setAnnoReddito(descrRata);
            }
        }

        return rigaC;
    }

}
