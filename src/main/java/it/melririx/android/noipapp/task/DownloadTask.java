/*
 * Downloads a document identified by params[0] on a background thread and reports the local path
 * to the listener on the UI thread. Any exception leaves the path null, and a null path is
 * reported as downloadFallito.
 */
package it.melririx.android.noipapp.task;

import android.os.AsyncTask;
import android.util.Log;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.listener.RemoteDownloadListener;
import it.melririx.android.noipapp.utility.BuildUtil;

public class DownloadTask extends AsyncTask<String, Void, String> {
	private RemoteDownloadListener rll;

	public DownloadTask(RemoteDownloadListener rll) {
		this.rll = rll;
	}

	@Override
	protected String doInBackground(final String... params) {

		String pdfCompletePath = null;
		final RemoteClient rc = BuildUtil.getNoiPAClient();
		try {
			pdfCompletePath = rc.download(params[0]);
		} catch (final Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
		return pdfCompletePath;
	}

	@Override
	protected void onPostExecute(String pdfCompletePath) {
		if (pdfCompletePath != null){
			rll.downloadEseguito(pdfCompletePath);
		}else{
			rll.downloadFallito();
		}
	}


}
