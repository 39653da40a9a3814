package com.dalvolix.service;

/**
 * vibrate takes the pattern of wait and vibrate times and the index to repeat from (-1: once).
 */
public interface BufferService extends Service2 {

  //- Declared -----------------------------------------------------

  public void vibrate(long[] pattern, int repeat);

  public void cancel();

}//end BufferService
