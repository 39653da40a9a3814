package com.dalvolix.element;

import com.dalvolix.service.DeviceApi;

/**
 * Device control surface that elements bind to.
 */
public interface DeviceControl extends DeviceApi {

}
