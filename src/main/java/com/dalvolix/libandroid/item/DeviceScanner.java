package com.dalvolix.libandroid.item;

import android.os.Handler;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainerHandle;
import com.dalvolix.service.ServiceManager;
import com.dalvolix.util.Log2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceScanner extends LupiBinder implements ElementContainerHandle {

    private boolean debug = false;
    AtomicBoolean scanning = new AtomicBoolean();
    AtomicBoolean cancelled = new AtomicBoolean();
    protected final Handler scanHandler = newHandler();

    public DeviceScanner(BaseLupiService service) {
        super(service);
    }

    /**
     * Each call takes one name from the iterator and posts its check. A null or exhausted
     * iterator, or a cancel, ends the scan: scanning is cleared so startScan can start again, and
     * the end of the scan is announced.
     */
    void scanNext(Iterator<String> iter) {
        if (iter == null || !iter.hasNext() || cancelled.get()) {
            scanning.set(false);
            Log2.log(TAG, "fireOnScanCompleted");
            notifyScanCompleted();
        } else {
            final String name = iter.next();
            List<String> info = new ArrayList<String>();
            info.add("Checking");
            info.add(name);
            notifyListUpdated(info);
            scanHandler.post(new CheckItemTask(this, name, iter));
        }
    }

    @Override
    protected Element createDevice(String name) {
        if (ServiceManager.current().isValid(name)) {
            try {
                return new LoadableItem(this, name);
            } catch (Exception ex) {
                Log2.log(TAG, ex);
            }
        }
        return null;
    }

    @Override
    protected void destroyItem(Element item) {
        if (debug) {
            Log2.log(TAG, "lowLevelDestroyLupiItem");
        }
        // The name is read before dispose, so remove gets the description the element had while
        // stored.
        String name = item.getDescription();
        item.dispose();
        ServiceManager.current().remove(name);
    }

    @Override
    public void cancelScan() {
        if (debug) {
            Log2.log(TAG, "cancelScan()");
        }
        // This only raises the flag. The scan stops at the next scanNext call, which also clears
        // scanning.
        ServiceManager.current().cancelSearch();
        cancelled.set(true);
    }

    @Override
    public void startScan() {
        if (debug) {
            Log2.log(TAG, "scanLupiDev()");
        }
        // getAndSet makes the start atomic: of two overlapping startScan calls, only one starts a
        // search.
        if (!scanning.getAndSet(true)) {
            cancelled.set(false);
            // Each search gets a fresh set, shared by its callback and the tasks that callback
            // posts.
            final Set<String> found = new HashSet<String>();
            ServiceManager.current().search(new SearchCallback(this, found));
        }
    }

    /**
     * True while a scan runs.
     */
    @Override
    public boolean isScanning() {
        return scanning.get();
    }

}
