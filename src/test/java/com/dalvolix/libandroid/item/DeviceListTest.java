package com.dalvolix.libandroid.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.android.poweroutlet.ContainerActivity;
import com.dalvolix.android.poweroutlet.PowerOutletService;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.service.StorageType;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.trust.TrustManager;
import com.dalvolix.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.util.Properties;

/**
 * The outlet list, its delete and back: the saved outlets are records of the trust store.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private static final String KITCHEN = "LUPI_BT@00:1A:7D:DA:71:13";
    private static final String GARAGE = "LUPI_BT@00:1A:7D:DA:71:14";

    private TrustManager trust;
    private ServiceController<PowerOutletService> service;
    private ContainerActivity activity;

    @Before
    public void startWithTwoSavedOutlets() throws Exception {
        trust = new TrustManager(Environment.getExternalStorageDirectory() + "/.poweroutlet/installed",
                new StoreFormat());
        save(KITCHEN, "Kitchen");
        save(GARAGE, "Garage");
        File png = FileUtils.createTempFile();
        MediaUtils.saveBitmapAsPng(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), png);
        trust.find(KITCHEN).saveFile(0, png, StorageType.LOCAL);

        // Robolectric does not start a bound service itself: it hands out this one's binder.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PowerOutletService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PowerOutletService.class),
                service.get().onBind(new Intent(app, PowerOutletService.class)));

        activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        idle(0);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Initializing..."));

        // The items load on their own threads, which run for real.
        for (int i = 0; i < 100 && !(listSize() == 2 && loaded(KITCHEN) && loaded(GARAGE)); i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void listsTheSavedOutlets() {
        assertEquals(2, listSize());
        assertRow(0, "Garage", "00:1A:7D:DA:71:14", false);
        assertRow(1, "Kitchen", "00:1A:7D:DA:71:13", true);
    }

    @Test
    public void deleteRemovesOneOutlet() {
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.menu_lupilist_delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        idle(100);

        assertEquals(1, listSize());
        assertRow(0, "Kitchen", "00:1A:7D:DA:71:13", true);
        assertFalse(trust.contains(GARAGE));
        assertTrue(trust.contains(KITCHEN));
    }

    @Test
    public void backOnTheListClosesAndUnbinds() {
        activity.onBackPressed();
        idle(100);

        assertTrue(activity.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    private void save(String key, String title) throws Exception {
        Properties p = new Properties();
        p.setProperty(StoreFormat.TITLE, title);
        p.setProperty(StoreFormat.KIND, "com.dalvolix.lupigaga.poweroutlet");
        trust.write(key, p);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    private int listSize() {
        return list() == null || list().getAdapter() == null ? -1 : list().getAdapter().getCount();
    }

    private boolean loaded(String key) {
        return activity.getView() != null && activity.getView().findElement(key) != null
                && activity.getView().findElement(key).getState() == 1;
    }

    private void assertRow(int position, String title, String address, boolean icon) {
        View row = list().getAdapter().getView(position, null, list());
        assertEquals(title, ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals(address, ((TextView) row.findViewById(R.id.address)).getText().toString());
        Drawable d = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        assertEquals(icon, d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null);
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
