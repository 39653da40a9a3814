/*
 * Transport used by DeviceClient and its tasks. sendRequest returns the raw reply bytes, whose
 * first byte DeviceClient skips; writeTo streams a reply into an OutputStream; requestBool and
 * requestInt return typed answers.
 */
package com.dalvolix.service;

import java.io.OutputStream;

public interface ServiceConnection2 {

  //- Declared -----------------------------------------------------

  public void setListener(ServiceConnectionListener listener);

  public DeviceApi getApi();

  public void writeTo(OutputStream out, int command, Object... args);

  public void sendWithString(String msg, int cmd, Object... args);

  public boolean activate(boolean flag);

  public byte[] sendRequest(int command, Object... args);

  public void disconnect();

  public boolean setActive(boolean active);

  public boolean requestBool(int command, Object... args);

  public int requestInt(int command, Object... args);

}//end ServiceConnection2
