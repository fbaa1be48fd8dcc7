/*
 * Shared base for fragments that list documents. It inflates a list layout and starts with only
 * the progress panel visible; subclasses later switch to the list, empty or error panel. A click
 * on an issued row stores its position, then either shows a loaded interstitial ad whose close
 * handler downloads the row at that stored position, or downloads at once. The fragment passes
 * itself to DownloadTask as the listener, and downloadEseguito opens the resulting PDF with an
 * ACTION_VIEW intent. Subclasses supply the texts and the document list, which must be set before
 * rows can be clicked.
 */
package it.melririx.android.noipapp.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.melririx.android.noipapp.R;
import it.melririx.android.noipapp.client.listener.RemoteDownloadListener;
import it.melririx.android.noipapp.model.RigaTabella;
import it.melririx.android.noipapp.task.DownloadTask;
import it.melririx.android.noipapp.utility.AnalyticsUtil;
import it.melririx.android.noipapp.utility.LoggingUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseListFragment extends Fragment implements
		RemoteDownloadListener {
	private static final String TAG = LoggingUtil
			.makeLogTag(BaseListFragment.class);
	/**
	 * Each panel view is paired with its message view; the message text comes from the subclass
	 * hooks in onViewCreated.
	 */
	private View mDocumentoProgressView;
	private View mDocumentoProgressText;
	private View mDocumentoNonPresenteView;
	private View mDocumentoNonPresenteText;
	private View mDocumentoErroreView;
	private View mDocumentoErroreText;
	private View listaView;
	/**
	 * The four mutually exclusive panels that showView toggles between, filled in onViewCreated.
	 */
	private Set<View> views;
	/**
	 * Created in onViewCreated and cancelled at the end of both download outcomes.
	 */
	private ProgressDialog dialog;

	private View mainView;
	private ListView listView;

	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Row chosen by the last click on an issued document; the interstitial close handler reads it
	 * because the ad callback receives no position of its own.
	 */
	private int listPosition = 0;

	protected abstract String getDocumentiProgressText();

	protected abstract String getDocumentiNonPresentiText();

	protected String getDocumentiErroreText() {
		return getString(R.string.error_reperimento_documenti);
	}

	protected abstract String getMessaggioDocumentoNonDisponibile();

	protected abstract String getMessaggioRichiestaDocumento();

	protected abstract String getMessaggioDocumentoNonScaricato();

	/**
	 * Indexed by ListView click position, so it must have the same order as the adapter's rows; it
	 * is null until a subclass has loaded it.
	 */
	protected abstract List<? extends RigaTabella> getListaDocumenti();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mainView = inflater.inflate(R.layout.fragment_lista, container, false);
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		dialog = new ProgressDialog(getActivity());

		// mainView is the view returned by onCreateView, which is the same view passed in here, so
		// lookups on either search the same tree.
		mDocumentoProgressView = mainView
				.findViewById(R.id.documenti_progress);
		mDocumentoProgressText = view.findViewById(R.id.documenti_progress_message);
		((TextView) mDocumentoProgressText).setText(getDocumentiProgressText());
		mDocumentoNonPresenteView = mainView
				.findViewById(R.id.documenti_non_presenti);
		mDocumentoNonPresenteText = view.findViewById(R.id.documenti_non_presenti_message);
		((TextView) mDocumentoNonPresenteText)
				.setText(getDocumentiNonPresentiText());
		mDocumentoErroreView = mainView.findViewById(R.id.documenti_errore);
		mDocumentoErroreText = view.findViewById(R.id.documenti_errore_message);
		((TextView) mDocumentoErroreText).setText(getDocumentiErroreText());
		listaView = view.findViewById(R.id.documenti_lista_layout);

		views = new HashSet<View>();
		views.add(mDocumentoProgressView);
		views.add(mDocumentoNonPresenteView);
		views.add(mDocumentoErroreView);
		views.add(listaView);

		// Initial state: only the progress panel shows until a subclass callback picks another
		// panel.
		listaView.setVisibility(View.GONE);
		mDocumentoNonPresenteView.setVisibility(View.GONE);
		mDocumentoErroreView.setVisibility(View.GONE);
		mDocumentoProgressView.setVisibility(View.VISIBLE);

		// new AdMob Ad
		adView = (AdView) view.findViewById(R.id.documentiAdView);
		// Subclasses issue another load on this same AdView in onActivityCreated.
		adView.loadAd(getNewAdRequest());

		// new Interstitial Ad (pubId is in strings.xml)
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		interstitialAd.loadAd(getNewAdRequest());
		// Set a listener to download the cedolino after an interstitial ad is
		// closed
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Uses the stored listPosition; if the list were replaced between the click and
				// the ad closing, this index would refer to the new list.
				download(getListaDocumenti().get(listPosition)
						.getParametroReperimento());
				sendTrackingEvent(getString(R.string.tracking_category_download),
						getString(R.string.tracking_action_cedolino));
				// Requests a fresh ad so a later click can show one again.
				interstitialAd.loadAd(getNewAdRequest());
			}
		});

		listView = (ListView) mainView.findViewById(R.id.lista_documenti);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows not yet issued only produce a toast and never start a download or an ad.
				if (!getListaDocumenti().get(position).isEmesso()) {
					Toast.makeText(getActivity().getApplicationContext(),
							getMessaggioDocumentoNonDisponibile(),
							Toast.LENGTH_LONG).show();
				} else {
					// gestisce la visualizzazione della pubblicità
					listPosition = position;
					// When no interstitial is ready, the download starts immediately instead of
					// waiting for an ad.
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						download(getListaDocumenti().get(position)
								.getParametroReperimento());
						sendTrackingEvent(
								getString(R.string.tracking_category_download),
								getString(R.string.tracking_action_cedolino));
					}
				}
			}
		});
	}

	public AdView getAdView() {
		return adView;
	}

	public InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}

	public ListView getListView() {
		return listView;
	}

	public View getProgressView() {
		return mDocumentoProgressView;
	}

	public View getNonPresentiView() {
		return mDocumentoNonPresenteView;
	}

	public View getErroreView() {
		return mDocumentoErroreView;

	}

	public View getListaView() {
		return listaView;
	}

	protected AdRequest getNewAdRequest() {
		// The emulator is registered as a test device, so ads requested from an emulator are test
		// ads.
		return new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
	}

	protected void sendTrackingEvent(String categoria, String azione) {
		AnalyticsUtil.sendEvent(categoria, azione);
	}

	/**
	 * Fades viewToShow to alpha 1 and every other view in the set to alpha 0, setting those to
	 * GONE when their animation ends. Hidden views are made VISIBLE first so the fade-out can be
	 * seen. Below API 13 the other views are set to GONE directly, while viewToShow is only made
	 * VISIBLE without any alpha change.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void showView(Set<View> viewList, final View viewToShow) {

		final int shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		for (final View view : viewList) {
			if (view == viewToShow) {
				view.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					view.animate().setDuration(shortAnimTime).alpha(1)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									view.setVisibility(View.VISIBLE);
								}
							});
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					view.setVisibility(View.VISIBLE);
					view.animate().setDuration(shortAnimTime).alpha(0)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									view.setVisibility(View.GONE);
								}
							});
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the progress UI and hides the list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void showProgress(final boolean show) {
		// On Honeycomb MR2 and later, we use the built-in
		// ViewPropertyAnimator APIs to animate these elements
		// in and out. This version of the show() method performs this
		// animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Crossfades the progress panel against listView (the ListView itself, not listaView).
			// With show=true the progress panel goes to alpha 1 and the list to 0 and then GONE;
			// with show=false the reverse.
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			mDocumentoProgressView.setVisibility(View.VISIBLE);
			mDocumentoProgressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mDocumentoProgressView.setVisibility(show ? View.VISIBLE
									: View.GONE);
						}
					});

			listView.setVisibility(View.VISIBLE);
			listView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							listView.setVisibility(show ? View.GONE
									: View.VISIBLE);
						}
					});
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mDocumentoProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			listView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	public void download(String filename) {
		DownloadTask downloadTask = new DownloadTask(this);
		// The task runs asynchronously, so the toast below appears right away while the download
		// is still in progress.
		downloadTask.execute(filename);
		Toast.makeText(getActivity(), getMessaggioRichiestaDocumento(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void downloadEseguito(String pdfCompletePath) {
		// A download that ends after the user left this screen opens nothing.
		if (!isAdded()) return;
		// Costruisce l'intent per l'avvio del pdf
		File file = new File(Environment.getExternalStorageDirectory(),
				pdfCompletePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// NO_HISTORY keeps the PDF viewer off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					getString(R.string.pdf_reader_not_installed),
					Toast.LENGTH_LONG).show();
		}
		dialog.cancel();
	}

	@Override
	public void downloadFallito() {
		// The dialog is cancelled before the isAdded check, so it is closed even when the fragment
		// has been detached; the toast is shown only while the fragment is attached.
		dialog.cancel();
		if (!isAdded()) return;
		Toast.makeText(getActivity(), getMessaggioDocumentoNonScaricato(),
				Toast.LENGTH_LONG).show();
	}
}
