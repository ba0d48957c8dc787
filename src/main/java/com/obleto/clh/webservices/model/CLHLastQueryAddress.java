/*
 * Web-service model whose parse and clear do nothing, so it holds no parsed state.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;

public class CLHLastQueryAddress extends CLHWebServiceModel {
	
	public CLHLastQueryAddress() {}

	@Override
	public void parse(String JSONString) throws Exception {
	}

	@Override
	public
	void clear() {}
	
}
