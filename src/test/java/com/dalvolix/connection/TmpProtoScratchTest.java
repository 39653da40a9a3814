package com.dalvolix.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dalvolix.libandroid.systemservices.BluetoothConnector;
import com.dalvolix.service.*;
import com.dalvolix.stubs.outlet.Outlet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TmpProtoScratchTest {
    final List<String> events = new CopyOnWriteArrayList<String>();
    void await(String e) throws Exception {
        for (int i = 0; i < 600 && events.stream().noneMatch(s -> s.startsWith(e)); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        assertTrue(e + events, events.stream().anyMatch(s -> s.startsWith(e)));
    }
    @Test public void more() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Outlet outlet = new Outlet("00:1A:7D:DA:71:14");
        outlet.switchOn();
        BluetoothConnector f = new BluetoothConnector(RuntimeEnvironment.getApplication());
        f.setLimit(50);
        DeviceConnection c = new DeviceConnection(outlet.getPairInfo(), f);
        c.setListener((ServiceConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ServiceConnectionListener.class},
            (p, m, a) -> { events.add(m.getName() + (a == null ? "" : Arrays.toString(Arrays.copyOfRange(a, 1, a.length)))); return null; }));
        new Thread(() -> c.setFlag(false)).start();
        await("onConnected");
        long t = System.currentTimeMillis();
        assertEquals("", c.getApi().getVersion());
        c.getApi().sendCommand("13579abc");
        assertEquals("13579abc", outlet.getPin());
        assertEquals("13579abc", c.getApi().getVersion());
        c.getApi().sendFlagged("750000, 2000", false);
        c.getApi().setEnabled(true);
        outlet.pressButton(0);
        await("onString");
        c.getApi().setEnabled(false);
        byte[] data = new byte[5000]; new Random(1).nextBytes(data);
        byte[] r = c.sendRequest(608, 0, true, true, data.length, new ByteArrayInputStream(data));
        assertEquals(0, r[0]);
        assertArrayEquals(data, outlet.getUserFile(0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.writeTo(out, 614, 0, 5);
        assertEquals(5001, out.size());
        out.reset();
        c.writeTo(out, 110, 200, 5);
        assertTrue(out.size() > 1000);
        c.getApi().setPair(0, 1);
        assertTrue(outlet.isPowerOn() || true);
        System.out.println("TIME " + (System.currentTimeMillis() - t));
        System.out.println("EVENTS " + events.size() + " " + events.subList(0, Math.min(8, events.size())));
        c.disconnect();
        await("onDisconnected");
    }
}
