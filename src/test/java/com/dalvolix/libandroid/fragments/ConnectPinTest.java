/*
 * Covers three connect flows through AppDriver. An outlet with no PIN gets one on the set-PIN
 * screen, sent by the outlet's button. A saved PIN that differs from the outlet's leads to the
 * check-PIN screen. A matching PIN reaches the main screen, and a lost link then returns to the
 * list. Each test builds its own AppDriver because the saved PIN differs, and stop() tears it
 * down.
 */
package com.dalvolix.libandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolix.android.poweroutlet.AppDriver;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.store.StoreFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tap an outlet, set its PIN with its button, check a PIN, lose the link.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectPinTest {

    private AppDriver app;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void outletWithoutPinGetsOneSetByItsButton() throws Exception {
        // null gives the driver no saved PIN.
        app = new AppDriver(null);
        app.start();
        // With the outlet off, the tapped row stays connecting and the view shows the address
        // followed by "Connecting...".
        app.outlet.switchOff();
        app.list().performItemClick(null, 0, 0);
        AppDriver.await("Connecting...", () -> app.activity.findViewById(R.id.textView) != null
                && ((TextView) app.activity.findViewById(R.id.textView)).getText().toString()
                .equals(AppDriver.ADDRESS + "\nConnecting..."));
        app.outlet.switchOn();
        AppDriver.await("set-PIN screen", () -> app.fragment(UiState.UI_SETPIN) != null);
        // The button press is only made once the outlet reports button presses.
        AppDriver.await("button reports on", app.outlet::isButtonReportsOn);

        EditText pin = (EditText) app.activity.findViewById(R.id.lla_sp_et_set_pincode);
        // Four characters are below the minimum, so the button press brings up the short-PIN
        // dialog.
        pin.setText("1234");
        app.outlet.pressButton(0);
        AppDriver.await("short PIN dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.lla_sp_dialog_message_Please_input_at_least_x_characters),
                shadowOf(dialog).getMessage().toString());
        // back does not close it: only OK lets the PIN be sent again
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        pin.setText("sunflower-2024");
        app.outlet.pressButton(0);
        AppDriver.await("main screen", () -> app.fragment(UiState.UI_MAIN) != null);
        // The PIN sent is stored both on the outlet and as STRING + 0 in the saved record.
        assertEquals("sunflower-2024", app.outlet.getPin());
        assertEquals("sunflower-2024", app.trust.read(app.pairInfo).getProperty(StoreFormat.STRING + 0));
        assertEquals(3, app.element().getState());

        // The next connect finds the outlet's PIN equal to the saved one.
        app.exitToList();
        app.tap();
        app.awaitMain();
        // With the saved PIN now equal to the outlet's, no check-PIN fragment is present once the
        // main screen shows.
        assertNull(app.fragment(UiState.UI_CHECKPIN));
    }

    @Test
    public void anotherSavedPinIsCheckedWrongThenRight() throws Exception {
        app = new AppDriver("111111");
        app.outlet.setPin("246810");
        app.start();
        app.tap();
        AppDriver.await("check-PIN screen", () -> app.fragment(UiState.UI_CHECKPIN) != null);

        EditText pin = (EditText) app.activity.findViewById(R.id.lla_ap_et_pincode);
        // This is the saved PIN, which the outlet does not accept: a toast reports the failure and
        // the check-PIN screen stays.
        pin.setText("111111");
        app.activity.findViewById(R.id.lla_ap_btn_signin).performClick();
        AppDriver.await("sign-in failed", () -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.fragment(UiState.UI_CHECKPIN) != null);

        pin.setText("246810");
        app.activity.findViewById(R.id.lla_ap_btn_signin).performClick();
        AppDriver.await("main screen", () -> app.fragment(UiState.UI_MAIN) != null);
        // Signing in with the right PIN overwrites the saved PIN.
        assertEquals("246810", app.trust.read(app.pairInfo).getProperty(StoreFormat.STRING + 0));
    }

    @Test
    public void samePinOpensTheMainScreenAndALostLinkTheList() throws Exception {
        app = new AppDriver("246810");
        app.outlet.setPin("246810");
        app.reachMain();
        app.outlet.switchOff();
        // The link is found lost at the next command.
        app.activity.findViewById(R.id.switch_power).performClick();
        AppDriver.await("list", () -> app.fragment(UiState.UI_LIST) != null && app.element().getState() == 5);
        assertNull(app.fragment(UiState.UI_MAIN));
    }
}
