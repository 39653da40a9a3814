/*
 * Starts the app with a saved outlet and switches on two more Outlet objects, one given another
 * kind string. The activity view's observer records every list update in lines, and the scan
 * starts from the menu. startScan waits for the search screen. scan() checks what was probed and
 * the single pair dialog; the tests then press OK, Cancel or back.
 */
package com.dalvolix.libandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import com.dalvolix.android.poweroutlet.AppDriver;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.EmptyElementObserver;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.stubs.outlet.Outlet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The list menu's scan finds a new outlet, another kind of device and the saved
 * outlet; only the new outlet is offered to pair, and OK adds it while Cancel lets it go. Back on
 * the search screen cancels the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPairTest {

    private static final String NEW = "00:1A:7D:DA:71:20";
    private static final String LAMP = "00:1A:7D:DA:71:30";

    private AppDriver app;
    private final Outlet outlet = new Outlet(NEW);
    /**
     * The second argument gives this device a kind that differs from Outlet.KIND: it is found, but
     * no pair dialog is shown for it.
     */
    private final Outlet lamp = new Outlet(LAMP, "com.dalvolix.lupigaga.lamp");
    /**
     * Each entry is one list update joined with spaces, such as "Checking " followed by a pair
     * info.
     */
    private final List<String> lines = new ArrayList<String>();

    @After
    public void stop() throws Exception {
        outlet.switchOff();
        lamp.switchOff();
        app.stop();
    }

    @Test
    public void okAddsTheFoundOutlet() throws Exception {
        AlertDialog dialog = scan();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two rows: the saved outlet and the newly paired one.
        AppDriver.await("outlet added", () -> app.list().getAdapter().getCount() == 2);
        assertEquals(Outlet.KIND, app.trust.read(outlet.getPairInfo()).getProperty(StoreFormat.KIND));
        // The new element's title is its kind string.
        assertEquals(Outlet.KIND, app.activity.getView().findElement(outlet.getPairInfo()).getTitle());
        assertFalse(app.trust.contains(lamp.getPairInfo()));
    }

    @Test
    public void cancelLetsItGo() throws Exception {
        AlertDialog dialog = scan();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The record already exists while the dialog is open, and Cancel removes it.
        AppDriver.await("record dropped", () -> !app.trust.contains(outlet.getPairInfo()));
        // The pause gives any late update time to show before the row count is checked.
        AppDriver.pause(500);
        assertEquals(1, app.list().getAdapter().getCount());
        assertFalse(app.trust.contains(lamp.getPairInfo()));
    }

    @Test
    public void backOnTheSearchScreenCancelsTheScan() throws Exception {
        startScan();
        long pressed = SystemClock.uptimeMillis();
        app.activity.onBackPressed();
        AppDriver.await("list back", () -> app.fragment(UiState.UI_LIST) != null && app.list() != null);
        // The list returns in less than half of Outlet.DISCOVERY_MILLIS, so back does not wait for
        // discovery to end.
        assertTrue(SystemClock.uptimeMillis() - pressed < Outlet.DISCOVERY_MILLIS / 2);
        AppDriver.pause(500);
        // No "Checking" line means no device was probed after the cancel.
        assertFalse(lines.toString(), lines.toString().contains("Checking"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(app.trust.contains(outlet.getPairInfo()));
    }

    /**
     * Scans until the list is back; checks the search screen and that one dialog asks about the
     * new outlet.
     */
    private AlertDialog scan() throws Exception {
        startScan();
        AppDriver.await("list back", () -> app.fragment(UiState.UI_LIST) != null && app.list() != null);
        assertTrue(lines.toString(), lines.contains("Checking " + outlet.getPairInfo()));
        assertTrue(lines.toString(), lines.contains("Checking " + lamp.getPairInfo()));
        // The saved outlet is never probed.
        assertFalse(lines.toString(), lines.toString().contains("Checking " + app.pairInfo));

        List<Dialog> asked = new ArrayList<Dialog>();
        // Collects every shown dialog that asks to pair; exactly one must exist, so the lamp gets
        // none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message((AlertDialog) d).endsWith("Like to pair?")) {
                asked.add(d);
            }
        }
        assertEquals(1, asked.size());
        AlertDialog dialog = (AlertDialog) asked.get(0);
        assertTrue(dialog.isShowing());
        assertEquals(Outlet.KIND + " at " + NEW + "\nLike to pair?", message(dialog));
        // The record is added before the user answers the dialog.
        assertTrue(app.trust.contains(outlet.getPairInfo()));
        return dialog;
    }

    /**
     * Starts the app with a saved outlet, switches on a new outlet and a lamp, taps scan and waits
     * for the search screen to list both.
     */
    private void startScan() throws Exception {
        app = new AppDriver(null);
        outlet.switchOn();
        lamp.switchOn();
        app.start();
        // The observer is added after start, so lines holds only updates from the scan on.
        app.activity.getView().addObserver(new EmptyElementObserver() {
            @Override
            public void onListUpdated(List list) {
                lines.add(String.join(" ", list));
            }
        });
        shadowOf(app.activity).clickMenuItem(R.id.action_scanning);
        // Waits until the search screen's text begins with "found 2" and holds both new addresses.
        AppDriver.await("found 2", () -> app.fragment(UiState.UI_SCAN) != null
                && text().startsWith("found 2\n") && text().contains(NEW) && text().contains(LAMP));
    }

    private String text() {
        return ((TextView) app.activity.findViewById(R.id.textView)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
