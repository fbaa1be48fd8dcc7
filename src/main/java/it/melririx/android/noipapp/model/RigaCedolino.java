/*
 * Extends RigaTabella with five string fields filled by RigaCedolinoJsonBuilder. Equality and
 * hashing combine the base fields with four of these, leaving out messaggio, so rows that differ
 * only in their message count as equal and share a hash. Because the base class compares exact
 * classes, a RigaCedolino never equals another kind of row.
 */
package it.melririx.android.noipapp.model;

public class RigaCedolino extends RigaTabella {

    private String partitaStipendiale;
    /**
     * Set by the builder from the dataProduzione text, unchanged.
     */
    private String annoMeseEmissione;
    /**
     * The part of descrRata before " -", or all of it when it has no dash, with its first letter
     * upper-cased.
     */
    private String annoMeseCompetenza;
    /**
     * Already formatted by AppUtil.double2String, so equality compares the formatted text, not the
     * number.
     */
    private String importoNetto;
    /**
     * The builder always stores "" here.
     */
    private String messaggio;

    @Override
    public String toString() {
        return "RigaCedolino [partitaStipendiale=" + partitaStipendiale + ", annoMeseEmissione=" + annoMeseEmissione
                + ", annoMeseCompetenza=" + annoMeseCompetenza + ", importoNetto=" + importoNetto + ", messaggio="
                + messaggio + ", getAmministrazione()=" + getAmministrazione() + ", isEmesso()=" + isEmesso()
                + ", getParametroReperimento()=" + getParametroReperimento() + ", getDimensione()=" + getDimensione()
                + ", getTipoEmissione()=" + getTipoEmissione() + "]";
    }

    /**
     * Compares the fields RigaTabella.equals reads, as hashCode mixes in its hash, then the four
     * cedolino fields, all of which must be non-null here or a NullPointerException follows;
     * messaggio takes no part.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        // This cast cannot fail, because super.equals has already returned false unless o has
        // exactly this class.
        RigaCedolino that = (RigaCedolino) o;

        if (!partitaStipendiale.equals(that.partitaStipendiale)) return false;
        if (!annoMeseEmissione.equals(that.annoMeseEmissione)) return false;
        if (!annoMeseCompetenza.equals(that.annoMeseCompetenza)) return false;
        return importoNetto.equals(that.importoNetto);

    }

    /**
     * Folds the four compared cedolino fields onto the base hash with the 31 multiplier, in the
     * same order equals checks them, so equal rows hash alike. A null in any of them, or in the
     * base fields, throws a NullPointerException.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + partitaStipendiale.hashCode();
        result = 31 * result + annoMeseEmissione.hashCode();
        result = 31 * result + annoMeseCompetenza.hashCode();
        result = 31 * result + importoNetto.hashCode();
        return result;
    }

    public String getPartitaStipendiale() {
        return partitaStipendiale;
    }

    public void setPartitaStipendiale(String partitaStipendiale) {
        this.partitaStipendiale = partitaStipendiale;
    }

    public String getAnnoMeseEmissione() {
        return annoMeseEmissione;
    }

    public void setAnnoMeseEmissione(String annoMeseEmissione) {
        this.annoMeseEmissione = annoMeseEmissione;
    }

    public String getAnnoMeseCompetenza() {
        return annoMeseCompetenza;
    }

    public void setAnnoMeseCompetenza(String annoMeseCompetenza) {
        this.annoMeseCompetenza = annoMeseCompetenza;
    }

    public String getImportoNetto() {
        return importoNetto;
    }

    public void setImportoNetto(String importoNetto) {
        this.importoNetto = importoNetto;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }
}
