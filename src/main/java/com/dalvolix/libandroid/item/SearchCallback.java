package com.dalvolix.libandroid.item;

import com.dalvolix.service.ProgressListener;
import com.dalvolix.util.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class SearchCallback implements ProgressListener {
    final DeviceScanner scanner;
    private final Set<String> found;

    SearchCallback(DeviceScanner scanner, Set<String> found) {
        this.scanner = scanner;
        this.found = found;
    }

    /**
     * Publishes the count and names found so far, then starts checking them one at a time through
     * the set's iterator.
     */
    @Override
    public void onSearchCompleted(int stage) {
        Log2.log(this.scanner.TAG, "onNToySearchCompleted " + stage);
        List<String> info = new ArrayList<String>();
        info.add("found " + this.found.size());
        info.addAll(this.found);
        this.scanner.notifyListUpdated(info);
        this.scanner.scanNext(this.found.iterator());
    }

    @Override
    public void onDeviceFound(Object pairInfo, Object[] told) {
        // told[0] is read before any check, so told must hold at least one element.
        Log2.log(this.scanner.TAG, "info=" + pairInfo + ", name=" + told[0]);
        // Only pair infos starting with LUPI_BT or LUPI_LAN count as devices. The set is changed
        // on the handler thread, not here.
        if (pairInfo != null && (pairInfo.toString().startsWith("LUPI_BT")
                || pairInfo.toString().startsWith("LUPI_LAN"))) {
            this.scanner.handler.post(new FoundDeviceTask(this, pairInfo, this.found));
        }
    }
}
