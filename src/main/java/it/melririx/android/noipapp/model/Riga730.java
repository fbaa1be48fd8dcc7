/*
 * A RigaTabella row that adds an income year, kept as a string, and sorts rows by that year from
 * newest to oldest.
 */
package it.melririx.android.noipapp.model;

public class Riga730 extends RigaTabella implements Comparable {

    private String annoReddito;

    @Override
    public String toString() {
        return "Riga730 [annoReddito=" + annoReddito + ", getAmministrazione()=" + getAmministrazione() + ", isEmesso()="
                + isEmesso() + ", getParametroReperimento()=" + getParametroReperimento() + ", getDimensione()="
                + getDimensione() + "]";
    }

    /**
     * Subtracts this year from the other's, so this 2020 against other 2021 gives 1 and this row
     * sorts after. Both years must parse as int or a NumberFormatException is thrown, and any
     * non-Riga730 argument yields -1.
     */
    @Override
    public int compareTo(Object other) {
        if (other instanceof Riga730) {
            int otherAnnoReddito =  Integer.parseInt(((Riga730)other).getAnnoReddito());
            int thisAnnoReddito =  Integer.parseInt(this.getAnnoReddito());
            return otherAnnoReddito - thisAnnoReddito;
        }
        return -1;
    }

    public String getAnnoReddito() {
        return annoReddito;
    }

    public void setAnnoReddito(String annoReddito) {
        this.annoReddito = annoReddito;
    }
}
