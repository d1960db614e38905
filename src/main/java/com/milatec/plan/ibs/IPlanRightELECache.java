/*
 * An untyped cache contract from Object keys to Object values; callers must cast what get returns.
 */
package com.milatec.plan.ibs;

public interface IPlanRightELECache
{
	public void put(Object key, Object value);

	public Object get(Object key);

	public void remove(Object key);

	public boolean isEmpty();

	public void clear();
}
