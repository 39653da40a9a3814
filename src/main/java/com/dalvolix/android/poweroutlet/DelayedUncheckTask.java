package com.dalvolix.android.poweroutlet;

/**
 * Checks viewActive because onDestroyView() may have nulled playToggle before this runs.
 */
class DelayedUncheckTask implements Runnable {
	final StatusPollCallback poll;

	DelayedUncheckTask(StatusPollCallback self) {
		this.poll = self;
	}

	@Override
	public void run() {
		if (poll.receiver.fragment.viewActive) {
			poll.receiver.fragment.playToggle.setChecked(false);
		}
	}
}
