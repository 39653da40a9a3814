/*
 * Thread started by DeviceClient.preview that sends request 503 with the id as an Integer and the
 * flag as a Boolean, ignoring the reply.
 */
package com.dalvolix.service;

class FlagTask extends Thread {

	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final boolean val;
	private final int id;
	FlagTask(DeviceClient deviceclient, int id, boolean flag){
		super();
		owner = deviceclient;
		this.id = id;
		val = flag;
	}//end FlagTask()
	
	@Override
	public void run(){
		owner.connection.sendRequest(503,new Object[]{Integer.valueOf(id),Boolean.valueOf(val)});
	}//end run()
	
}//end FlagTask
