/*
 * An ArrayList of ServiceStatus that caches its contents as an array, rebuilt by refreshArray in
 * every constructor and after each overridden add, remove, set and clear call. toArray() returns
 * that cached array instead of building one, so calls between changes return the same array
 * object.
 */
package com.norlelor.services.util;

import com.norlelor.services.status.ServiceStatus;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceStatusList extends ArrayList<ServiceStatus>
{
	private static final long serialVersionUID = -7137604663080119725L;

	/**
	 * Elements in list order; replaced by a new array on each refresh.
	 */
	private ServiceStatus[] statuses;

	public ServiceStatusList()
	{
		super();
		// Without this call the field stays null and toArray() would return null until the first
		// change.
		refreshArray();
	}

	public ServiceStatusList(int capacity)
	{
		super(capacity);
		refreshArray();
	}

	public ServiceStatusList(Collection<? extends ServiceStatus> collection)
	{
		super(collection);
		refreshArray();
	}

	// Keeps the cached array returned by toArray() in sync with the list contents
	private void refreshArray()
	{
		// Sizing the array exactly to size() makes toArray(T[]) fill and return this same array,
		// giving a zero-length array for an empty list.
		statuses = new ServiceStatus[size()];
		statuses = toArray(statuses);
	}

	@Override
	public boolean add(ServiceStatus status)
	{
		// Refreshing after the superclass call makes the array reflect the change; the result is
		// passed back unchanged.
		boolean added = super.add(status);
		refreshArray();
		return added;
	}

	@Override
	public void add(int index, ServiceStatus status) {
		super.add(index, status);
		refreshArray();
	}

	@Override
	public boolean addAll(Collection<? extends ServiceStatus> collection)
	{
		boolean added = super.addAll(collection);
		refreshArray();
		return added;
	}

	@Override
	public boolean addAll(int index, Collection<? extends ServiceStatus> collection)
	{
		boolean added = super.addAll(index, collection);
		refreshArray();
		return added;
	}

	@Override
	public void clear() {
		super.clear();
		refreshArray();
	}

	@Override
	public ServiceStatus remove(int index) {
		ServiceStatus s = super.remove(index);
		refreshArray();
		return s;
	}

	@Override
	public boolean remove(Object o)
	{
		boolean removed = super.remove(o);
		refreshArray();
		return removed;
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex)
	{
		super.removeRange(fromIndex, toIndex);
		refreshArray();
	}

	@Override
	public ServiceStatus set(int index, ServiceStatus status)
	{
		ServiceStatus s = super.set(index, status);
		refreshArray();
		return s;
	}

	@Override
	public ServiceStatus[] toArray()
	{
		// Callers share this array, so writing into it changes what later toArray() calls return
		// until the next refresh.
		return statuses;
	}
}
