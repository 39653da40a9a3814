/*
 * Starts ImageChooserActivity with extras for the target file, the size box, the quality, a byte
 * limit and a reply action. The activity starts a chooser for a GET_CONTENT pick, and pick()
 * delivers a result to it. The activity then broadcasts the reply, which the receiver stores in
 * result, shows its state in its title, and in these cases finishes. Native graphics mode makes
 * the bitmaps really encode and decode.
 */
package com.dalvolix.libandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

/**
 * The image chooser, started with the extras that systemservices.ImageService names
 * (nothing in the app starts it yet), picks an image, scales it to a JPEG and reports back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageChooserActivityTest {

    /** ImageService.actionImageCompleted. */
    private static final String REPLY = "com.dalvolix.libandroid.systemservices.ACTION_IMGCOMPLETED";

    private final Context app = RuntimeEnvironment.getApplication();
    private File out;
    /**
     * Stays null until a reply arrives, so no reply can be told apart from false.
     */
    private Boolean result;
    private Activity chooser;

    @Before
    public void listenForTheReply() {
        out = new File(app.getCacheDir(), "picked.jpg");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result = intent.getBooleanExtra("EXTRA_RESULT", false);
            }
        }, new IntentFilter(REPLY), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void picksAndScalesAnImageWithinTheLimit() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        // Noise: at full quality its 64x32 JPEG is larger than the limit.
        Bitmap big = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Seed 1 gives the same pixels on every run, so the encoded sizes do not change between
        // runs.
        Random r = new Random(1);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 400; x++) {
                big.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
            }
        }
        FileOutputStream os = new FileOutputStream(photo);
        big.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();

        start();
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("Importing…", chooser.getTitle().toString());
        // The import finishes asynchronously. The loop polls up to 200 times, each a 10 ms sleep
        // plus 10 ms of looper time, until a reply is stored.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            idle();
        }

        assertEquals(Boolean.TRUE, result);
        assertEquals("Completed", chooser.getTitle().toString());
        assertTrue(chooser.isFinishing());
        // The written JPEG must be non-empty and within the 3000-byte limit given as an extra.
        assertTrue(out.length() > 0 && out.length() <= 3000);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding only the bounds reads the type and the size without building the bitmap.
        o.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(out.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        // A 400x200 source fitted into the 64x64 box keeps its 2:1 shape: 64 wide, 32 high.
        assertEquals(64, o.outWidth);
        assertEquals(32, o.outHeight);
    }

    @Test
    public void noImagePickedReportsCancelled() {
        start();
        pick(Activity.RESULT_CANCELED, null);
        idle();

        assertEquals(Boolean.FALSE, result);
        assertEquals("Cancelled", chooser.getTitle().toString());
        assertTrue(chooser.isFinishing());
        // A cancelled pick writes no output file.
        assertFalse(out.exists());
    }

    @Test
    public void aPickWithoutPathReportsBadPath() {
        start();
        // An OK result whose intent has no data is a pick with no path.
        pick(Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(Boolean.FALSE, result);
        assertEquals("Bad file path", chooser.getTitle().toString());
        assertFalse(out.exists());
    }

    private void start() {
        // The extra keys must match the names the activity reads, spelling included.
        Intent i = new Intent(app, ImageChooserActivity.class)
                .putExtra("file", out).putExtra("width", 64).putExtra("height", 64)
                .putExtra("quility", 0.8f).putExtra("limit", 3000L).putExtra("ACTION", REPLY);
        chooser = Robolectric.buildActivity(ImageChooserActivity.class, i).setup().get();
        idle();
        // After setup the activity is waiting for the pick, not finished.
        assertFalse(chooser.isFinishing());
    }

    /** The user picks in the chooser that the activity opened, or backs out of it. */
    private void pick(int resultCode, Intent data) {
        // Checks that the activity asked for a chooser for result that wraps a GET_CONTENT intent,
        // then answers that same request.
        Intent asked = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
        Intent target = asked.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(target);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        shadowOf(chooser).receiveResult(asked, resultCode, data);
    }

    private static void idle() {
        // Runs 10 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
