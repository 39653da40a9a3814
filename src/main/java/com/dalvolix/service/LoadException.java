package com.dalvolix.service;

/**
 * Signals that AbstractMediaStore.openConnection could not load the given key.
 */
public final class LoadException extends ServiceException {

}
