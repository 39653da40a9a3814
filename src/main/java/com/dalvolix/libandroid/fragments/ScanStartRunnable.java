/*
 * Posted 2000 ms after onCreate. It only calls connectService and ignores the result.
 */
package com.dalvolix.libandroid.fragments;

class ScanStartRunnable implements Runnable {
	final BasePairingActivity host;
	
	ScanStartRunnable(BasePairingActivity value) {
		host = value;
	}
	
	@Override public void run() {
		host.connectService();
	}
}
