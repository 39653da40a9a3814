package com.dalvolix.service;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream pair giving access to an {@link InputStream} and an
 * {@link OutputStream}.
 */
public interface ServiceStream {

  //- Declared -----------------------------------------------------

  public void close();

  /**
   * Returned by FileService.openStream; gives both directions of one channel through a single
   * object.
   */
  public InputStream getInput();

  public OutputStream getOutput();

  public boolean isOpen();
}//end ServiceStream
