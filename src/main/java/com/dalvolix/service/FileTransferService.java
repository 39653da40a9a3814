/*
 * Service2 that moves device data between files and streams: reading into an OutputStream, and
 * importing, playing, copying, recording and encoding files. Most operations report success as a
 * boolean.
 */
package com.dalvolix.service;

import java.io.File;
import java.io.OutputStream;

public interface FileTransferService extends Service2 {

  //- Declared -----------------------------------------------------

  public boolean readTo(int fileid, int size, OutputStream out);

  public boolean importFile(int secs, File dst);

  public boolean playFile(File src, int flag);

  public boolean copyFile(File src, int length, File dst);

  public int getLength(File file, int type);

  public boolean recordFile(int secs, File file);

  public File encode(File src, int type);

  public void flush();

}//end FileTransferService
