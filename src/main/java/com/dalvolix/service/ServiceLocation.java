/*
 * Where ServiceFactory.open places a store; ServiceManager uses LOCAL only.
 */
package com.dalvolix.service;

public enum ServiceLocation {
    LOCAL,
    STATION,
    CLOUD
}
