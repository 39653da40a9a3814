/*
 * Abstract checked exception base; ServiceShutdownException extends it through the protected
 * no-argument constructor.
 */
package com.dalvolix.service;

public abstract class ServiceException extends Exception {

    //-- Declared -----------------------------------------------------

    protected ServiceException() {
        super();
    }
	
}//end ServiceException
