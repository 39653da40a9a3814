/*
 * Contract for an item with a title, label, icon and state that is bound to a device control
 * through a ControlAttacher, can be activated or deactivated, and is disposed at the end.
 */
package com.dalvolix.element;

public interface Element {

    public String getTitle();

    public void attach(ControlAttacher attacher);

    public void attachDelayed(ControlAttacher attacher, long delayMs);

    public void setLabel(String label);

    public boolean setIcon(Object image);

    public boolean activate(boolean active);

    public boolean deactivate(boolean active);

    public String getKind();

    public String getDescription();

    public int getState();

    public void dispose();

    public DeviceControl getParent();

    public Object getDefaultIcon();

    public Object getIcon();
}
