/*
 * Maps one JSON hit into a RigaCedolino. The _id gives the issued flag and download URL, and
 * _source gives the emission type and production date. The document's totali and testata give the
 * net amount, partitaStipendiale, entity and competence month. Every nested object under document
 * must be present, or a NullPointerException stops the build.
 */
package it.melririx.android.noipapp.model.builder;

import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.utility.AppUtil;

import org.json.JSONObject;

public class RigaCedolinoJsonBuilder implements Builder {

    @Override
    public RigaCedolino buildRiga(JSONObject riga) throws RuntimeException {
        if (riga == null) {
            throw new RuntimeException("Nessuna riga da elaborare");
        }
        RigaCedolino rigaC = new RigaCedolino();
        rigaC.setEmesso(false);
        rigaC.setDimensione("");
        rigaC.setParametroReperimento("");
        final String _id = riga.optString("_id", null);
        if (_id != null) {
            rigaC.setEmesso(true);
            rigaC.setParametroReperimento(
                    "https://noipa.mef.gov.it/PE_CedolinoREST/cedolini/"
                            + _id + "/download/" + riga.optString("_index") + "/");
        }
        final JSONObject _source = riga.optJSONObject("_source");
        if (_source != null) {
            // Set first so that the dash branch below can append to it.
            rigaC.setTipoEmissione(_source.optString("descTipologiaEmissione"));
            rigaC.setAnnoMeseEmissione(_source.optString("dataProduzione"));
            final JSONObject document = _source.optJSONObject("document");
            if (document != null) {
                final JSONObject totali = document.optJSONObject("totali");
                // optDouble yields NaN when the key is absent; that NaN is what gets formatted.
                rigaC.setImportoNetto(AppUtil.double2String(totali.optDouble("totaleNettoNumber")));
                final JSONObject testata = document.optJSONObject("testata");
                final JSONObject anagrafica = testata.optJSONObject("anagrafica");
                // Reads testata.anagrafica.matricola.iscrizione; each level must exist.
                rigaC.setPartitaStipendiale(anagrafica.optJSONObject("matricola").optString("iscrizione"));
                final JSONObject enteApp = testata.optJSONObject("enteApp");
                rigaC.setAmministrazione(enteApp.optString("desEnte"));
                final int dashIndex;
                String descrRata = testata.optString("descrRata");
                // Upper-cases the first character. An empty descrRata makes substring(0, 1) throw
                // StringIndexOutOfBoundsException.
                descrRata = descrRata.substring(0, 1).toUpperCase() + descrRata.substring(1);
                // Any dash selects this branch, but the split looks for " -". For "march 2021 -
                // extra", competenza becomes "March 2021" and tipoEmissione gains " - extra". A
                // dash without a space before it gives index -1, and substring then throws.
                if (descrRata.contains("-")) {
                    dashIndex = descrRata.indexOf(" -");
                    rigaC.setAnnoMeseCompetenza(descrRata.substring(0, dashIndex));
                    rigaC.setTipoEmissione(rigaC.getTipoEmissione() + descrRata.substring(dashIndex));
                } else {
                    rigaC.setAnnoMeseCompetenza(descrRata);
                }
                document.optJSONObject("messaggi");
                // The message is always left empty.
                rigaC.setMessaggio("");
            }
        }

        return rigaC;
    }

}
