/*
 * Checked exception with no state, outside the ServiceException hierarchy.
 */
package com.dalvolix.service;

public final class ServiceAbortException extends Exception {

    //- Declared -----------------------------------------------------
	
}//end ServiceAbortException
