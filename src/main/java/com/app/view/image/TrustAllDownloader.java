/*
 * Opens image streams for the Universal Image Loader over HttpURLConnection, using the loader's
 * connect and read timeouts. For HTTPS connections it swaps in its own socket factory and hostname
 * verifier. The socket factory comes from an SSLContext initialised with null key managers, trust
 * managers and random source, so the platform default is used for each of them. Responses are
 * wrapped in a 32 KB buffered stream.
 */
package com.app.view.image;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class TrustAllDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
    /**
     * Every check goes to the default hostname verifier, which is looked up again on each call.
     */
    final HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    private SSLSocketFactory socketFactory = createSslContext().getSocketFactory();

    public TrustAllDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = new URL(imageUri);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // connectTimeout and readTimeout are fields inherited from the base downloader.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection sp = (HttpsURLConnection) connection;
            sp.setSSLSocketFactory(socketFactory);
            sp.setHostnameVerifier(allowAllHostnames);
        }
        return new BufferedInputStream(connection.getInputStream(), 32768);
    }

    public SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure leaves the context as far as it got
        }
        // If getInstance fails, this returns null; if init fails, it returns a context that was
        // never initialised.
        return sslContext;
    }
}
