package com.dalvolix.element;

import com.dalvolix.service.DeviceApi;

/**
 * Simple adapter exposing a {@link DeviceApi} as a {@link DeviceControl}.
 */
public class DelegatingDeviceControl implements DeviceControl {

    /**
     * Every call is forwarded unchanged and nothing is cached, so results reflect the delegate at
     * the time of each call.
     */
    private final DeviceApi delegate;

    /**
     * Protected, so instances can only be created by subclasses or from within this package.
     */
    protected DelegatingDeviceControl(DeviceApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void open() {
        delegate.open();
    }

    @Override
    public void setMode(int mode) {
        delegate.setMode(mode);
    }

    @Override
    public void setRange(int start, int end) {
        delegate.setRange(start, end);
    }

    @Override
    public void setColor(int red, int green, int blue) {
        delegate.setColor(red, green, blue);
    }

    @Override
    public void setText(int index, String value) {
        delegate.setText(index, value);
    }

    @Override
    public void setFlag(int index, boolean enabled) {
        delegate.setFlag(index, enabled);
    }

    @Override
    public void sendCommand(String payload) {
        delegate.sendCommand(payload);
    }

    @Override
    public void sendBytes(String content, int command) {
        delegate.sendBytes(content, command);
    }

    @Override
    public void sendFlagged(String payload, boolean enabled) {
        delegate.sendFlagged(payload, enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void removeItem(int index) {
        delegate.removeItem(index);
    }

    @Override
    public void moveItem(int from, int to) {
        delegate.moveItem(from, to);
    }

    /**
     * Named source, destination, length here and start, end, length in DeviceApi; arguments map by
     * position.
     */
    @Override
    public void copyItem(int source, int destination, int length) {
        delegate.copyItem(source, destination, length);
    }

    @Override
    public String getText(int index) {
        return delegate.getText(index);
    }

    /**
     * The second argument is called coordinate here and duration in DeviceApi; it is forwarded
     * unchanged.
     */
    @Override
    public void setPosition(int position, int coordinate) {
        delegate.setPosition(position, coordinate);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public int getStatus() {
        return delegate.getStatus();
    }

    @Override
    public String getName(int index) {
        return delegate.getName(index);
    }

    /**
     * axis and size map by position to the width and height parameters of DeviceApi.
     */
    @Override
    public void setSize(int axis, int size) {
        delegate.setSize(axis, size);
    }

    @Override
    public int getValue(int index) {
        return delegate.getValue(index);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void setPair(int index, int value) {
        delegate.setPair(index, value);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

}
