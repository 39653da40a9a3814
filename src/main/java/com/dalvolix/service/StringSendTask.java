/*
 * Thread started by DeviceClient.putString that sends the already encoded bytes under code 509
 * with the label "setLocalString".
 */
package com.dalvolix.service;

class StringSendTask extends Thread {     // sends a string's bytes
	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final byte[] data;
	private final int type;
	StringSendTask(DeviceClient deviceclient, int cmd, byte[] data){
		super();
		owner = deviceclient;
		type = cmd;
		this.data = data;
	}//end StringSendTask()
	
	@Override
	public void run(){
	    // The arguments are the caller's action code, the byte count and the bytes, so "abc" gives
	    // {action, 3, bytes}.
	    owner.connection.sendWithString("setLocalString", 509, new Object[]{Integer.valueOf(type),Integer.valueOf(data.length),data});
	}//end run()
	
}//end StringSendTask
