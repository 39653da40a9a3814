package com.dalvolix.service;

/**
 * Background task sending the position request to the device.
 */
class PositionTask extends Thread {

	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final int newpos;
	private final int oldpos;
	PositionTask(DeviceClient deviceclient,int old,int newP)
	{
		super();
		owner = deviceclient;
		oldpos = old;
		newpos = newP;
	}//end PositionTask()

	@Override
	public void run(){
		// The boolean result is dropped, so the caller never learns whether the request succeeded.
		owner.connection.requestBool(501,new Object[]{Integer.valueOf(oldpos),Integer.valueOf(newpos)});
	}//end run()

}//end PositionTask
