package com.obleto.clh.webservices.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The Class ConnectionTrustManager.
 */
public final class ConnectionTrustManager implements X509TrustManager {
	
	/** The standard manager. */
	private X509TrustManager standardManager = null;
    
	/* (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public void checkClientTrusted(final X509Certificate[] certificate, final String authType) throws CertificateException {
	    // All three methods delegate unchanged to the first trust manager from the default
	    // factory. Any CertificateException from it propagates and rejects the chain.
	    this.standardManager.checkClientTrusted(certificate, authType);
	}
	
	/* (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public void checkServerTrusted(final X509Certificate[] certificate, final String authType) throws CertificateException {
		this.standardManager.checkServerTrusted(certificate, authType);
    }
	
	/* (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
	    return this.standardManager.getAcceptedIssuers();
	}
	
	/**
	 * Instantiates a new connection trust manager.
	 *
	 * @param key the keystore
	 * @throws NoSuchAlgorithmException the no such algorithm exception
	 * @throws KeyStoreException the key store exception
	 */
	public ConnectionTrustManager(final KeyStore key) throws NoSuchAlgorithmException,KeyStoreException{
	    // The factory is initialised with the given keystore. A null keystore makes it use the
	    // platform's default trust store.
	    final TrustManagerFactory factoryManager= TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    factoryManager.init(key);
	    final TrustManager[] trustArray=factoryManager.getTrustManagers();
	    // An empty array would leave nothing to delegate to, so construction fails here.
	    if (trustArray.length == 0) {
	        throw new NoSuchAlgorithmException("no trust manager found");
	    }
	    // Assumes the first manager is an X509TrustManager. If it is another type, the cast throws
	    // ClassCastException.
	    this.standardManager = (X509TrustManager) trustArray[0];
	}

}
