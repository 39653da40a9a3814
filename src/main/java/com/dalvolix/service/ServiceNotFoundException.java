/*
 * Thrown by ServiceManager.initialize when there is no registry or no native factory.
 */
package com.dalvolix.service;

public class ServiceNotFoundException extends Exception {



}//end ServiceNotFoundException
