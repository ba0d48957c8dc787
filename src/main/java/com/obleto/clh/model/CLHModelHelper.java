/*
 * Helper built by the data model manager, keeping a reference back to it.
 */
package com.obleto.clh.model;

public final class CLHModelHelper
{
	private CLHDataModelManager manager;

	protected CLHModelHelper(CLHDataModelManager manager)
	{
		this.manager=manager;
	}

	
}
