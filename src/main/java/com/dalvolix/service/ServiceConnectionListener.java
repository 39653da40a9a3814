/*
 * Receives connection lifecycle and data events, each naming the ServiceConnection2 it came from;
 * it is registered through ServiceConnection2.setListener. onStreaming and onProgress carry the
 * same counters, in the same order, that MessageFactory.createStreaming and createProgress take,
 * so a listener can pass them on as Messages.
 */
package com.dalvolix.service;

/**
 * Listener interface invoked when service connection events occur.
 */
public interface ServiceConnectionListener {

  //- Declared -----------------------------------------------------

  public void onConnected(ServiceConnection2 connection);

  public void onStreaming(ServiceConnection2 connection, int cid, int total, int supply, int consume, int error);

  public void onProgress(ServiceConnection2 connection, int cid, int processed, int total, String info);

  public void onString(ServiceConnection2 connection, String cat, int value);

  public void onImport(ServiceConnection2 connection, boolean success);

  public void onDisconnected(ServiceConnection2 connection);

  public void onRecorded(ServiceConnection2 connection, boolean success);

  public void onReady(ServiceConnection2 connection);

  public void onVersionChanged(ServiceConnection2 connection);

  public void onDisposed(ServiceConnection2 connection);

}//end ServiceConnectionListener
