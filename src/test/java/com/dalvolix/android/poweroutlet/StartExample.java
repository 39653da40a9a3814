/*
 * Prints a walkthrough rather than asserting anything. It switches on an Outlet at a fixed address
 * and binds PowerOutletService the way AppDriver.start() does. It then launches WelcomeActivity
 * with a launcher intent and follows its next started activity into ContainerActivity. The visible
 * text of each screen goes to standard output.
 */
package com.dalvolix.android.poweroutlet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.stubs.outlet.Outlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The README's start command: runs the app in its host, from the launcher's start of the splash
 * to the device list, with the outlet stand-in switched on, and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Outlet outlet = new Outlet("00:1A:7D:DA:71:13");
        outlet.switchOn();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PowerOutletService> service = Robolectric.buildService(PowerOutletService.class).create();
        // Registers the binder so that a bindService call for PowerOutletService is answered with
        // this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PowerOutletService.class),
                service.get().onBind(new Intent(app, PowerOutletService.class)));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        print("Splash", splash);
        // Advances the main looper's clock by 1.5 s so that the splash can start its next
        // activity.
        AppDriver.idle(1500);

        // Robolectric records started activities instead of launching them, so the container is
        // built by hand from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity container = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        AppDriver.idle(0);
        print("Start", container);
        // The same 3 s that AppDriver.start() gives the list before it waits on the outlet.
        AppDriver.idle(3000);
        print("Device list", container);

        // Finishes the container, then switches the outlet off and destroys the service.
        container.finish();
        outlet.switchOff();
        service.destroy();
    }

    private static void print(String screen, Activity activity) {
        StringBuilder b = new StringBuilder();
        texts(activity.getWindow().getDecorView(), b);
        System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + ")" + b);
    }

    /**
     * Walks the view tree depth first. An invisible view is skipped together with all its
     * children, and only TextViews with non-empty text are printed, buttons included, since Button
     * extends TextView.
     */
    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append("\n   ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
