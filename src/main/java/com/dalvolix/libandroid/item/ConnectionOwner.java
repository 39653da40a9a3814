package com.dalvolix.libandroid.item;

/**
 * Binds and unbinds a service connection, usually through the host activity.
 */
public interface ConnectionOwner {

	/**
	 * @return true if the bind was accepted.
	 */
	boolean bindConnection(LupiServiceConnection connection);

	void unbindConnection(LupiServiceConnection connection);

}
