package com.dalvolix.service;

/**
 * Two entry points: onCallback with input and output objects, and onEvent with an int code.
 */
public interface EventCallback {

  //- Declared -----------------------------------------------------

  public void onCallback(Object in, Object[] out);

  public void onEvent(int code);

}//end EventCallback
