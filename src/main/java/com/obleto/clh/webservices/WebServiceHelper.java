package com.obleto.clh.webservices;

import android.os.Build;
import android.util.Log;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.CLHLoginResult;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The Class WebServiceHelper.
 * Sends the web service requests either through the Apache client or through
 * HttpURLConnection / HttpsURLConnection and returns the responses as strings.
 */

public final class WebServiceHelper {
    /** The Constant TIMEOUT. */
    private static final int                       TIMEOUT            = 60 * 1000;

    /** The Constant SO_TIMEOUT. */
    private static final int                       SO_TIMEOUT         = 50 * 1000;

    /** The Constant DEFAULT_HTTP_PORT. */
    private static final int                       DEFAULT_HTTP_PORT  = 80;

    /** The Constant DEFAULT_HTTPS_PORT. */
    private static final int                       DEFAULT_HTTPS_PORT = 443;

    public static boolean                        isHostVerified     = false;

    /**
     * Chooses the route in invokeNetworkCall: true sends through invokeREST and the Apache client,
     * false through the URLConnection methods.
     */
    private static boolean   USE_APACHE_CLIENT = false;

    /**
     * Filled by the constructor with the server's certificate chain under the aliases cert_0,
     * cert_1 and so on, and replaced on each construction that runs the check.
     */
    private static KeyStore store              = null;
    /**
     * Every request URL is BASE_URL + serviceName + "/" + methodName. Its scheme prefix decides
     * both the HTTPS gating and the route taken in invokeNetworkCall.
     */
    static					public 	String    	 BASE_URL           = "https://api.us.clinic.example";
    
    /**
     * Defers each hostname decision to HttpsURLConnection's default verifier, so it accepts
     * exactly what the platform default accepts.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Builds a TrustManagerFactory for the platform's default algorithm, initialised with a null
     * key store so it uses the system trust anchors, and returns the first X509TrustManager it
     * offers. A setup failure is wrapped in CertificateException, and the same type is thrown when
     * no X509 manager exists, so callers handle a single checked exception.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

/**
 * Holds one X509TrustManager that forwards each check to a freshly built defaultTrustManager(), so
 * certificates are judged as the system default would judge them.
 */
TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
				        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
				            try {
				                return defaultTrustManager().getAcceptedIssuers();
				            } catch (CertificateException e) {
				                // If the default manager cannot be built, the accepted-issuer list
				                // is empty rather than an exception.
				                return new java.security.cert.X509Certificate[0];
				            }
				        }

				        public void checkClientTrusted(
				            java.security.cert.X509Certificate[] certs, String authType) throws CertificateException {
				            // Both client and server checks throw the default manager's
				            // CertificateException unchanged when a chain is rejected.
				            defaultTrustManager().checkClientTrusted(certs, authType);
					        }
				        public void checkServerTrusted(
				            java.security.cert.X509Certificate[] certs, String authType) throws CertificateException {
				            defaultTrustManager().checkServerTrusted(certs, authType);
					        }
			    }
		};

    /**
     * Loads the server certificates into the key store and marks the host as
     * verified once the connection succeeds.
     *
     * @throws Exception
     *             if the key store cannot be created or the URL opened
     */
    public WebServiceHelper() throws Exception {
    	if( (isHostVerified == false && BASE_URL.startsWith("http://")==false)){

    		store = KeyStore.getInstance(KeyStore.getDefaultType());
	    	
            // load(null) initialises an empty key store; KeyStore rejects setCertificateEntry on a
            // store that was never loaded.
            store.load(null);

            // Connecting performs the TLS handshake, after which the peer's certificate chain can
            // be read.
            URLConnection connection = new URL(BASE_URL).openConnection();
            try {
                connection.connect();
                
                // Each certificate in the chain is stored under its index; a chain of three gives
                // cert_0, cert_1 and cert_2.
                Certificate[] certs =
                    ((HttpsURLConnection) connection).getServerCertificates();
                for (int i = 0; i < certs.length; i++) {
                    store.setCertificateEntry("cert_" + i, certs[i]);
                }
                // Reached only when both connect and the certificate read succeed; from here on
                // every instance skips the check and the HTTPS gates open.
                isHostVerified = true;
            } catch(Exception e) {
            	// A failure with a null message still marks the host verified. Any other failure
            	// leaves the flag false, so the next construction retries and the HTTPS calls keep
            	// refusing.
            	if(e.getMessage()==null)
            		isHostVerified = true;
            	Log.e("GET_CERT",""+ e.getMessage());
            }finally{
            	if(connection!=null){
            		if(connection instanceof HttpURLConnection)
            			((HttpsURLConnection)connection).disconnect();
            		}
            } 
    	}
    
    }

    /**
     * Gets the new http client.
     * 
     * @return DefaultHttpClient
     * @throws SSLPeerUnverifiedException
     *             if the host is not verified or the SSL setup fails
     */
    public static final DefaultHttpClient getClient() throws  SSLPeerUnverifiedException{
        if(isHostVerified== false && BASE_URL.startsWith("http://")==false){
    		throw new SSLPeerUnverifiedException("Certificate exception");
        }
        BasicHttpParams params = new BasicHttpParams();
        // HTTP/1.1 with UTF-8 content charset, a 60 s connect timeout and a 50 s socket read
        // timeout.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        // Turning off expect-continue sends a POST body at once instead of first waiting for a 100
        // Continue reply.
        params.setBooleanParameter("http.protocol.expect-continue", false);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        PlainSocketFactory pSocketFactory =
            PlainSocketFactory.getSocketFactory();
        // Plain http is registered on port 80; https follows on port 443.
        Scheme schemereg = new Scheme("http", pSocketFactory, DEFAULT_HTTP_PORT);
        schemeRegistry.register(schemereg);
        Scheme schemeregs =null;
		try {
		
				// The SSLSocketFactory is built with a null key store argument; the certificates
				// gathered by the constructor in store are not passed here.
				SSLSocketFactory sSocketFactory = new SSLSocketFactory((KeyStore) null);
				  schemeregs =	new Scheme("https", sSocketFactory, DEFAULT_HTTPS_PORT);
				
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			// These setup failures become SSLPeerUnverifiedException, the same type the
			// verification gate throws, so callers map them to the certificate error string.
			throw new SSLPeerUnverifiedException("Security exception");
		} catch (KeyStoreException e) {
			throw new SSLPeerUnverifiedException("Security exception");
		} catch (UnrecoverableKeyException e) {
			throw new SSLPeerUnverifiedException("Security exception");
		} 
        schemeRegistry.register(schemeregs);
        // Each caller builds its own client from this manager and shuts the manager down in its
        // finally block, so connections are not reused across calls.
        ThreadSafeClientConnManager mgr =
            new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(mgr, params);
    }

    /**
     * Dispatches one POST call. The prefix test is case-sensitive on "https"; any other BASE_URL
     * goes to the HttpURLConnection route.
     */
    public final String invokeNetworkCall(String serviceURI, String serviceMethod, String jsonPostData, CLHWebServiceModel model) throws SSLException {
    	if(USE_APACHE_CLIENT)
  		  return invokeREST(serviceURI, serviceMethod, jsonPostData, model);
  	  else {
  		  if(BASE_URL.startsWith("https")){
  			  return invokeHTTPSURLConnection(serviceURI, serviceMethod, jsonPostData,model);
  		  } 
  		  else return invokeHTTPURLConnection(serviceURI, serviceMethod, jsonPostData, model);}
    }
    /**
     * Invoke rest.
     * 
     * @param serviceName
     *            the service name
     * @param methodName
     *            the method name
     * @param jsonPostData
     *            the json post data
     * @param model
     *            the model receiving the status code
     * @return String
     */
    public final String invokeREST(String serviceName, String methodName, String jsonPostData, CLHWebServiceModel model) throws SSLException{
        String restResources = null;
        try{
        	// With serviceName "/account" and methodName "login", the URL ends in
        	// "/account/login", which postData's login-cookie check matches.
        	restResources = BASE_URL + serviceName + "/" + methodName;
        	
            /********** POST ************/
            return postData(restResources, jsonPostData, model);
        }catch (SocketTimeoutException ste) {
            // Each error string is JSON_ERROR_START_STRING + the exception's class name +
            // "\",\"code\":\"error\"}"; a timeout ends in
            // java.net.SocketTimeoutException","code":"error"}.
            return CLHWebUtils.JSON_ERROR_START_STRING
                + ste.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch (MalformedURLException mue) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + mue.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch (UnknownHostException e) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";
        }
        catch (SocketException se) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + se.getClass().getName()
                + "\",\"code\":\"error\"}";
        }
        catch (ConnectTimeoutException cte) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + cte.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch (SSLHandshakeException e) {
            // Subclasses are caught before SSLException and IOException. A handshake failure gives
            // the ordinary error string.
            return CLHWebUtils.JSON_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";	
            }catch (SSLPeerUnverifiedException e) {
            // Peer-unverified failures, including the gate in getClient, use the certificate
            // prefix so callers can tell them apart from other errors.
            return CLHWebUtils.CERTIFICATE_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";	
            }        
        catch (SSLException e) {
        	// Any other SSLException is the one failure passed on to the caller, matching the
        	// method's throws clause.
        	throw e;
        } catch (IOException ioe) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + ioe.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch(Exception e){
        	// Non-IO failures also become error strings, such as URISyntaxException from new URI
        	// or a NullPointerException from a null model.
        	return CLHWebUtils.JSON_ERROR_START_STRING
                    + e.getClass().getName()
                    + "\",\"code\":\"error\"}";
        }
    }

    /**
     * Invoke rest Get Call.
     * 
     * @param serviceName
     *            the service name
     * @param methodName
     *            the method name
     * @param jsonPostData
     *            the query string data
     * @return String
     */
    public final String invokeGetREST(String serviceName, String methodName, String jsonPostData){
    	String json  = null;
        // jsonPostData is appended verbatim as the query string, e.g. "id=5&page=1"; a null value
        // appends the text "null". Characters that are illegal in a URI make new URI fail, and
        // that failure comes back as the error string.
        String restResources =
            BASE_URL + serviceName + "/" + methodName + "?";
        restResources =
            restResources + jsonPostData;
         
        try {

            /********** GET ************/
            json = getResponse(restResources);
            
        }catch (MalformedURLException mue) {
            // Unlike invokeREST, nothing here is rethrown: SSL failures, including the certificate
            // gate, fall to the IOException catch and return the ordinary JSON error string, and
            // no status is recorded since there is no model.
            return CLHWebUtils.JSON_ERROR_START_STRING
                + mue.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch (SocketTimeoutException ste) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + ste.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch (UnknownHostException e) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";
        }
        catch (SocketException se) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + se.getClass().getName()
                + "\",\"code\":\"error\"}";
            
        }
       
        catch (ConnectTimeoutException cte) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + cte.getClass().getName()
                + "\",\"code\":\"error\"}";
        } catch (IOException ioe) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + ioe.getClass().getName()
                + "\",\"code\":\"error\"}";
        }catch(Exception e) {
        	return CLHWebUtils.JSON_ERROR_START_STRING
            + e.getClass().getName()
            + "\",\"code\":\"error\"}";
        }
        return json;
    }

    /**
     * This method invokes a GET request to the URL passed in, and returns the
     * response as a String.
     * 
     * @param url
     *            the url
     * @return the response
     * @throws Exception
     *             the exception
     */
    private String getResponse(String url) throws Exception {
        BufferedReader in = null;
        DefaultHttpClient client = null;
        try {

        	// getClient throws before any network activity if the host check has not succeeded.
        	client = getClient();

            // A plain GET: none of the cookie, token, version or locale headers that postData adds
            // are sent.
            HttpGet request = new HttpGet();
            request.setURI(new URI(url));
            HttpResponse response = client.execute(request);
            in =
                new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Each line is re-terminated with the platform line separator, so a non-empty body
            // always ends with one.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            // Closed here and again in finally; a second close on a BufferedReader has no effect.
            in.close();
            return sb.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (client != null) {
                // Shutting down the manager releases the connection; the next request builds a new
                // client.
                client.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * This method invokes a POST request to the URL passed in, and returns the
     * response as a String.
     * 
     * @param postURL
     *            the url
     * @param jsonData
     *            the json post data
     * @param model
     *            the model receiving the status code
     * @return the response
     * @throws Exception
     *             the exception
     */
    private String postData(String postURL, String jsonData, CLHWebServiceModel model) throws Exception {
        BufferedReader in = null;
        DefaultHttpClient client = null;
        try {
	        client = getClient();
            // post header
            HttpPost request = new HttpPost();

            request.setURI(new URI(postURL));
            // The cookie comes from the stored login result, not from CLHWebUtils.COOKIE, which
            // this class only writes.
            CLHLoginResult loginResult = CLHDataModelManager.getInstant().getLoginResult();
            
    		if(loginResult != null && loginResult.getCookie() != null)
    			request.setHeader("Cookie", loginResult.getCookie());
    		
    		// The CSRF header is sent only when the data model holds a token.
    		if(CLHDataModelManager.getInstant().getAuthToken() != null)
			{
				request.setHeader("X-CSRF-Token", CLHDataModelManager.getInstant().getAuthToken());
			}
            
            request.setHeader("Platform", "Android");
        	request.setHeader("App-Version", CLHUtils.versionName);
        	request.setHeader("User-Agent", "Android");
        	
        	// Language 0 sends the English locale value; any other value sends the Spanish one.
        	if(CLHUtils.CURRENT_APP_LANGUAGE ==0)
        		request.setHeader("Locale", CLHWebUtils.LOCALE_ENGLISH_VALUE);
        	else
        		request.setHeader("Locale", CLHWebUtils.LOCALE_SPANISH_VALUE);
        	
            // A null jsonData sends the POST with no body at all.
            if (jsonData != null) {
                StringEntity se = new StringEntity(jsonData, "UTF-8");
                se.setContentType("application/json");
                request.setEntity(se);
            }
            HttpResponse response = client.execute(request);
            
            // The status is recorded before the body is read, so model must not be null on this
            // route; a null model throws here and invokeREST returns the error string.
            int responseCode = response.getStatusLine().getStatusCode();
            
            model.setErrorCode(responseCode);
            
            // Every response's headers go to CLHUtils.checkForUpgrade, whatever the status.
            CLHUtils.checkForUpgrade(response.getAllHeaders());
            
            /* Saving the cookie returned on login */
        	if(responseCode==200){
        		// Only a 200 reply to a URL ending in "login" saves a cookie, and only the first
        		// Set-Cookie header found.
        		if(postURL.endsWith("login")){
        		Header[] headers = response.getAllHeaders();
        		for(Header headerField: headers){
        			if(headerField.getName().equalsIgnoreCase("Set-Cookie")){
        				CLHWebUtils.COOKIE = headerField.getValue();
        				break;
        			}
        		}
        		}
        	}
        	in =
		    new BufferedReader(new InputStreamReader(response.getEntity()
		        .getContent()));
    		StringBuilder sb = new StringBuilder();
    		String line = "";
    		String NL = System.getProperty("line.separator");
    		while ((line = in.readLine()) != null) {
    		    sb.append(line + NL);
    		}
    		
    		in.close();
    		return sb.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

    }

  public  String invokeHTTPSURLConnection(String serviceName, String methodName, String jsonPostData, CLHWebServiceModel model) throws SSLException{
	URL url;
	DataOutputStream printout = null;
	
	// The system property turns off HTTP keep-alive for the whole process, not just this request.
	System.setProperty("http.keepAlive", "false");
       HttpsURLConnection urlConnection =  null;
	try {
		 	
			// Same certificate gate as getClient; the thrown exception is caught below and
			// returned as the certificate error string.
			if( (isHostVerified== false && BASE_URL.startsWith("http://")==false)){
				throw new SSLPeerUnverifiedException("Certificate exception");
	    	}
			 
			url = new URL(BASE_URL+ serviceName +"/" +methodName);
			
			if("https".equalsIgnoreCase(url.getProtocol())){
						// A fresh TLS context per call; null key and trust manager arguments make
						// it use the platform defaults.
						SSLContext sc = SSLContext.getInstance("TLS");
				        sc.init(null, null, new java.security.SecureRandom());
				
				        urlConnection=(HttpsURLConnection)url.openConnection();
				        urlConnection.setSSLSocketFactory(sc.getSocketFactory());
			}
			
			else
				urlConnection= (HttpsURLConnection) url.openConnection();

			  // Fixed-length streaming needs the exact byte count before connecting. It is taken
			  // from getBytes(), the same bytes written below, so on Android's default UTF-8 a
			  // two-byte character counts as two. jsonPostData must not be null here; a null value
			  // throws and comes back as the error string.
			  urlConnection.setFixedLengthStreamingMode(jsonPostData.getBytes().length);
           CLHLoginResult loginResult = CLHDataModelManager.getInstant().getLoginResult();
           if(loginResult != null && loginResult.getCookie() != null)
        	   urlConnection.addRequestProperty("Cookie", loginResult.getCookie());

           // The cookie and CSRF headers follow the same rules as in postData.
           urlConnection.addRequestProperty("Accept", "*/*");
           
           if(CLHDataModelManager.getInstant().getAuthToken() != null)
			{
				urlConnection.addRequestProperty("X-CSRF-Token", CLHDataModelManager.getInstant().getAuthToken());
			}
           if(jsonPostData != null)
           {
        	   urlConnection.addRequestProperty("Content-Type", "application/json;charset=utf-8");
        	   urlConnection.addRequestProperty("Content-Length", Integer.toString(jsonPostData.getBytes().length));
           }
           // On API levels above 13 the request also asks the server to close the connection after
           // replying.
           if (Build.VERSION.SDK != null  && Build.VERSION.SDK_INT > 13) { 
               urlConnection.addRequestProperty("Connection", "close");
            } 
           
           urlConnection.addRequestProperty("Platform", "Android");
           urlConnection.addRequestProperty("App-Version", CLHUtils.versionName);
           urlConnection.addRequestProperty("User-Agent", "Android");
           if(CLHUtils.CURRENT_APP_LANGUAGE ==0)
        	   urlConnection.addRequestProperty("Locale", CLHWebUtils.LOCALE_ENGLISH_VALUE);
           else
        	   urlConnection.addRequestProperty("Locale", CLHWebUtils.LOCALE_SPANISH_VALUE);
           
  		   // POST with redirects followed, both input and output enabled, and no caching.
  		   urlConnection.setRequestMethod("POST");
           
           urlConnection.setInstanceFollowRedirects(true);

           urlConnection.setDoInput(true);
           urlConnection.setDoOutput (true);
           urlConnection.setUseCaches (false);
          
           // Both timeouts are 60 s here, unlike the Apache path's 50 s read timeout.
           urlConnection.setConnectTimeout(TIMEOUT);
           urlConnection.setReadTimeout(TIMEOUT);

           //Output the stream to the URL
          urlConnection.connect();
           // The body is written after connect, and closing the output stream completes the
           // request so the response can be read.
           printout = new DataOutputStream (urlConnection.getOutputStream ());
           printout.write(jsonPostData.getBytes());
           printout.flush ();
           printout.close ();
	
           
	// Stays -1 when getResponseCode fails with a non-SSL IOException; -1 is then recorded on the
	// model and the error-stream branch is taken.
	int responseCode = -1;
    try{
    	responseCode = urlConnection.getResponseCode();
    }
    catch (SSLException e) {
     	// SSL failures go to the outer catches, where handshake and peer-unverified errors become
     	// strings and other SSL errors are rethrown.
     	throw e;
   }
    catch (IOException ioe) {
    }
	   /* Logic to save the cookie headers on login*/
	      if(responseCode==200 && url.toString().endsWith("login") ){
	    	  // HttpURLConnection returns only the last Set-Cookie value when several are present,
	    	  // unlike postData, which keeps the first.
	    	  if(urlConnection.getHeaderField("Set-Cookie")!= null){
	    		  CLHWebUtils.COOKIE = urlConnection.getHeaderField("Set-Cookie");
	    	  }
		  
	  }
	       
		  CLHUtils.checkForUpgrade(urlConnection.getHeaderFields());  
		  // Here a null model is allowed; the status is simply not recorded.
		  if(model != null)
			  model.setErrorCode(responseCode);
			
	      BufferedReader br ;
		  // Any 2xx status reads the normal stream. Every other code reads getErrorStream.
		  if(responseCode >= 200 && responseCode < 300){
			  br = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(),"UTF-8"));  
		  }else{
	        // getErrorStream can be null, e.g. when responseCode is -1 or the error reply has no
	        // body. The reader then throws NullPointerException, which returns as the JSON error
	        // string.
	        br = new BufferedReader( new InputStreamReader(urlConnection.getErrorStream(),"UTF-8"));  
		  }
	        
	       StringBuilder sb = new StringBuilder();
	        
	       String line = null;  
	   	   while ((line = br.readLine()) != null) {  
	           // Lines are re-terminated with "\n", not the platform separator used by the Apache
	           // paths.
	           sb.append(line + "\n");  
	       }  
	   	   br.close();  

	 	   String response = sb.toString();
	 	   
	   return response;  
    }catch (MalformedURLException mue) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + mue.getClass().getName()
                + "\",\"code\":\"error\"}";
    } catch (SocketTimeoutException ste) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + ste.getClass().getName()
                + "\",\"code\":\"error\"}";
    } catch (UnknownHostException e) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";
    }
    catch (SocketException se) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + se.getClass().getName()
                + "\",\"code\":\"error\"}";
    }
    catch (ConnectTimeoutException cte) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + cte.getClass().getName()
                + "\",\"code\":\"error\"}";
    } catch (SSLHandshakeException e) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";	
        }catch (SSLPeerUnverifiedException e) {
            return CLHWebUtils.CERTIFICATE_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";	
            }        catch (SSLException e) {
            	throw e;
     } catch (IOException ioe) {
            return CLHWebUtils.JSON_ERROR_START_STRING
                + ioe.getClass().getName()
                + "\",\"code\":\"error\"}";
    } catch(Exception e){
    	return CLHWebUtils.JSON_ERROR_START_STRING
                + e.getClass().getName()
                + "\",\"code\":\"error\"}";
	   }  finally{
		   // Runs on every exit, including returned error strings and a rethrown SSLException.
		   if (urlConnection != null){
		        urlConnection.disconnect();
			    }
	   	  }
	  }
  
 /**
  * Same POST flow as invokeHTTPSURLConnection but without the isHostVerified gate.
  * invokeNetworkCall uses it when BASE_URL does not start with "https".
  */
 public  String invokeHTTPURLConnection(String serviceName, String methodName, String jsonPostData, CLHWebServiceModel model) throws SSLException{
		URL url;
		DataOutputStream printout = null;
		
		System.setProperty("http.keepAlive", "false");
		
	       HttpURLConnection urlConnection =  null;
		try {
			 
				url = new URL(BASE_URL+ serviceName +"/" +methodName);
				
					SSLContext sc = SSLContext.getInstance("TLS");
				    sc.init(null, trustAllCerts, new java.security.SecureRandom());
			
				    // The cast to HttpURLConnection works for http and https URLs alike, since
				    // HttpsURLConnection extends it.
				    urlConnection=(HttpURLConnection)url.openConnection();
	           
		       	  // As in the HTTPS method, the byte count must match the bytes written below, and
		       	  // a null jsonPostData throws here and becomes the error string.
		       	  urlConnection.setFixedLengthStreamingMode(jsonPostData.getBytes().length);
	           
	           	  CLHLoginResult loginResult = CLHDataModelManager.getInstant().getLoginResult();
		           if(loginResult != null && loginResult.getCookie() != null)
		        	   urlConnection.addRequestProperty("Cookie", loginResult.getCookie());
		        
		           urlConnection.addRequestProperty("Accept", "*/*");
		           
		           if(CLHDataModelManager.getInstant().getAuthToken() != null)
					{
						urlConnection.addRequestProperty("X-CSRF-Token", CLHDataModelManager.getInstant().getAuthToken());
					}
		           if(jsonPostData != null)
		           {
		        	   urlConnection.addRequestProperty("Content-Type", "application/json;charset=utf-8");
		        	   urlConnection.addRequestProperty("Content-Length", Integer.toString(jsonPostData.getBytes().length));
		         
		           }
		           // On API levels above 13 the request asks the server to close the connection
		           // after replying.
		           if(Build.VERSION.SDK != null  && Build.VERSION.SDK_INT > 13) { 
		              
		        	   urlConnection.addRequestProperty("Connection", "close");
		            }
		           
		           
		           urlConnection.addRequestProperty("Platform", "Android");
		           urlConnection.addRequestProperty("App-Version", CLHUtils.versionName);
		           urlConnection.addRequestProperty("User-Agent", "Android");
		           if(CLHUtils.CURRENT_APP_LANGUAGE ==0)
		        	   urlConnection.addRequestProperty("Locale", CLHWebUtils.LOCALE_ENGLISH_VALUE);
		           else
		        	   urlConnection.addRequestProperty("Locale", CLHWebUtils.LOCALE_SPANISH_VALUE);
           
		           urlConnection.setRequestMethod("POST");
           
		           urlConnection.setInstanceFollowRedirects(true);

		           urlConnection.setDoInput(true);
		           urlConnection.setDoOutput (true);
		           urlConnection.setUseCaches (false);
          
		           // Both timeouts are 60 s.
		           urlConnection.setConnectTimeout(TIMEOUT);
		           urlConnection.setReadTimeout(TIMEOUT);

		           //Output the stream to the URL
		          urlConnection.connect();
		           // Closing the output stream after the write completes the request before the
		           // status is read.
		           printout = new DataOutputStream (urlConnection.getOutputStream ());
		           printout.write(jsonPostData.getBytes());
		           printout.flush ();
		           printout.close ();
			
		           
			int responseCode = -1;
		    try{
		    	// A non-SSL IOException leaves the status at -1, which is recorded and sends the
		    	// read to the error stream.
		    	responseCode = urlConnection.getResponseCode();
		    }
		    catch (SSLException e) {
		     	throw e;
		   }
		    catch (IOException ioe) {
		    }
			   /* Logic to save the cookie headers on login*/
			      if(responseCode==200 && url.toString().endsWith("login") ){
			    	  // Only a 200 reply to a URL ending in "login" overwrites CLHWebUtils.COOKIE,
			    	  // and only with the last Set-Cookie value.
			    	  if(urlConnection.getHeaderField("Set-Cookie")!= null){
			    		  CLHWebUtils.COOKIE = urlConnection.getHeaderField("Set-Cookie");
			    	  }
				  
			  }
			       
				  CLHUtils.checkForUpgrade(urlConnection.getHeaderFields());  
				  if(model != null)
					  model.setErrorCode(responseCode);
					
			      BufferedReader br ;
				  // Any 2xx status reads the normal stream, and every other code, including -1,
				  // reads getErrorStream, which may be null and then yields the JSON error string.
				  if(responseCode >= 200 && responseCode < 300){
					  br = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(),"UTF-8"));  
				  }else{
			        br = new BufferedReader( new InputStreamReader(urlConnection.getErrorStream(),"UTF-8"));  
				  }
			        
			       StringBuilder sb = new StringBuilder();
			        
			       String line = null;  
			   	   while ((line = br.readLine()) != null) {  
			           sb.append(line + "\n");  
			       }  
			   	   br.close();  

			 	   String response = sb.toString();
			 	   
			   return response;  
		    }catch (MalformedURLException mue) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + mue.getClass().getName()
		                + "\",\"code\":\"error\"}";
		    } catch (SocketTimeoutException ste) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + ste.getClass().getName()
		                + "\",\"code\":\"error\"}";
		    } catch (UnknownHostException e) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + e.getClass().getName()
		                + "\",\"code\":\"error\"}";
		    }
		    catch (SocketException se) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + se.getClass().getName()
		                + "\",\"code\":\"error\"}";
		    }
		    catch (ConnectTimeoutException cte) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + cte.getClass().getName()
		                + "\",\"code\":\"error\"}";
		    } catch (SSLHandshakeException e) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + e.getClass().getName()
		                + "\",\"code\":\"error\"}";	
		        }catch (SSLPeerUnverifiedException e) {
		            return CLHWebUtils.CERTIFICATE_ERROR_START_STRING
		                + e.getClass().getName()
		                + "\",\"code\":\"error\"}";	
		            }        catch (SSLException e) {
		            	throw e;
		     } catch (IOException ioe) {
		            return CLHWebUtils.JSON_ERROR_START_STRING
		                + ioe.getClass().getName()
		                + "\",\"code\":\"error\"}";
		    } catch(Exception e){
		    	return CLHWebUtils.JSON_ERROR_START_STRING
		                + e.getClass().getName()
		                + "\",\"code\":\"error\"}";
			   }  finally{
				   if (urlConnection != null){
				        // Disconnects on every exit path, including error returns and rethrown SSL
				        // failures.
				        urlConnection.disconnect();
					    }
			   	  }
			  }

}
