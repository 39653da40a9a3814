/*
 * Service2 that opens an AbstractMediaStore at a ServiceLocation; ServiceManager requests LOCAL.
 */
package com.dalvolix.service;

public interface ServiceFactory extends Service2 {

  //- Declared -----------------------------------------------------

  public AbstractMediaStore open(ServiceLocation location, Object... params);

}//end ServiceFactory
