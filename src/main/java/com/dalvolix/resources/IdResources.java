package com.dalvolix.resources;

import com.dalvolix.apps.poweroutlet.R;

/**
 * The view ids of the library's layouts, taken from the app's resources.
 */
public class IdResources {
    public static int address = R.id.address;
    public static int icon = R.id.icon;
    public static int listView = R.id.listView;
    public static int lla_ap_btn_signin = R.id.lla_ap_btn_signin;
    public static int lla_ap_et_pincode = R.id.lla_ap_et_pincode;
    public static int lla_de_btn_icon = R.id.lla_de_btn_icon;
    public static int lla_de_button_confirm = R.id.lla_de_button_confirm;
    public static int lla_de_devicename = R.id.lla_de_devicename;
    public static int lla_de_macaddress = R.id.lla_de_macaddress;
    public static int lla_mc_persentage = R.id.lla_mc_persentage;
    public static int lla_mc_progressBar = R.id.lla_mc_progressBar;
    public static int lla_mc_stop = R.id.lla_mc_stop;
    public static int lla_sp_et_set_pincode = R.id.lla_sp_et_set_pincode;
    public static int progressBar = R.id.progressBar;
    public static int text = R.id.text;
    public static int textView = R.id.textView;
}
