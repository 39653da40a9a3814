package com.dalvolix.libandroid.item;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.dalvolix.libandroid.systemservices.BluetoothConnector;
import com.dalvolix.libandroid.systemservices.DeviceScanner;
import com.dalvolix.libandroid.systemservices.LocalAudioService;
import com.dalvolix.libandroid.systemservices.VibrationService;
import com.dalvolix.service.ServiceManager;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.util.Log2;

import java.io.File;

/**
 * Service holding the registry of services and the device store while it runs. Clients bind to
 * get its LupiBinder.
 */
public abstract class BaseLupiService extends Service {

	protected final String TAG = getClass().getSimpleName();
	private boolean debug;
	private LupiBinder binder;

	/**
	 * Builds a new registry, lets initServices fill it, then opens the device store.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initServices(new ServiceRegistry() {
		});
		try {
			ServiceManager.initialize();
		} catch (Exception e) {
			Log2.logError(TAG, e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = createBinder();
		}
		return binder;
	}

	/**
	 * Closes the items, the store and every registered service.
	 */
	@Override
	public void onDestroy() {
		if (binder != null) {
			binder.dispose();
		}
		ServiceManager.shutdown();
		ServiceRegistry.getInstance().shutdownAll();
		super.onDestroy();
	}

	/**
	 * The home folder of the service data.
	 */
	protected abstract String getDataDirName();

	/**
	 * Registers the local audio, vibration, discovery and pair connection services.
	 *
	 * @return true if all were registered.
	 */
	protected boolean initServices(ServiceRegistry reg) {
		reg.register(new LocalAudioService());
		reg.register(new VibrationService(this));
		reg.register(new DeviceScanner(this));
		reg.register(new BluetoothConnector(this));
		return true;
	}

	protected abstract LupiBinder createBinder();

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Decodes an image file; null if it is no image.
	 */
	public Bitmap loadBitmap(File file) {
		if (debug) {
			Log2.log(TAG, "loadBitmap " + file);
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
