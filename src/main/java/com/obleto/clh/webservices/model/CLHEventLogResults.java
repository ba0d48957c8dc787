/*
 * Accepts an event-log response and ignores its body; parse and clear both do nothing.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;

public final class CLHEventLogResults extends CLHWebServiceModel {

    @Override
    public void parse(final String responce) throws Exception {
    }

    @Override
    public void clear() {
    }

}
