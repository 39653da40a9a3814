/*
 * Delivers a state to finishWithState on a later handler turn for postState; only the first
 * finishing state takes effect.
 */
package com.dalvolix.libandroid.fragments;

class StateRunnable implements Runnable {
	final TimedWaitFragmentBase fragment;
	private final int state;

	StateRunnable(TimedWaitFragmentBase fragment, int state) {
		this.fragment = fragment;
		this.state = state;
	}

	@Override
	public void run() {
		this.fragment.finishWithState(this.state);
	}
}
