/*
 * Both overrides are empty, so a set-language response is accepted without reading any of its
 * content.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;

/**
 * Response object for setLanguage API  
 *
 */
public class CLHSetLanguageResult extends CLHWebServiceModel {

	
	@Override
	public void parse(String responce) throws Exception {
	}
	
	@Override
	public void clear() {
	}
	
}
