package it.melririx.android.noipapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import it.melririx.android.noipapp.C730Adapter;
import it.melririx.android.noipapp.NoiPALoginActivity;
import it.melririx.android.noipapp.R;
import it.melririx.android.noipapp.client.listener.RemoteElencoListener;
import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.model.RigaTabella;
import it.melririx.android.noipapp.task.Elenco730Task;
import it.melririx.android.noipapp.utility.LoggingUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.List;

/**
 * List of 730 documents. Results of Elenco730Task come back through the RemoteElencoListener
 * callbacks below, and each one sets which of the four panels is visible.
 */
public class C730ListFragment extends BaseListFragment implements RemoteElencoListener {
    private static final String TAG = LoggingUtil.makeLogTag(C730ListFragment.class);

    private Elenco730Task mElenco730Task;
    private List<Riga730> c730;

    @Override
    protected String getMessaggioDocumentoNonDisponibile() {
        return getString(R.string.c730_non_disponibile);
    }

    @Override
    protected String getMessaggioRichiestaDocumento() {
        return getString(R.string.c730_in_richiesta);
    }

    @Override
    protected String getMessaggioDocumentoNonScaricato() {
        return getString(R.string.c730_non_scaricato);
    }

    @Override
    protected List<? extends RigaTabella> getListaDocumenti() {
        return c730;
    }

    @Override
    protected String getDocumentiProgressText() {
        return getString(R.string.c730_progress);
    }

    @Override
    protected String getDocumentiNonPresentiText() {
        return getString(R.string.c730_non_presenti);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoggingUtil.LOGD(TAG, "onActivityCreated()");
        Activity activity = getActivity();
        // controlliamo che l'activity non stia terminando
        if (!activity.isFinishing()) {
            // caricamento della lista dei 730
            mElenco730Task = new Elenco730Task(this);
            // The list task is started with the stored auth cookie before the session check, so it
            // runs even when the login screen is launched below.
            mElenco730Task.execute(PreferenceUtil
                    .getAuthCookiePref(activity));
            // verificare se la sessione è valida e in caso lanciare il login
            if (!PreferenceUtil.isSessionValid(activity)) {
                Intent loginIntent = new Intent(activity, NoiPALoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                // Finishing the activity after starting login leaves only the login screen for the
                // user.
                activity.finish();
            }
            // new AdMob Ad
            AdRequest adRequest = getNewAdRequest();
            // A single AdRequest serves both the banner and the interstitial.
            getAdView().loadAd(adRequest);
            // new Interstitial Ad (cache)
            getInterstitialAd().loadAd(adRequest);
        }
    }

    // azioni alla fine della task di recupero della lista dei 730
    @Override
    public void elencoEseguito(List<? extends RigaTabella> elenco) {
        // pulizia
        mElenco730Task = null;
        // settaggio della lista
        c730 = (List<Riga730>) elenco;

        // Adapter
        C730Adapter c730Adapter = new C730Adapter(getActivity(),
                R.layout.list_item_730, c730);
        // applichiamo l'adpter alla listView
        getListView().setAdapter(c730Adapter);
        // rimozione dell'elemento di caricamento e presenza degli elementi nella
        // lista
        getProgressView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.GONE);
        // Only this callback shows the list panel. Row clicks, which index c730 by position, can
        // therefore happen only after c730 and the adapter hold the same list.
        getListaView().setVisibility(View.VISIBLE);
    }

    // azioni se la lista è vuota
    @Override
    public void elencoVuoto() {
        // pulizia
        mElenco730Task = null;
        // c730 is null while the list panel is hidden, so no click can index into it.
        c730 = null;
        // visualizzazione messaggio "documenti non presenti"
        getProgressView().setVisibility(View.GONE);
        getListaView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.VISIBLE);
    }

    @Override
    public void elencoFallito() {
        // pulizia
        mElenco730Task = null;
        c730 = null;
        // visualizzazione messaggio "errore"
        getProgressView().setVisibility(View.GONE);
        getListaView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.VISIBLE);
    }

    // azioni se la task viene cancellata
    /**
     * Azioni se l'operazione in background viene cancellata
     */
    @Override
    public void cancellaOperazione() {
        // A cancelled load shows the "none present" panel rather than the error panel, and c730
        // keeps its previous value.
        mElenco730Task = null;
        // visualizzazione messaggio "documenti non presenti"
        getProgressView().setVisibility(View.GONE);
        getListaView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.VISIBLE);
    }
}
