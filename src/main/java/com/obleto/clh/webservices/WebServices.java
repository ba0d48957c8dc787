package com.obleto.clh.webservices;

/**
 * Base for service endpoints. reset does nothing unless a subclass overrides it.
 */
public abstract class WebServices
{	
	public void reset() {}

	/**
	 * Base url of the Web Services
	 */
	public abstract String getWebServiceUrl();


}
