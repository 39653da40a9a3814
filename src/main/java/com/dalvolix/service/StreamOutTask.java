package com.dalvolix.service;

import java.io.OutputStream;

/**
 * Background task writing a device reply into an output stream,
 * without the reply's first byte.
 */
class StreamOutTask extends Thread {
	
	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final OutputStream out;
	private final int msg;
	private final int req;
	StreamOutTask(DeviceClient deviceclient,OutputStream output,int command,int request) {
		super();
		owner = deviceclient;
		out = output;
		msg = command;
		req = request;
	}//end StreamOutTask(DeviceClient,OutputStream,int,int)
	
	@Override
	public void run(){
		OutputStream wrapped = null;
		// The wrapper drops the first byte the connection writes, so out receives the reply
		// without it.
		wrapped = new FirstByteSkippingStream(owner,out);
		owner.connection.writeTo(wrapped, 110, new Object[]{Integer.valueOf(msg),Integer.valueOf(req)});
		try{
		    // FilterOutputStream.close also closes out, so the caller's stream cannot be used
		    // afterwards.
		    wrapped.close();
		}catch(Exception e){}
	}//end run()

}//end StreamOutTask
