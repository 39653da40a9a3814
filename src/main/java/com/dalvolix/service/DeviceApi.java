package com.dalvolix.service;

/**
 * Operations available on a device.
 */
public interface DeviceApi {

    //- Declared -----------------------------------------------------

    public void open();

    public void sendCommand(String command);

    public void sendFlagged(String command, boolean notify);

    /**
     * DeviceClient converts the string with the platform default charset and sends the int
     * alongside the bytes.
     */
    public void sendBytes(String command, int address);

    public void setEnabled(boolean enabled);

    public void setMode(int mode);

    public void setText(int index, String text);

    public void setFlag(int index, boolean enabled);

    public void setRange(int min, int max);

    public void setColor(int red, int green, int blue);

    public void close();

    public void removeItem(int index);

    public void moveItem(int from, int to);

    public void copyItem(int start, int end, int length);

    /**
     * DeviceClient returns an empty string, never null, from string getters when the reply is too
     * short.
     */
    public String getText(int index);

    public void setPosition(int position, int duration);

    public boolean isReady();

    public int getStatus();

    public String getName(int offset);

    public void setSize(int width, int height);

    public void reset();

    /**
     * DeviceClient sends the argument as the single parameter of one request.
     */
    public int getValue(int command);

    public void setPair(int index, int value);

    public void flush();

    public String getVersion();

}//end DeviceApi
