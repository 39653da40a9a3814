/*
 * Device operations shared by the transport-backed DeviceClient and by DeviceControl, which
 * DelegatingDeviceControl fulfils by forwarding to another DeviceApi. Only the signatures are
 * fixed here: in DeviceClient some calls block for a reply, while others return at once and run on
 * a background thread.
 */
package com.dalvolix.service;

/**
 * Operations available on a device.
 */
public interface DeviceApi {

    //- Declared -----------------------------------------------------

    public void open();

    public void setPin(String pin);

    public void configure(String command, boolean notify);

    public void putString(String text, int slot);

    public void setEnabled(boolean enabled);

    public void powerOff(int mode);

    public void setText(int index, String text);

    public void preview(int index, boolean enabled);

    public void startPlayback(int index, int encoding);

    public void powerOn(int red, int green, int blue);

    public void stopStreaming();

    public void removeItem(int index);

    public void startStreaming(int index, int encoding);

    public void upload(int slot, int id, int encoding);

    public String getText(int index);

    public void importMusic(int seconds, int slot);

    public boolean isPending();

    /**
     * DeviceClient returns -1 when no flags byte came back, otherwise a value from 0 to 255.
     */
    public int getFlags();

    public String getString(int slot);

    public void startRecording(int seconds, int slot);

    public void stopRecording();

    public int getTimeLeft(int slot);

    public void setTimer(int slot, int seconds);

    public void cancel();

    public String getPin();

}//end DeviceApi
