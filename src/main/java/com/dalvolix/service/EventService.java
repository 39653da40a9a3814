/*
 * Service2 that takes an EventCallback with an int filter; subscribe reports success as a boolean.
 */
package com.dalvolix.service;

public interface EventService extends Service2 {

  //- Declared -----------------------------------------------------

  public boolean subscribe(int filter, EventCallback callback);

  public void unsubscribe();

}//end EventService
