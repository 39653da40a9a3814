/*
 * Service2 that opens a ServiceStream for a target and an elapsed time, throws IOException on
 * failure, and has a settable limit.
 */
package com.dalvolix.service;

import java.io.IOException;

public interface FileService extends Service2 {

  //- Declared -----------------------------------------------------

  public ServiceStream openStream(Object target, long elapsedMs)
          throws IOException;

  public void setLimit(long limit);

}//end FileService
