/*
 * Scheduled in onCreate after timeoutMillis; when it fires, an unfinished wait ends as failed
 * (state 1).
 */
package com.dalvolix.libandroid.fragments;

class TimeoutRunnable implements Runnable {
	final TimedWaitFragmentBase fragment;

	TimeoutRunnable(TimedWaitFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.finishWithState(1);
	}
}
