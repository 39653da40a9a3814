package com.dalvolix.service;

/**
 * Background task sending the size request to the device.
 */
class SizeTask extends Thread {

	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final int oldsize;
	private final int newsize;
	SizeTask(DeviceClient deviceclient,int old,int max){
		super();
		owner = deviceclient;
		oldsize = old;
		newsize = max;
	}//end SizeTask()
	
	@Override
	public void run(){
		// The boolean result is dropped, so the caller never learns whether the request succeeded.
		owner.connection.requestBool(502,new Object[]{Integer.valueOf(oldsize),Integer.valueOf(newsize)});
	}//end run()
	
}//end SizeTask
