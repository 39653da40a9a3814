/*
 * Thread started by DeviceClient.startStreaming that sends request 106 with its two positions as
 * Integers, in constructor order; the reply is ignored, and an exception ends the thread.
 */
package com.dalvolix.service;

class MoveItemTask extends Thread {

	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final int oldpos;
	private final int newpos;
	MoveItemTask(DeviceClient deviceclient,int from,int to){
		super();
		owner = deviceclient;
		oldpos = from;
		newpos = to;
	}//end MoveItemTask(DeviceClient,int,int)
	
	@Override
	public void run(){
		owner.connection.sendRequest(106, new Object[]{Integer.valueOf(oldpos),Integer.valueOf(newpos)});
	}//end run()
	
}//end MoveItemTask
