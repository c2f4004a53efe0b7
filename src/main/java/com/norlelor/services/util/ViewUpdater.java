/*
 * Callback contract that receives a value of type Data to display.
 */
package com.norlelor.services.util;

public interface ViewUpdater<Data>
{
	public void updateView(Data data);
}
