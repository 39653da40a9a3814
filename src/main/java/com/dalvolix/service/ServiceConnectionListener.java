package com.dalvolix.service;

/**
 * Listener interface invoked when service connection events occur.
 */
public interface ServiceConnectionListener {

  //- Declared -----------------------------------------------------

  public void onConnected(ServiceConnection2 connection);

  /**
   * Every callback receives the connection that raised it, so one listener can serve several
   * connections.
   */
  public void onStreaming(ServiceConnection2 connection, int request, int len, int req, int total, int size);

  public void onProgress(ServiceConnection2 connection, int counter, int min, int max, String text);

  public void onString(ServiceConnection2 connection, String text, int counter);

  public void onImport(ServiceConnection2 connection, boolean response);

  public void onDisconnected(ServiceConnection2 connection);

  public void onFlag(ServiceConnection2 connection, boolean val);

  public void onReady(ServiceConnection2 connection);

  public void onVersionChanged(ServiceConnection2 connection);

  public void onDisposed(ServiceConnection2 connection);

}//end ServiceConnectionListener
