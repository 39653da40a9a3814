/*
 * Common service contract; ServiceRegistry files each service under the value of getType.
 */
package com.dalvolix.service;

public interface Service2 {

  //- Declared -----------------------------------------------------

  public void dispose();

  public ServiceType getType();

}//end Service2
