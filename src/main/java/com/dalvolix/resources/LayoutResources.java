package com.dalvolix.resources;

import com.dalvolix.apps.poweroutlet.R;

/**
 * The library's layouts, taken from the app's resources.
 */
public class LayoutResources {
    public static int lla_ask_pincode = R.layout.lla_ask_pincode;
    public static int lla_device_editor = R.layout.lla_device_editor;
    public static int lla_fragment_lupilist = R.layout.lla_fragment_lupilist;
    public static int lla_fragment_lupilist_iconrow = R.layout.lla_fragment_lupilist_iconrow;
    public static int lla_imgchooser = R.layout.lla_imgchooser;
    public static int lla_mp3chooser = R.layout.lla_mp3chooser;
    public static int lla_set_pincode = R.layout.lla_set_pincode;
    public static int lla_wait = R.layout.lla_wait;
}
