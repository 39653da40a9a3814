/*
 * Reports an address, records the connected state and tries a connection from a ResourceInfo,
 * returning success.
 */
package com.dalvolix.service;

public interface ServiceConnector {

    //-- Declared -----------------------------------------------------

    public String getAddress();

    public void setConnected(boolean connected);

    public boolean connect(ResourceInfo info);

}//end ServiceConnector
