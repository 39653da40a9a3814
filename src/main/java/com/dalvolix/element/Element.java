package com.dalvolix.element;

/**
 * Item that messages and observer callbacks refer to; getParent exposes the DeviceControl it
 * belongs to.
 */
public interface Element {

    public String getTitle();

    public void attach(ControlAttacher attacher);

    public void attachWithTimeout(ControlAttacher attacher, long timeoutMs);

    public void setLabel(String label);

    public boolean matches(Object criteria);

    public boolean setVisible(boolean visible);

    public boolean setEnabled(boolean enabled);

    public String getKind();

    public String getDescription();

    public int getCount();

    public void reset();

    public DeviceControl getParent();

    public Object getValue();

    public Object getData();
}
