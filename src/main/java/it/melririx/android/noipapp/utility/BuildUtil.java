package it.melririx.android.noipapp.utility;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.impl.NoiPACollRemoteClient;
import it.melririx.android.noipapp.client.impl.NoiPAEseRemoteClient;
import it.melririx.android.noipapp.client.impl.NoiPARemoteClient;

public class BuildUtil {
	
	private final static String TAG = LoggingUtil.makeLogTag(BuildUtil.class);
	
	// Flag di debug, false di default, quindi si collegherà di default all'ambiente di
	// ESERCIZIO; se vero ci si collega all'ambiente di COLLAUDO.
	public static final boolean DEBUG = Boolean.parseBoolean("false");
	
	public static RemoteClient getNoiPAClient(){
		NoiPARemoteClient mNoiPARemoteClient = null;
		if (DEBUG){
			LoggingUtil.LOGW(TAG, "Ambiente di collaudo");
			mNoiPARemoteClient = new NoiPACollRemoteClient();
		}else {
			mNoiPARemoteClient = new NoiPAEseRemoteClient();
		}
		
		return mNoiPARemoteClient;
	}

}
