/*
 * Service2 that loads content from an InputStream, unloads it, and reports whether it is loaded
 * and its size.
 */
package com.dalvolix.service;

import java.io.InputStream;

public interface StreamService extends Service2 {

  //- Declared -----------------------------------------------------

  public void load(InputStream in);

  public void unload();

  public boolean isLoaded();

  public int getSize();

}//end StreamService
