package com.dalvolix.service;

import java.io.File;
import java.io.OutputStream;

public interface FileTransferService extends Service2 {

  //- Declared -----------------------------------------------------

  public boolean readTo(int fileid, int size, OutputStream out);

  /**
   * Failures are reported through boolean results rather than exceptions; getLength returns an
   * int.
   */
  public boolean readFile(int fileid, File dst);

  public boolean writeFile(File src, int fileid);

  public boolean copyFile(File src, int length, File dst);

  public int getLength(File file, int type);

  public boolean removeFile(int length, File file);

  public File resolve(File src, int type);

  public void flush();

}//end FileTransferService
