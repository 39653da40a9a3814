/*
 * Service that provides the device scanner binder and registers the app's managers.
 * resolveHomePath builds the data folder on external storage from the service's "home" meta-data
 * when that is set, and otherwise from the default name. When the resolved folder differs from the
 * default one, an existing default folder is moved there. initServices registers the device,
 * directory, trust, recorder and image services, and keeps trust data in an "installed" folder
 * under that home. It returns false if registration throws an IOException.
 */
package com.dalvolix.android.poweroutlet;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Environment;

import com.dalvolix.libandroid.activity.ImageChooserActivity;
import com.dalvolix.libandroid.activity.Mp3ChooserActivity;
import com.dalvolix.libandroid.item.BaseLupiService;
import com.dalvolix.libandroid.item.DeviceScanner;
import com.dalvolix.libandroid.item.LupiBinder;
import com.dalvolix.libandroid.manager.BreezyDirManager;
import com.dalvolix.libandroid.manager.DeviceManager;
import com.dalvolix.libandroid.systemservices.ImageService;
import com.dalvolix.libandroid.systemservices.ActivityRecorder;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.trust.TrustManager;
import com.dalvolix.util.Log2;

import java.io.File;
import java.io.IOException;

public class PowerOutletService extends BaseLupiService {
    private final static String TAG = PowerOutletService.class.getSimpleName();

    private final static String HOME_DIR_NAME = ".poweroutlet";

    /**
     * The legacy name equals the default name, so a folder is moved only when meta-data names
     * another home.
     */
    private final static String LEGACY_DIR_NAME = ".poweroutlet";

    protected static String resolveHomePath(Context context, String defaultName) {
        File parentDir = Environment.getExternalStorageDirectory();
        String pathOfHome = parentDir.getAbsolutePath()+"/"+defaultName;

        ComponentName comp = new ComponentName(context, PowerOutletService.class);

        try {
            ServiceInfo si = context.getPackageManager().getServiceInfo(comp, PackageManager.GET_META_DATA);
            if(si != null && si.metaData != null) {
                String runpath = si.metaData.getString("home");
                if(runpath != null){
                    // The meta-data value is trimmed and placed directly under external storage.
                    // For example, " data " gives the folder data in the storage root.
                    pathOfHome = parentDir.getAbsolutePath()+"/"+runpath.trim();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and the default path is kept.
            Log2.logError(TAG, e);
        } catch (Exception e) {
            Log2.logError(TAG, e);
        }
        finally {
            // Move the data of the default home folder to the configured one
            String legacyDir = parentDir.getAbsolutePath()+"/"+LEGACY_DIR_NAME;
            // This runs in finally, so the move check also happens after a failed meta-data
            // lookup.
            if (!legacyDir.equals(pathOfHome)){
                File legacy = new File(legacyDir);
                if (legacy.exists()) {
                    legacy.renameTo(new File(pathOfHome));
                }
            }
        }
        return pathOfHome;
    }

    @Override
    protected String getDataDirName() {
        // The path is resolved again on every call, so the move check runs each time as well.
        return resolveHomePath(this, HOME_DIR_NAME);
    }

    @Override
    protected boolean initServices(ServiceRegistry reg) {
        try {
            reg.register(new DeviceManager(this));
            reg.register(new BreezyDirManager());
            reg.register(new TrustManager(getDataDirName() + "/installed", new StoreFormat()));

            reg.register(new ActivityRecorder(this, Mp3ChooserActivity.class));

            reg.register(new ImageService(this, ImageChooserActivity.class));

            return super.initServices(reg);
        } catch (IOException ignored) {
            return false;
        }
    }

    @Override
    protected LupiBinder createBinder() {
        setDebug(false);
        return new DeviceScanner(this);
    }

}
