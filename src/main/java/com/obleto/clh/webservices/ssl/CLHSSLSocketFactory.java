package com.obleto.clh.webservices.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The Class CLHSSLSocketFactory.
 */
public final class CLHSSLSocketFactory implements SocketFactory,LayeredSocketFactory {
   
    /** The sslcontext. */
    private SSLContext sslcontext = null;
    
    /**
     * Creates a TLS context using the default trust managers.
     *
     * @return the SSLContext
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private static SSLContext createEasySSLContext() throws IOException {
        // Passing a null KeyStore to the trust manager factory makes it use the platform's default
        // trust store, so server chains are checked against the system CAs.
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            KeyStore keyStore = null;
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init(keyStore);
            // Null key managers mean no client certificate is offered. A null SecureRandom means
            // the default source is used.
            context.init(null, tmf.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            // Any setup failure surfaces as an IOException so callers handle it like other
            // connection errors. Only the message is carried over.
            throw new IOException(e.getMessage());
        }
    }


    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.SocketFactory#createSocket()
     */
    @Override
	public final Socket createSocket() throws IOException{
        // Returns an unconnected socket. connectSocket binds it and connects it later.
        return getSSLContext().getSocketFactory().createSocket();
    }
    
    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.SocketFactory#isSecure(java.net.Socket)
     */
    @Override
	public final boolean isSecure(final Socket socket) throws IllegalArgumentException {
        // Every socket is reported as secure, whatever socket is passed in.
        return true;
    }

     /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.LayeredSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
     */
    @Override
	public final Socket createSocket(final Socket socket, final String host,final int port, final boolean autoClose)throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket. With autoClose, closing the TLS socket also
        // closes the underlying one. The server certificate must match the requested host name.
        SSLSocket sslSocket = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port,autoClose);
        verifyHostName(host, sslSocket);
        return sslSocket;
    }

    // -------------------------------------------------------------------
    // javadoc in org.apache.http.conn.scheme.SocketFactory says :
    // Both Object.equals() and Object.hashCode() must be overridden
    // for the correct operation of some connection managers
    //  -------------------------------------------------------------------

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object obj) {
        // All instances compare equal and share one hash, because none carries settings of its
        // own. This keeps equals and hashCode consistent for connection managers that key on the
        // factory.
        return ((obj != null) && obj.getClass().equals(CLHSSLSocketFactory.class));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        return CLHSSLSocketFactory.class.hashCode();
    }

    /**
     * Gets the sSL context.
     *
     * @return the sSL context
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private final SSLContext getSSLContext() throws IOException {
        // The context is built lazily on first use and then reused for every socket from this
        // instance.
        if (this.sslcontext == null) {
            this.sslcontext = createEasySSLContext();
        }
        return this.sslcontext;
    }

    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.SocketFactory#connectSocket(java.net.Socket, java.lang.String, int, java.net.InetAddress, int, org.apache.http.params.HttpParams)
     */
	@Override
	public final Socket connectSocket(final Socket sock, final String hostName, final int portNumber, final InetAddress localAddress, final int localPort, final HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
		// Both timeouts come from the request params. A value of 0 means wait without limit, both
		// for connect() and for setSoTimeout().
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddress = new InetSocketAddress(hostName, portNumber);
        SSLSocket sslsocket = null;
        if (sock != null) {
        	 // A caller-supplied socket must be an SSLSocket, such as one from createSocket(). Any
        	 // other socket fails this cast.
        	 sslsocket = (SSLSocket) sock;
        }
        else {
        	sslsocket = (SSLSocket) createSocket();
        }

        // Binds only when a local address or a positive port is given. A null address binds to the
        // wildcard address.
        if ((localAddress != null) || (localPort > 0)) {

            // we need to bind explicitly
        	int i = (localPort<0?0:localPort);
			// Negative ports are clamped to 0, which picks any free port. For example, localPort
			// -1 binds to port 0.
			InetSocketAddress isa = new InetSocketAddress(localAddress, i);
			sslsocket.bind(isa);
        }
		// The TCP connect, then the TLS handshake for the host name check.
		sslsocket.connect(remoteAddress, connTimeout);
        sslsocket.setSoTimeout((soTimeout));
        verifyHostName(hostName, sslsocket);

        return sslsocket;
	}

    /**
     * Checks that the server certificate matches the host name; a socket that fails is closed.
     */
    private static void verifyHostName(final String host, final SSLSocket sslSocket) throws IOException {
        try {
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }
   
}
