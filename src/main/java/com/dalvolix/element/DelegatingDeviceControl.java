/*
 * Adapts any DeviceApi into a DeviceControl by forwarding each method unchanged to the one
 * delegate fixed at construction. No method adds checks, threading or error handling, so blocking,
 * background work and exceptions are whatever the delegate does. With a DeviceClient delegate, for
 * example, startPlayback returns at once because the client hands the work to a task thread.
 * Parameter names here follow DeviceControl, but values pass by position, so the delegate may read
 * them under other names.
 */
package com.dalvolix.element;

import com.dalvolix.service.DeviceApi;

/**
 * Simple adapter exposing a {@link DeviceApi} as a {@link DeviceControl}.
 */
public class DelegatingDeviceControl implements DeviceControl {

    /**
     * Set once and never replaced; a null delegate is accepted here and shows up as a
     * NullPointerException on the first forwarded call.
     */
    private final DeviceApi delegate;

    /**
     * Protected, so instances come from subclasses or from code in this package.
     */
    protected DelegatingDeviceControl(DeviceApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void open() {
        delegate.open();
    }

    @Override
    public void powerOff(int mode) {
        delegate.powerOff(mode);
    }

    @Override
    public void startPlayback(int index, int encoding) {
        delegate.startPlayback(index, encoding);
    }

    @Override
    public void powerOn(int red, int green, int blue) {
        delegate.powerOn(red, green, blue);
    }

    @Override
    public void setText(int index, String value) {
        delegate.setText(index, value);
    }

    @Override
    public void preview(int index, boolean enabled) {
        delegate.preview(index, enabled);
    }

    @Override
    public void setPin(String pin) {
        delegate.setPin(pin);
    }

    @Override
    public void putString(String text, int slot) {
        delegate.putString(text, slot);
    }

    @Override
    public void configure(String payload, boolean enabled) {
        delegate.configure(payload, enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    @Override
    public void stopStreaming() {
        delegate.stopStreaming();
    }

    @Override
    public void removeItem(int index) {
        delegate.removeItem(index);
    }

    @Override
    public void startStreaming(int index, int encoding) {
        delegate.startStreaming(index, encoding);
    }

    @Override
    public void upload(int slot, int id, int encoding) {
        delegate.upload(slot, id, encoding);
    }

    /**
     * Returns the delegate's value as is; a DeviceClient delegate gives an empty string, not null,
     * when the reply is missing or only one byte long.
     */
    @Override
    public String getText(int index) {
        return delegate.getText(index);
    }

    @Override
    public void importMusic(int seconds, int slot) {
        delegate.importMusic(seconds, slot);
    }

    @Override
    public boolean isPending() {
        return delegate.isPending();
    }

    @Override
    public int getFlags() {
        return delegate.getFlags();
    }

    @Override
    public String getString(int slot) {
        return delegate.getString(slot);
    }

    @Override
    public void startRecording(int seconds, int slot) {
        delegate.startRecording(seconds, slot);
    }

    @Override
    public int getTimeLeft(int slot) {
        return delegate.getTimeLeft(slot);
    }

    @Override
    public void stopRecording() {
        delegate.stopRecording();
    }

    @Override
    public void setTimer(int slot, int seconds) {
        delegate.setTimer(slot, seconds);
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public String getPin() {
        return delegate.getPin();
    }

}
