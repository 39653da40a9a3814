/*
 * Final ServiceException subclass with no state or constructors of its own.
 */
package com.dalvolix.service;

public final class ServiceShutdownException extends ServiceException {

    //- Declared -----------------------------------------------------
	
}//end ServiceShutdownException
