/*
 * A RigaTabella row that adds identifying, year, information-link and emission-month strings, and
 * sorts rows from newest to oldest income year. It does not override equals or hashCode. Two
 * RigaCud rows therefore match whenever their base fields match, whatever their year or
 * partitaStipendiale.
 */
package it.melririx.android.noipapp.model;

public class RigaCud extends RigaTabella implements Comparable {

    /**
     * Taken by RigaCuJsonBuilder from the iscrizione value under the anagrafica matricola.
     */
    private String partitaStipendiale;
    /**
     * Raw descrRata text from the builder; compareTo needs it to be a plain integer.
     */
    private String annoReddito;
    private String linkInformativa;
    private String dimensioneInformativa;
    /**
     * Set by the builder from the dataProduzione text, unchanged.
     */
    private String annoMeseEmissione;

    @Override
    public String toString() {
        return "RigaCud [partitaStipendiale=" + partitaStipendiale + ", annoReddito=" + annoReddito
                + ", linkInformativa=" + linkInformativa + ", dimensioneInformativa=" + dimensioneInformativa
                + ", annoMeseEmissione=" + annoMeseEmissione + ", getAmministrazione()=" + getAmministrazione()
                + ", isEmesso()=" + isEmesso() + ", getParametroReperimento()=" + getParametroReperimento()
                + ", getDimensione()=" + getDimensione() + ", getTipoEmissione()=" + getTipoEmissione() + "]";
    }

    /**
     * Uses the same descending rule as Riga730: other year minus this year, so this 2019 against
     * other 2022 gives 3 and this row sorts later. A non-numeric year throws
     * NumberFormatException, and any non-RigaCud argument yields -1.
     */
    @Override
    public int compareTo(Object other) {
        if (other instanceof RigaCud) {
            int otherAnnoReddito =  Integer.parseInt(((RigaCud)other).getAnnoReddito());
            int thisAnnoReddito =  Integer.parseInt(this.getAnnoReddito());
            return otherAnnoReddito - thisAnnoReddito;
        }
        return -1;
    }

    public String getPartitaStipendiale() {
        return partitaStipendiale;
    }

    public void setPartitaStipendiale(String partitaStipendiale) {
        this.partitaStipendiale = partitaStipendiale;
    }

    public String getAnnoReddito() {
        return annoReddito;
    }

    public void setAnnoReddito(String annoReddito) {
        this.annoReddito = annoReddito;
    }

    public String getLinkInformativa() {
        return linkInformativa;
    }

    public void setLinkInformativa(String linkInformativa) {
        this.linkInformativa = linkInformativa;
    }

    public String getDimensioneInformativa() {
        return dimensioneInformativa;
    }

    public void setDimensioneInformativa(String dimensioneInformativa) {
        this.dimensioneInformativa = dimensioneInformativa;
    }

    public String getAnnoMeseEmissione() {
        return annoMeseEmissione;
    }

    public void setAnnoMeseEmissione(String annoMeseEmissione) {
        this.annoMeseEmissione = annoMeseEmissione;
    }
}
