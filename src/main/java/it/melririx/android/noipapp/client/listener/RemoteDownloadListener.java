package it.melririx.android.noipapp.client.listener;

/**
 * Success passes the content type along; failure carries no detail.
 */
public interface RemoteDownloadListener {

    void downloadEseguito(String contentType);
    void downloadFallito();
}
