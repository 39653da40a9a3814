package com.dalvolix.android.poweroutlet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;
import com.dalvolix.libandroid.fragments.UiState;
import com.dalvolix.service.FileService;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.service.ServiceType;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.stubs.outlet.Outlet;
import com.dalvolix.trust.TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in a Robolectric test: a switched-on outlet stand-in saved as a record, the
 * service bound, ContainerActivity started and its list shown; tap the outlet to connect, and wait
 * on screens with bounded loops. Call stop() in an @After.
 */
public class AppDriver {

    public static final String ADDRESS = "00:1A:7D:DA:71:13";

    public final Outlet outlet = new Outlet(ADDRESS);
    public final String pairInfo = outlet.getPairInfo();
    public TrustManager trust;
    public ServiceController<PowerOutletService> service;
    public ContainerActivity activity;

    /**
     * Switches the outlet on and saves it as "Kitchen".
     *
     * @param pin the PIN saved on the phone (local string 0), or null for none.
     */
    public AppDriver(String pin) throws Exception {
        outlet.switchOn();
        trust = new TrustManager(Environment.getExternalStorageDirectory() + "/.poweroutlet/installed",
                new StoreFormat());
        Properties p = new Properties();
        p.setProperty(StoreFormat.TITLE, "Kitchen");
        p.setProperty(StoreFormat.KIND, "com.dalvolix.lupigaga.poweroutlet");
        if (pin != null) {
            p.setProperty(StoreFormat.STRING + 0, pin);
        }
        trust.write(pairInfo, p);
    }

    /**
     * Binds the service, starts the activity and waits for the outlet in the list. Connects
     * are made short (the factory's limit) so that a test does not wait 5 s for each.
     */
    public ContainerActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PowerOutletService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PowerOutletService.class),
                service.get().onBind(new Intent(app, PowerOutletService.class)));
        ((FileService) ServiceRegistry.getInstance().getService(ServiceType.PAIRCONNECTION_SERVICE)).setLimit(50);
        activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        idle(3000);
        await("outlet listed", () -> list() != null && list().getAdapter() != null
                && list().getAdapter().getCount() == 1 && element() != null && element().getState() == 1);
        return activity;
    }

    /**
     * Taps the outlet's row and waits until the link is up (state 3). Item events still on their
     * way (such as the end of a previous link) are let in first.
     */
    public void tap() {
        pause(100);
        list().performItemClick(null, 0, 0);
        await("connected", () -> element().getState() == 3);
    }

    /**
     * Starts the app, taps the outlet and waits for the main screen with the status read.
     */
    public MainFragment reachMain() {
        start();
        tap();
        return awaitMain();
    }

    /**
     * Waits for the main screen to have read the status (its "Updating" dialog closed).
     */
    public MainFragment awaitMain() {
        await("main screen", () -> fragment(UiState.UI_MAIN) != null
                && ((MainFragment) fragment(UiState.UI_MAIN)).powerSwitch != null
                && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (MainFragment) fragment(UiState.UI_MAIN);
    }

    /**
     * Presses back on the main screen, answers Yes to the exit question and waits for the list
     * with the link closed.
     */
    public void exitToList() {
        activity.onBackPressed();
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("back to the list", () -> fragment(UiState.UI_LIST) != null && element().getState() == 5);
    }

    public ListView list() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    public Element element() {
        return activity.getView() == null ? null : activity.getView().findElement(pairInfo);
    }

    /**
     * @return the screen shown for a state, or null.
     */
    public Fragment fragment(UiState state) {
        return activity.getFragmentManager().findFragmentByTag(state.toString());
    }

    /**
     * Runs the main looper for ms of its clock.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles the main looper and lets the other threads run until the condition holds, at most 20 s.
     */
    public static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            pause(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Lets the other threads run for ms, then runs the main looper for ms of its clock.
     */
    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle(ms);
    }

    public void stop() throws Exception {
        if (element() != null) {
            element().deactivate(false);
        }
        outlet.switchOff();
        service.destroy();
    }
}
