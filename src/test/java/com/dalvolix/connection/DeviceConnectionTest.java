/*
 * Connects a DeviceConnection to an Outlet object through BluetoothConnector and records listener
 * callbacks in events. It waits for onConnected, then calls the RecordPlayer's DeviceApi methods,
 * checks each against the outlet's state, and finally waits for onDisconnected.
 */
package com.dalvolix.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvolix.libandroid.systemservices.BluetoothConnector;
import com.dalvolix.service.DeviceApi;
import com.dalvolix.service.RecordPlayer;
import com.dalvolix.service.ServiceConnectionListener;
import com.dalvolix.stubs.outlet.Outlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link to the outlet stand-in over BluetoothConnector, driven through the RecordPlayer that
 * getApi returns: power, status, timer, text and PIN go to the outlet and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionTest {

    /**
     * Holds listener method names. It is copy-on-write because entries may be added from the
     * thread that runs activate while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    private void await(String event) throws InterruptedException {
        // Polls up to 600 times, idling the main looper and then sleeping 50 ms, so it waits about
        // 30 seconds before the assert fails.
        for (int i = 0; i < 600 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(event, events.contains(event));
    }

    @Test
    public void outletAnswersTheDeviceCalls() throws Exception {
        Outlet outlet = new Outlet("00:1A:7D:DA:71:13");
        outlet.switchOn();
        outlet.setPin("246810");
        BluetoothConnector factory = new BluetoothConnector(RuntimeEnvironment.getApplication());
        factory.setLimit(50);
        final DeviceConnection connection = new DeviceConnection(outlet.getPairInfo(), factory);
        // A dynamic proxy stands as the listener and records the name of every method called on
        // it.
        connection.setListener((ServiceConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceConnectionListener.class}, (proxy, method, args) -> events.add(method.getName())));
        // activate runs off the test thread so that await can keep idling the main looper in the
        // meantime.
        new Thread(() -> connection.activate(false)).start();
        await("onConnected");

        DeviceApi api = connection.getApi();
        assertTrue(api instanceof RecordPlayer);
        api.powerOn(0, 0, 0);
        assertTrue(outlet.isPowerOn());
        // After powerOn, bit 0 of the flags is set.
        assertEquals(1, api.getFlags() & 1);
        api.setTimer(0, 90);
        int left = api.getTimeLeft(0);
        // A 90-second timer read back at once must be above 80, which allows up to 10 seconds to
        // pass.
        assertTrue("timer " + left, left > 80 && left <= 90);
        api.setText(2, "Back at six");
        assertEquals("Back at six", outlet.getText(2));
        assertEquals("Back at six", api.getText(2));
        assertEquals("246810", api.getPin());

        // setActive(false) must return true, and the disconnect is reported through
        // onDisconnected.
        assertTrue(connection.setActive(false));
        await("onDisconnected");
    }
}
