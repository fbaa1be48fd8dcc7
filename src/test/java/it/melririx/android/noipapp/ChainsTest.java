/*
 * Exercises the response-recognition chains directly. Each test links chain objects in order,
 * feeds them HTML or JSON text, and checks the status and payload of the ClientResponse. The page
 * chain tries, in turn, the personal-data form, the disclaimer, the password change, the
 * maintenance page and the codice fiscale change, and ends with StopChain, so text that no link
 * recognizes comes back as -1 with no content. The list tests check that CU and 730 rows come out
 * newest first and that text which is not a JSON list falls through to the next link.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.client.htmlparser.CambioPasswordChain;
import it.melririx.android.noipapp.client.htmlparser.DisclaimerChain;
import it.melririx.android.noipapp.client.htmlparser.HTMLChain;
import it.melririx.android.noipapp.client.htmlparser.Lista730Chain;
import it.melririx.android.noipapp.client.htmlparser.ListaCUDChain;
import it.melririx.android.noipapp.client.htmlparser.ModificaDatiPersonaliChain;
import it.melririx.android.noipapp.client.htmlparser.PaginaCortesiaChain;
import it.melririx.android.noipapp.client.htmlparser.StopChain;
import it.melririx.android.noipapp.client.htmlparser.VariazioneCodiceFiscaleChain;
import it.melririx.android.noipapp.model.DatiPersonali;
import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.model.RigaCud;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChainsTest {

    /**
     * Sets each link's successor to the element after it and returns the head. It needs at least
     * one link, because with none links[0] throws ArrayIndexOutOfBoundsException.
     */
    private static HTMLChain chain(HTMLChain... links) {
        for (int i = 0; i < links.length - 1; i++) {
            links[i].setNextChain(links[i + 1]);
        }
        return links[0];
    }

    /**
     * Ends with StopChain, so a page that no link matches yields -1 instead of calling elaborate
     * on a missing successor.
     */
    private static final HTMLChain PAGES = chain(new ModificaDatiPersonaliChain(), new DisclaimerChain(),
            new CambioPasswordChain(), new PaginaCortesiaChain(), new VariazioneCodiceFiscaleChain(), new StopChain());

    @Test
    public void eachPageKindReachesItsStatus() {
        ClientResponse dati = PAGES.elaborate("<form name='modificaDatiPersonali'><input name='nome' value='Mario'>"
                + "<input name='cognome' value='Rossi'><input name='email' value='m@r.it'>"
                + "<input name='telefono' value='333'></form>");
        assertEquals(0, dati.getStatus());
        DatiPersonali persona = (DatiPersonali) dati.getResponse();
        assertEquals("Rossi", persona.getCognome());
        assertEquals("333", persona.getTelefono());

        assertEquals(1, PAGES.elaborate("<form name='accettaDisclaimer'></form>").getStatus());
        assertEquals(-2, PAGES.elaborate("<form name='cambioPassword'></form>").getStatus());
        assertEquals(-3, PAGES.elaborate("<div id='paginaCortesia'>Manutenzione</div>").getStatus());
        // Every other link in this chain has a different status, so 2 can only come from
        // VariazioneCodiceFiscaleChain matching this form.
        assertEquals(2, PAGES.elaborate("<form name='handleFilter'></form>").getStatus());
        // A page with none of the selectors passes through all five page links to StopChain.
        ClientResponse unknown = PAGES.elaborate("<html><body>Accesso</body></html>");
        assertEquals(-1, unknown.getStatus());
        assertNull(unknown.getResponse());
    }

    /**
     * Builds one JSON hit with nested testata fields. A null id leaves the _id key out entirely,
     * which the test uses for a row that is not issued.
     */
    private static String riga(String id, String anno) {
        return "{\"_index\":\"i\"," + (id == null ? "" : "\"_id\":\"" + id + "\",") + "\"_source\":{\"document\":"
                + "{\"testata\":{\"descrRata\":\"" + anno + "\",\"anagrafica\":{\"matricola\":{\"iscrizione\":\"1\"}},"
                + "\"enteApp\":{\"desEnte\":\"E\"}}}}}";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsComeFromJsonNewestFirstAndOtherTextFallsThrough() {
        // Rows arrive as 2019, 2021, 2020, and after sorting the CU list reads 2021, 2020, 2019.
        // Index 0 is therefore the row without _id, and index 1 is the 2020 row.
        String json = "{\"hits\":{\"hits\":[" + riga("CUD00001234562019", "2019") + ","
                + riga(null, "2021") + "," + riga("CUD00001234562020", "2020") + "]}}";
        HTMLChain cu = chain(new ListaCUDChain(), new StopChain());
        List<RigaCud> righe = (List<RigaCud>) cu.elaborate(json).getResponse();
        assertEquals("2021", righe.get(0).getAnnoReddito());
        assertEquals("2019", righe.get(2).getAnnoReddito());
        // a row without _id is not issued
        assertFalse(righe.get(0).isEmesso());
        assertTrue(righe.get(1).isEmesso());

        // The same JSON through Lista730Chain also comes out newest first, which puts 2020 at
        // index 1. Non-JSON text then falls to CambioPasswordChain and, failing that, to
        // StopChain.
        HTMLChain c730 = chain(new Lista730Chain(), new CambioPasswordChain(), new StopChain());
        List<Riga730> righe730 = (List<Riga730>) c730.elaborate(json).getResponse();
        assertEquals("2020", righe730.get(1).getAnnoReddito());
        assertEquals(-2, c730.elaborate("<form name='cambioPassword'></form>").getStatus());
        // StopChain builds its response without content, so the payload is null.
        assertNull(c730.elaborate("<html>401</html>").getResponse());
    }

    /**
     * Fills every field with the same values, so two rows differ only by administration.
     */
    private static RigaCedolino cedolino(String amministrazione) {
        RigaCedolino riga = new RigaCedolino();
        riga.setAmministrazione(amministrazione);
        riga.setParametroReperimento("");
        riga.setDimensione("");
        riga.setPartitaStipendiale("12345678");
        riga.setAnnoMeseEmissione("2020-11-20");
        riga.setAnnoMeseCompetenza("Novembre 2020");
        riga.setImportoNetto("1.834,56");
        return riga;
    }

    @Test
    public void payslipsOfTwoAdministrationsAreNotEqual() {
        RigaCedolino scuola = cedolino("MINISTERO DELL'ISTRUZIONE");
        RigaCedolino comune = cedolino("COMUNE DI TORINO");
        // Both hashCode and equals must take the administration into account for these two rows to
        // differ.
        assertNotEquals(scuola.hashCode(), comune.hashCode());
        assertNotEquals(scuola, comune);
    }
}
