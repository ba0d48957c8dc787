package com.obleto.clh.custom;

// Listener notified with the new value when the user changes a rating.
interface RateUpdateListener {
   /**
    * The rating arrives as text, not as a number.
    */
   abstract void rateUpdateEvent(String newRate);
}
