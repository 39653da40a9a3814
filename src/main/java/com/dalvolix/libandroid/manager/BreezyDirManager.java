package com.dalvolix.libandroid.manager;

import com.dalvolix.service.Service2;
import com.dalvolix.service.ServiceType;

/**
 * Directory manager that nothing uses: it holds the PAIRCONTENT place until the trust store
 * registered after it takes that place.
 */
public class BreezyDirManager implements Service2 {

	@Override
	public void dispose() {
	}

	@Override
	public ServiceType getType() {
		return ServiceType.PAIRCONTENT_SERVICE;
	}
}
