/*
 * Holds the four profile values read from the portal's personal-data form: name, surname, email
 * and phone. The constructor sets them once and they are only read afterwards.
 * ModificaDatiPersonaliChain passes an empty string for any input that is missing from the form.
 */
package it.melririx.android.noipapp.model;

/**
 * Dati anagrafici dell'utente letti dalla pagina di modifica dati personali del portale.
 */
public class DatiPersonali {

    private String nome;
    private String cognome;
    private String mail;
    private String telefono;

    public DatiPersonali(String nome, String cognome, String mail, String telefono) {
        this.nome = nome;
        this.cognome = cognome;
        this.mail = mail;
        this.telefono = telefono;
    }

    @Override
    public String toString() {
        return "DatiPersonali [nome=" + nome + ", cognome=" + cognome + ", mail=" + mail + ", telefono=" + telefono + "]";
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getMail() {
        return mail;
    }

    public String getTelefono() {
        return telefono;
    }
}
