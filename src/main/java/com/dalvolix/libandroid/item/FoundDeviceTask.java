/*
 * Runnable posted to the scanner's handler for each device a search reports. It records devices
 * the scanner does not already know and publishes the updated found list.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.util.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class FoundDeviceTask implements Runnable {
    final SearchCallback parent;
    private final Object device;
    private final Set<String> found;

    FoundDeviceTask(SearchCallback parent, Object device, Set<String> found) {
        this.parent = parent;
        this.device = device;
        this.found = found;
    }

    @Override
    public void run() {
        // The device's string form is its key. The found set ignores repeats, so reporting a
        // device twice does not raise the count.
        if (!this.parent.scanner.isKnownKey(this.device.toString())) {
            this.found.add(this.device.toString());
            List<String> info = new ArrayList<String>();
            // The first entry is a count line, followed by every name found so far. For example, a
            // set holding a and b gives "found 2", a, b.
            info.add("found " + this.found.size());
            info.addAll(this.found);
            this.parent.scanner.notifyListUpdated(info);
            return;
        }
        Log2.log(this.parent.scanner.TAG, "ignored " + this.device);
    }
}
