/*
 * Robolectric tests of the main screen, driven through AppDriver. Each test saves a PIN-protected
 * outlet with text slot 2 set and reaches the main screen. It then checks the message, power
 * switch and timer line against the Outlet object's power and timer state, and answers the exit
 * question both ways.
 */
package com.dalvolix.android.poweroutlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.libandroid.fragments.UiState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen shows the outlet's status, switches its power and asks
 * before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppDriver app;

    @Before
    public void connect() throws Exception {
        // The same PIN goes to the phone's saved record, which AppDriver stores as string 0, and
        // to the outlet here, so the two agree.
        app = new AppDriver("246810");
        app.outlet.setPin("246810");
        // Text slot 2 is the text that messageView must show once the status has been read.
        app.outlet.setText(2, "Back at six");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void outletThatIsOffShowsOffAndSwitchesOnAndOff() {
        MainFragment main = app.reachMain();
        assertEquals("Back at six", main.messageView.getText().toString());
        assertFalse(main.powerSwitch.isChecked());
        assertEquals(app.activity.getString(R.string.tv_timer_status_off), main.timerStatusView.getText().toString());
        assertFalse(app.outlet.isPowerOn());

        main.powerSwitch.performClick();
        // The click sends its command off the main thread, so the test polls the outlet until its
        // power flag changes rather than checking at once.
        AppDriver.await("power on", app.outlet::isPowerOn);
        main.powerSwitch.performClick();
        AppDriver.await("power off", () -> !app.outlet.isPowerOn());
        // Switching off leaves the outlet with no timer, and the status line reads off again.
        assertEquals(0, app.outlet.getTimerSeconds());
        assertEquals(app.activity.getString(R.string.tv_timer_status_off), main.timerStatusView.getText().toString());
    }

    @Test
    public void exitAsksThenListsAndTheTimerShowsOnReturnUntilSwitchedOff() {
        app.reachMain();
        // attach hands over the connected control directly, so power and timer are set on the
        // outlet without the screen's knowledge; the screen only learns of them on the next status
        // read.
        app.element().attach(control -> {
            control.powerOn(0, 0, 0);
            control.setTimer(0, 90);
        });
        AppDriver.await("timer set", () -> app.outlet.getTimerSeconds() > 0);

        app.activity.onBackPressed();
        // Runs the tasks already posted so that the exit dialog exists before exitDialog() reads
        // it.
        AppDriver.idle(0);
        // No keeps the main screen and the link, which stays at state 3, the state tap() waits
        // for.
        exitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle(100);
        assertNotNull(app.fragment(UiState.UI_MAIN));
        assertEquals(3, app.element().getState());

        app.activity.onBackPressed();
        AppDriver.idle(0);
        // Yes closes the link; the list then comes back and the element reaches state 5, as
        // exitToList() also expects.
        exitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.await("list", () -> app.fragment(UiState.UI_LIST) != null && app.element().getState() == 5);
        assertNull(app.fragment(UiState.UI_MAIN));

        // Reconnecting reads a status with power on and the timer running, so the switch starts
        // checked and the timer line reads on.
        app.tap();
        MainFragment main = app.awaitMain();
        assertTrue(main.powerSwitch.isChecked());
        assertEquals(app.activity.getString(R.string.tv_timer_status_on), main.timerStatusView.getText().toString());
        // Setting the switch from the status sent no command back.
        AppDriver.idle(500);
        assertTrue(app.outlet.isPowerOn());
        assertTrue(app.outlet.getTimerSeconds() > 0);

        main.powerSwitch.performClick();
        AppDriver.await("power off", () -> !app.outlet.isPowerOn());
        assertEquals(0, app.outlet.getTimerSeconds());
        assertEquals(app.activity.getString(R.string.tv_timer_status_off), main.timerStatusView.getText().toString());
    }

    /**
     * Fails unless the newest dialog carries the exit question's text.
     */
    private AlertDialog exitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.lla_dialog_message_exit_accessory),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
