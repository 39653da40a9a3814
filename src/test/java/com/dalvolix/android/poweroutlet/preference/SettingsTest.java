/*
 * Drives the settings screen as a user would. Setup connects to the outlet through AppDriver,
 * opens settings from the menu and keeps the fragment. Each test opens one preference's dialog
 * with open(), edits its views, presses a button with press(), then polls the outlet object or the
 * saved record with AppDriver.await, because the sends finish asynchronously. Each test gets a new
 * app, and stop() tears it down afterwards.
 */
package com.dalvolix.android.poweroutlet.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dalvolix.android.poweroutlet.AppDriver;
import com.dalvolix.android.poweroutlet.SettingsFragment;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.libandroid.fragments.UiState;
import com.dalvolix.store.StoreFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The main screen's menu opens the settings; each preference's dialog is used as a
 * user would, and the outlet stand-in shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One value is given to AppDriver and set on the outlet, so the saved PIN and the outlet's PIN
     * match when reachMain connects.
     */
    private static final String PIN = "246810";

    private AppDriver app;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        app = new AppDriver(PIN);
        app.outlet.setPin(PIN);
        app.reachMain();
        shadowOf(app.activity).clickMenuItem(R.id.action_settings);
        // The menu click attaches the fragment asynchronously; idling first lets the lookup by the
        // tag "settings" find it.
        AppDriver.idle(100);
        settings = (SettingsFragment) app.activity.getFragmentManager().findFragmentByTag("settings");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void timerRunsUpToTenHoursAndZeroStopsIt() {
        DialogPreference timer = open("timepicker_preference");
        TimePicker picker = (TimePicker) timer.getDialog().findViewById(R.id.timePicker);
        // Asking for 11 hours is clamped to 10:00 by the dialog within one idle, which the next
        // two asserts show.
        picker.setCurrentHour(11);
        AppDriver.idle(100);
        assertEquals(10, (int) picker.getCurrentHour());
        assertEquals(0, (int) picker.getCurrentMinute());
        press(timer, DialogInterface.BUTTON_POSITIVE);
        // Ten hours is 36000 seconds; the 35990 threshold leaves 10 seconds of countdown between
        // the send and the read.
        AppDriver.await("timer set", () -> app.outlet.getTimerSeconds() > 35990);
        assertTrue(app.outlet.isPowerOn());
        assertEquals("Timer on", timer.getSummary().toString());

        // Reopening the dialog loads the current timer from the outlet asynchronously. The test
        // waits for hour 10 before editing, so a late load cannot overwrite the zeros.
        timer = open("timepicker_preference");
        TimePicker loaded = (TimePicker) timer.getDialog().findViewById(R.id.timePicker);
        AppDriver.await("timer loaded", () -> loaded.getCurrentHour() == 10);
        picker = loaded;
        // 0:00 both clears the timer and switches the power off, as the next awaits show.
        picker.setCurrentHour(0);
        picker.setCurrentMinute(0);
        press(timer, DialogInterface.BUTTON_POSITIVE);
        AppDriver.await("power off", () -> !app.outlet.isPowerOn());
        assertEquals(0, app.outlet.getTimerSeconds());
        assertEquals("Timer off", timer.getSummary().toString());
    }

    @Test
    public void textMessageLoadsEditsAndSends() {
        app.outlet.setText(2, "Back at six");
        DialogPreference text = open("edittext_preference");
        EditText edit = (EditText) text.getDialog().findViewById(R.id.editText);
        AppDriver.await("text loaded", () -> edit.getText().toString().equals("Back at six"));
        // Builds 700 NUL characters and turns them into 'a's; the field keeps only 600 of them.
        edit.setText(new String(new char[700]).replace('\0', 'a'));
        assertEquals(600, edit.length());
        text.getDialog().findViewById(R.id.btn_clear).performClick();
        assertEquals("", edit.getText().toString());
        // Revert brings back the text loaded from the outlet, not the 700 characters typed before
        // Clear.
        text.getDialog().findViewById(R.id.btn_revert).performClick();
        assertEquals("Back at six", edit.getText().toString());
        edit.setText("Gone fishing");
        press(text, DialogInterface.BUTTON_POSITIVE);
        AppDriver.await("text sent", () -> app.outlet.getText(2).equals("Gone fishing"));
    }

    @Test
    public void restoreWritesTheDefaultTextAndDropsTheVoiceMessage() {
        app.outlet.setText(2, "Gone fishing");
        // Slot 3 gets a non-empty value so that the restore emptying it can be seen.
        app.outlet.setText(3, "1");
        DialogPreference restore = open("restore_preference");
        ((CheckBox) restore.getDialog().findViewById(R.id.cb_restore_text)).setChecked(true);
        ((CheckBox) restore.getDialog().findViewById(R.id.cb_restore_voice)).setChecked(true);
        press(restore, DialogInterface.BUTTON_POSITIVE);
        // The toast shows as soon as OK is pressed, before the outlet's slots change.
        assertEquals("System is initiating…", ShadowToast.getTextOfLatestToast());
        AppDriver.await("restored", () -> app.outlet.getText(2).equals("Hello! This is your power outlet.")
                && app.outlet.getText(3).isEmpty());
    }

    @Test
    public void shortPasswordIsRefused() {
        // Five characters fall one short of the six-character minimum, so the outlet's PIN stays
        // unchanged.
        assertEquals("Please input at least 6 characters", changePassword("abc12", "abc12"));
        assertEquals(PIN, app.outlet.getPin());
    }

    @Test
    public void differentPasswordsAreRefused() {
        assertEquals("The two passwords are not the same", changePassword("135791", "135792"));
        assertEquals(PIN, app.outlet.getPin());
    }

    @Test
    public void changedPasswordIsSavedAndTheNextConnectNeedsNoCheck() throws Exception {
        assertEquals("Password updated", changePassword("135791", "135791"));
        AppDriver.await("outlet PIN", () -> app.outlet.getPin().equals("135791"));
        // A changed password updates both the outlet and the PIN kept in the saved record.
        AppDriver.await("saved PIN", () -> "135791".equals(savedPin()));

        // Back leaves settings, exitToList returns to the list and tap connects again. Reaching
        // the main screen then shows that the saved PIN matches the outlet's new one.
        app.activity.onBackPressed();
        AppDriver.idle(100);
        app.exitToList();
        app.tap();
        AppDriver.await("main screen", () -> app.fragment(UiState.UI_MAIN) != null);
    }

    private String savedPin() {
        try {
            // The saved PIN is the property StoreFormat.STRING + 0 of the record read by pairInfo.
            // The IOException is rethrown unchecked so that savedPin can be called inside an await
            // lambda.
            return app.trust.read(app.pairInfo).getProperty(StoreFormat.STRING + 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Enters the two passwords, presses OK and returns the message of the notice shown.
     */
    private String changePassword(String password, String confirmation) {
        DialogPreference change = open("change_passwd_preference");
        ((EditText) change.getDialog().findViewById(R.id.edit_new_password)).setText(password);
        ((EditText) change.getDialog().findViewById(R.id.edit_confirm_password)).setText(confirmation);
        press(change, DialogInterface.BUTTON_POSITIVE);
        // The notice is the latest alert dialog; its OK is clicked and idled so it is gone before
        // the next step.
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        String message = shadowOf(notice).getMessage().toString();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        return message;
    }

    /**
     * Taps the preference in the settings list and returns it with its dialog shown.
     */
    private DialogPreference open(String key) {
        DialogPreference pref = (DialogPreference) settings.findPreference(key);
        ListView list = (ListView) app.activity.findViewById(android.R.id.list);
        // Clicks the row whose adapter item is this very Preference object. If no row matches,
        // nothing is clicked and the assert below fails with the key as its message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) {
                list.performItemClick(null, i, i);
            }
        }
        AppDriver.idle(100);
        assertTrue(key, pref.getDialog() != null && pref.getDialog().isShowing());
        return pref;
    }

    /**
     * Idles 100 ms after the click so the dialog's handlers and the work they start can run.
     */
    private static void press(DialogPreference pref, int button) {
        ((AlertDialog) pref.getDialog()).getButton(button).performClick();
        AppDriver.idle(100);
    }
}
