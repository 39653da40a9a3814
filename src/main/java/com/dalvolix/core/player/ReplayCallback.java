package com.dalvolix.core.player;

/**
 * Told the flags of each data frame read (1: format 0 frame, 2: acknowledge requested).
 */
public interface ReplayCallback {

	void onFlags(int flags);
}
