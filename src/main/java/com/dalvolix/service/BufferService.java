package com.dalvolix.service;

/**
 * writeBuffer takes the array of long values together with a separate count.
 */
public interface BufferService extends Service2 {

  //- Declared -----------------------------------------------------

  public void writeBuffer(long[] buf, int len);

  public void clear();

}//end BufferService
