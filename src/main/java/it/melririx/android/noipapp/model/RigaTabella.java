/*
 * Base row shared by the 730, cedolino and CU lists. The builders fill it from a JSON hit.
 * Equality and hashing use amministrazione, emesso, parametroReperimento and dimensione, but not
 * tipoEmissione, and they require exact class equality.
 */
package it.melririx.android.noipapp.model;

public class RigaTabella {

    private String amministrazione;
    /**
     * True only when the JSON hit had an _id, which is also when parametroReperimento holds a
     * download URL.
     */
    private boolean emesso;
    /**
     * Download URL built from _id and _index, or "" when there is no _id.
     */
    private String parametroReperimento;
    /**
     * Each builder shown sets this to "".
     */
    private String dimensione;
    private String tipoEmissione;

    @Override
    public String toString() {
        return "RigaTabella [amministrazione=" + amministrazione + ", emesso=" + emesso + ", parametroReperimento="
                + parametroReperimento + ", dimensione=" + dimensione + ", tipoEmissione=" + tipoEmissione + "]";
    }

    /**
     * amministrazione, parametroReperimento and dimensione must be non-null here. The builders set
     * the last two to "" up front, but set amministrazione only when a document is present.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a base row never equals a subclass row, even when the shared
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;

        RigaTabella that = (RigaTabella) o;

        if (emesso != that.emesso) return false;
        if (!amministrazione.equals(that.amministrazione)) return false;
        if (!parametroReperimento.equals(that.parametroReperimento)) return false;
        return dimensione.equals(that.dimensione);

    }

    /**
     * Standard 31-multiplier fold over the same four fields equals compares, with emesso counted
     * as 1 or 0, so rows that are equal hash equal.
     */
    @Override
    public int hashCode() {
        int result = amministrazione.hashCode();
        result = 31 * result + (emesso ? 1 : 0);
        result = 31 * result + parametroReperimento.hashCode();
        result = 31 * result + dimensione.hashCode();
        return result;
    }

    public String getAmministrazione() {
        return amministrazione;
    }

    public void setAmministrazione(String amministrazione) {
        this.amministrazione = amministrazione;
    }

    public boolean isEmesso() {
        return emesso;
    }

    public void setEmesso(boolean emesso) {
        this.emesso = emesso;
    }

    public String getParametroReperimento() {
        return parametroReperimento;
    }

    public void setParametroReperimento(String parametroReperimento) {
        this.parametroReperimento = parametroReperimento;
    }

    public String getDimensione() {
        return dimensione;
    }

    public void setDimensione(String dimensione) {
        this.dimensione = dimensione;
    }

    public String getTipoEmissione() {
        return tipoEmissione;
    }

    public void setTipoEmissione(String tipoEmissione) {
        this.tipoEmissione = tipoEmissione;
    }
}
