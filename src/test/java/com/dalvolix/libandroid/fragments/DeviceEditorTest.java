/*
 * Starts the app with one saved outlet whose title is "Kitchen" and opens its editor through the
 * list's context menu. The editor changes the name or the icon, and save() returns to the list.
 * The list row and the TrustManager record are then checked. restart() destroys the service and
 * starts a new activity, so each check after it reads what was stored, not what was in memory.
 */
package com.dalvolix.libandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.android.poweroutlet.AppDriver;
import com.dalvolix.android.poweroutlet.ContainerActivity;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.libandroid.item.MediaUtils;
import com.dalvolix.service.StorageType;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.trust.TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The list's context menu opens the editor of a saved outlet; its name and icon
 * go into the outlet's record and show in the list, also when the list is built again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditorTest {

    private AppDriver app;
    private String kitchen;
    private TrustManager trust;
    private ContainerActivity activity;

    @Before
    public void startWithOneSavedOutlet() throws Exception {
        app = new AppDriver(null);
        // kitchen is the pair info that keys the saved outlet's record in trust.
        kitchen = app.pairInfo;
        trust = app.trust;
        activity = app.start();
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void renameShowsInTheListAndAfterARestart() throws Exception {
        openEditor();
        assertEquals("Kitchen", nameField().getText().toString());
        assertEquals("00:1A:7D:DA:71:13", ((TextView) activity.findViewById(R.id.lla_de_macaddress)).getText().toString());

        // Leading and trailing spaces are trimmed before the name is saved and shown.
        nameField().setText("  Coffee machine ");
        save();
        waitFor(() -> "Coffee machine".equals(rowTitle()));
        assertEquals("Coffee machine", trust.read(kitchen).getProperty(StoreFormat.TITLE));

        restart();
        assertEquals("Coffee machine", rowTitle());
    }

    @Test
    public void pickedIconIsSavedAndShownAfterTheListIsBuiltAgain() throws Exception {
        openEditor();
        // A freshly opened editor shows no bitmap icon.
        assertNull(iconOf(activity.findViewById(R.id.lla_de_btn_icon)));

        pickImage(400, 200);
        Bitmap shown = iconOf(activity.findViewById(R.id.lla_de_btn_icon));
        assertNotNull(shown);
        // The 400x200 image shows at 128x64: scaled to 128 wide with its 2:1 shape kept.
        assertEquals(128, shown.getWidth());
        assertEquals(64, shown.getHeight());

        save();
        waitFor(() -> rowIcon() != null);
        // The saved icon becomes the record's LOCAL file 0.
        assertTrue(trust.find(kitchen).hasFile(0, StorageType.LOCAL));

        restart();
        assertEquals(128, rowIcon().getWidth());
        // A second restart checks that the icon is still there when the list is rebuilt again.
        restart();
        assertEquals(128, rowIcon().getWidth());
    }

    @Test
    public void longPressResetsTheIconToTheOutletsOwn() throws Exception {
        // The outlet's own icon: the record's ROM file 0.
        File own = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own.png");
        MediaUtils.saveBitmapAsPng(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), own);
        trust.find(kitchen).saveFile(0, own, StorageType.ROM);
        openEditor();
        pickImage(400, 200);
        View button = activity.findViewById(R.id.lla_de_btn_icon);
        assertEquals(128, iconOf(button).getWidth());

        // A long press resets the icon to the ROM file's 32-pixel image without opening a picker.
        // A second long press leaves it unchanged.
        assertTrue(button.performLongClick());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(32, iconOf(button).getWidth());
        assertTrue(button.performLongClick());
        assertEquals(32, iconOf(button).getWidth());
        save();
        // After save, the list row shows the outlet's own 32-wide icon, not the picked one.
        waitFor(() -> rowIcon() != null && rowIcon().getWidth() == 32);

        restart();
        assertEquals(32, rowIcon().getWidth());
    }

    private void restart() throws Exception {
        activity.onBackPressed();
        idle();
        // Destroying the service before the new start makes the list be built from the stored
        // records.
        app.service.destroy();
        activity = app.start();
    }

    private void openEditor() throws Exception {
        // The menu info names position 0, so the edit item applies to the first row; no row view
        // is needed.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.menu_lupilist_edit) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        waitFor(() -> nameField() != null);
    }

    private void save() throws Exception {
        activity.findViewById(R.id.lla_de_button_confirm).performClick();
        // The save is done once the list is back and the editor's name field is gone.
        waitFor(() -> list() != null);
        assertNull(nameField());
    }

    /** Clicks the icon and picks an image file of this size in the picker that opens. */
    private void pickImage(int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        MediaUtils.saveBitmapAsPng(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), photo);
        activity.findViewById(R.id.lla_de_btn_icon).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    private EditText nameField() {
        return (EditText) activity.findViewById(R.id.lla_de_devicename);
    }

    private ListView list() {
        return app.list();
    }

    private View row() {
        // Builds a new view for position 0 from the adapter, so it reads the adapter's current
        // data.
        return list().getAdapter().getView(0, null, list());
    }

    private String rowTitle() {
        return ((TextView) row().findViewById(R.id.text)).getText().toString();
    }

    private Bitmap rowIcon() {
        return iconOf(row().findViewById(R.id.icon));
    }

    private static Bitmap iconOf(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // null when the view has no drawable or a drawable that is not a bitmap.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static void waitFor(BooleanSupplier c) {
        AppDriver.await("condition", c);
    }

    private static void idle() {
        AppDriver.idle(100);
    }
}
