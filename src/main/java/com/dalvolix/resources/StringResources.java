package com.dalvolix.resources;

import com.dalvolix.apps.poweroutlet.R;

/**
 * The library's strings, taken from the app's resources.
 */
public class StringResources {
    public static int lla_dialog_title_information = R.string.lla_dialog_title_information;
    public static int lla_dswp_dialog_title_found = R.string.lla_dswp_dialog_title_found;
    public static int lla_ic_importing = R.string.lla_ic_importing;
    public static int lla_mc_bad_path = R.string.lla_mc_bad_path;
    public static int lla_mc_cancel = R.string.lla_mc_cancel;
    public static int lla_mc_completed = R.string.lla_mc_completed;
    public static int lla_mc_converting = R.string.lla_mc_converting;
    public static int lla_mc_error = R.string.lla_mc_error;
    public static int lla_mc_select_music = R.string.lla_mc_select_music;
    public static int lla_sp_dialog_message_Please_input_at_least_x_characters = R.string.lla_sp_dialog_message_Please_input_at_least_x_characters;
}
