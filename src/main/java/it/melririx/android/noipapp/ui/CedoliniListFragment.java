package it.melririx.android.noipapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import it.melririx.android.noipapp.CedolinoAdapter;
import it.melririx.android.noipapp.NoiPALoginActivity;
import it.melririx.android.noipapp.R;
import it.melririx.android.noipapp.client.listener.RemoteElencoListener;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.model.RigaTabella;
import it.melririx.android.noipapp.task.ElencoCedoliniTask;
import it.melririx.android.noipapp.utility.LoggingUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.List;

/**
 * List of payslips (cedolini). ElencoCedoliniTask reports through the RemoteElencoListener
 * callbacks below, which choose the visible panel.
 */
public class CedoliniListFragment extends BaseListFragment implements
		RemoteElencoListener {
	private static final String TAG = LoggingUtil
			.makeLogTag(CedoliniListFragment.class);

	private ElencoCedoliniTask mElencoCedoliniTask;
	private List<RigaCedolino> cedolini;

	@Override
	protected String getMessaggioDocumentoNonDisponibile() {
		return getString(R.string.cedolino_non_disponibile);
	}

	@Override
	protected String getMessaggioRichiestaDocumento() {
		return getString(R.string.cedolino_in_richiesta);
	}

	@Override
	protected String getMessaggioDocumentoNonScaricato() {
		return getString(R.string.cedolino_non_scaricato);
	}

	@Override
	protected List<? extends RigaTabella> getListaDocumenti() {
		return cedolini;
	}

	@Override
	protected String getDocumentiProgressText() {
		return getString(R.string.cedolini_progress);
	}

	@Override
	protected String getDocumentiNonPresentiText() {
		return getString(R.string.cedolini_non_presenti);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LoggingUtil.LOGD(TAG, "onActivityCreated()");
		Activity activity = getActivity();
		// controlliamo che l'activity non stia terminando
		if (!activity.isFinishing()) {
			// caricamento della lista dei cedolini
			mElencoCedoliniTask = new ElencoCedoliniTask(this);
			// Started before the session check, so the task runs even when the login screen is
			// opened below.
			mElencoCedoliniTask.execute(PreferenceUtil
					.getAuthCookiePref(activity));
			// verificare se la sessione è valida e in caso lanciare il login
			if (!PreferenceUtil.isSessionValid(activity)) {
				Intent loginIntent = new Intent(activity,
						NoiPALoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(loginIntent);
				// The activity is finished after login starts, leaving the login screen in front.
				activity.finish();
			}
			// new AdMob Ad
			AdRequest adRequest = getNewAdRequest();
			// One AdRequest is shared by the banner and the interstitial.
			getAdView().loadAd(adRequest);
			// new Interstitial Ad (cache)
			getInterstitialAd().loadAd(adRequest);
		}
	}

	// azioni alla fine della task di recupero della lista dei cedolini
	@Override
	public void elencoEseguito(List<? extends RigaTabella> elenco) {
		// pulizia
		mElencoCedoliniTask = null;
		// settaggio della lista
		cedolini = (List<RigaCedolino>) elenco;

		// Adapter
		CedolinoAdapter cedolAdapter = new CedolinoAdapter(getActivity(),
				R.layout.list_item_cedolino, cedolini);
		// applichiamo l'adpter alla listView
		getListView().setAdapter(cedolAdapter);
		// rimozione dell'elemento di caricamento e presenza degli elementi nella
		// lista
		getProgressView().setVisibility(View.GONE);
		getNonPresentiView().setVisibility(View.GONE);
		getErroreView().setVisibility(View.GONE);
		// Only here does the list panel appear, after cedolini and the adapter hold the same list
		// that clicks index by position.
		getListaView().setVisibility(View.VISIBLE);
	}

	// azioni se la lista è vuota
	@Override
	public void elencoVuoto() {
		// pulizia
		mElencoCedoliniTask = null;
		// cedolini is null only while the list panel is hidden, so clicks cannot reach it.
		cedolini = null;
		// visualizzazione messaggio "documenti non presenti"
		getProgressView().setVisibility(View.GONE);
		getListaView().setVisibility(View.GONE);
		getErroreView().setVisibility(View.GONE);
		getNonPresentiView().setVisibility(View.VISIBLE);
	}

	@Override
	public void elencoFallito() {
		// pulizia
		mElencoCedoliniTask = null;
		cedolini = null;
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
		// A cancelled load shows "none present" instead of the error panel, and cedolini keeps its
		// previous value.
		mElencoCedoliniTask = null;
		// visualizzazione messaggio "documenti non presenti"
		getProgressView().setVisibility(View.GONE);
		getListaView().setVisibility(View.GONE);
		getErroreView().setVisibility(View.GONE);
		getNonPresentiView().setVisibility(View.VISIBLE);
	}
}
