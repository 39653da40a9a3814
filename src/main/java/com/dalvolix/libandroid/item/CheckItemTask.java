/*
 * Runnable posted on the scanner's handler for one scanned name. It asks the current
 * ServiceManager to check that name and passes the remaining iterator on to the ItemChecker that
 * receives the result.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.service.ServiceManager;

import java.util.Iterator;

class CheckItemTask implements Runnable {
    final DeviceScanner scanner;
    private final String name;
    private final Iterator<String> iter;

    CheckItemTask(DeviceScanner scanner, String name, Iterator<String> iter) {
        this.scanner = scanner;
        this.name = name;
        this.iter = iter;
    }

    @Override
    public void run() {
        ServiceManager.current().check(this.name, new ItemChecker(this, this.name, this.iter));
    }
}
