/*
 * Holds a constructor that takes JSON bytes but does nothing with them.
 */
package com.obleto.clh.webservices.rest;

public final class CLHRestResponce {
    
    public CLHRestResponce(byte []jsondata) throws Exception
    {
    }
}
