package com.dalvolix.service;

/**
 * Two entry points: onCallback with a found device's pair info and what it told, and onEvent
 * with an int code.
 */
public interface EventCallback {

  //- Declared -----------------------------------------------------

  public void onCallback(Object pairInfo, Object[] told);

  public void onEvent(int code);

}//end EventCallback
