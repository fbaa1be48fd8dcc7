package it.melririx.android.noipapp.client.listener;

/**
 * Success passes the saved PDF's path, relative to external storage; failure carries no
 * detail.
 */
public interface RemoteDownloadListener {

    void downloadEseguito(String pdfCompletePath);
    void downloadFallito();
}
