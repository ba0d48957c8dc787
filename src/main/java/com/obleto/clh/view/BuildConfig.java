package com.obleto.clh.view;

/**
 * This Class is used to Handle debugging variable.
 *
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
