/*
 * Inputs to handleEvent. DISCONNECTING and PINDENIED have no transition there, so they are always
 * ignored.
 */
package com.dalvolix.libandroid.fragments;

public enum PairingEvent {
	BINDING,
	BOUND,
	KEYBACK,
	TERMINATED,
	SELECTED,
	CONNECTING,
	CONNECTED,
	DISCONNECTING,
	DISCONNECTED,
	SCANSTART,
	SCANSTOP,
	PINSETTING,
	PINCHECKING,
	PINPASSED,
	PINFAILED,
	PINDENIED,
	EDITTING,
	EDITTED	
}
