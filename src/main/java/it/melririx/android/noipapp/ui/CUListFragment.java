package it.melririx.android.noipapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import it.melririx.android.noipapp.CudAdapter;
import it.melririx.android.noipapp.NoiPALoginActivity;
import it.melririx.android.noipapp.R;
import it.melririx.android.noipapp.client.listener.RemoteElencoListener;
import it.melririx.android.noipapp.model.RigaCud;
import it.melririx.android.noipapp.model.RigaTabella;
import it.melririx.android.noipapp.task.ElencoCudTask;
import it.melririx.android.noipapp.utility.LoggingUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.List;

/**
 * List of CUD documents. Results of ElencoCudTask arrive through the RemoteElencoListener
 * callbacks below, which set the visible panel.
 */
public class CUListFragment extends BaseListFragment implements RemoteElencoListener {
    private static final String TAG = LoggingUtil.makeLogTag(CUListFragment.class);

    private ElencoCudTask mElencoCudTask;
    private List<RigaCud> cud;

    @Override
    protected String getMessaggioDocumentoNonDisponibile() {
        return getString(R.string.cud_non_disponibile);
    }

    @Override
    protected String getMessaggioRichiestaDocumento() {
        return getString(R.string.cud_in_richiesta);
    }

    @Override
    protected String getMessaggioDocumentoNonScaricato() {
        return getString(R.string.cud_non_scaricato);
    }

    @Override
    protected List<? extends RigaTabella> getListaDocumenti() {
        return cud;
    }

    @Override
    protected String getDocumentiProgressText() {
        return getString(R.string.cud_progress);
    }

    @Override
    protected String getDocumentiNonPresentiText() {
        return getString(R.string.cud_non_presenti);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoggingUtil.LOGD(TAG, "onActivityCreated()");
        Activity activity = getActivity();
        // controlliamo che l'activity non stia terminando
        if (!activity.isFinishing()) {
            // caricamento della lista dei CUD
            mElencoCudTask = new ElencoCudTask(this);
            // The task starts with the stored auth cookie before the session check, so it runs
            // even if login is launched below.
            mElencoCudTask.execute(PreferenceUtil
                    .getAuthCookiePref(activity));
            // verificare se la sessione è valida e in caso lanciare il login
            if (!PreferenceUtil.isSessionValid(activity)) {
                Intent loginIntent = new Intent(activity, NoiPALoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                // After login is started, this activity is finished so only the login screen
                // remains.
                activity.finish();
            }
            // new AdMob Ad
            AdRequest adRequest = getNewAdRequest();
            // The same AdRequest is used for the banner and the interstitial.
            getAdView().loadAd(adRequest);
            // new Interstitial Ad (cache)
            getInterstitialAd().loadAd(adRequest);
        }
    }

    // azioni alla fine della task di recupero della lista dei Cud
    @Override
    public void elencoEseguito(List<? extends RigaTabella> elenco) {
        // pulizia
        mElencoCudTask = null;
        // settaggio della lista
        cud = (List<RigaCud>) elenco;

        // Adapter
        CudAdapter cudAdapter = new CudAdapter(getActivity(),
                R.layout.list_item_cud, cud);
        // applichiamo l'adpter alla listView
        getListView().setAdapter(cudAdapter);
        // rimozione dell'elemento di caricamento e presenza degli elementi nella
        // lista
        getProgressView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.GONE);
        // The list panel becomes visible only here, once cud and the adapter share one list. The
        // click handler indexes cud by the clicked position.
        getListaView().setVisibility(View.VISIBLE);
    }

    // azioni se la lista è vuota
    @Override
    public void elencoVuoto() {
        // pulizia
        mElencoCudTask = null;
        // With cud null, the list panel stays hidden, so no click reaches the list.
        cud = null;
        // visualizzazione messaggio "documenti non presenti"
        getProgressView().setVisibility(View.GONE);
        getListaView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.VISIBLE);
    }

    @Override
    public void elencoFallito() {
        // pulizia
        mElencoCudTask = null;
        cud = null;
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
        // Cancellation shows the "none present" panel, not the error panel, and leaves cud as it
        // was.
        mElencoCudTask = null;
        // visualizzazione messaggio "documenti non presenti"
        getProgressView().setVisibility(View.GONE);
        getListaView().setVisibility(View.GONE);
        getErroreView().setVisibility(View.GONE);
        getNonPresentiView().setVisibility(View.VISIBLE);
    }
}
