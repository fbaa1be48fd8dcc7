/*
 * Stand-in for the device's TLS under Robolectric: the Apache HTTP client takes its TLS sockets
 * from android.net.SSLCertificateSocketFactory.getDefault(int), whose Android implementation needs
 * the device's own Conscrypt. This shadow hands the JVM's default TLS socket factory instead
 * (listed in robolectric.properties).
 */
package stubs.host;

import android.net.SSLCertificateSocketFactory;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected static SocketFactory getDefault(int handshakeTimeoutMillis) {
        return SSLSocketFactory.getDefault();
    }
}
