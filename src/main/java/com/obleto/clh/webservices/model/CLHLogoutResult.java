/*
 * Web-service model for logout whose parse and clear do nothing, so it holds no parsed state.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;

public final class CLHLogoutResult extends CLHWebServiceModel {

	public CLHLogoutResult() {
	}

	@Override
	public final void parse(String JSONString) throws Exception {}

	@Override
	public
	void clear() {}
}
