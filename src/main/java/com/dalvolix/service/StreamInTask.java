package com.dalvolix.service;

import java.io.OutputStream;

/**
 * Background task writing a device reply into an output stream,
 * without the reply's first byte.
 */
class StreamInTask extends Thread {

	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final OutputStream out;
	private final int msg;
	private final int req;
	StreamInTask(DeviceClient deviceclient,OutputStream output,int command,int request){
		super();
		owner = deviceclient;
		out = output;
		msg = command;
		req = request;
	}//end StreamInTask(DeviceClient,OutputStream,int,int)
	
	@Override
	public void run(){
		OutputStream wrapped = null;
		wrapped = new FirstByteSkippingStream(owner,out);
		// Same as StreamOutTask except for the request code; msg and req are sent as two Integers.
		owner.connection.writeTo(wrapped, 614, new Object[]{Integer.valueOf(msg),Integer.valueOf(req)});
		try{
		    // Closing the wrapper also closes the caller's stream; failures while closing are
		    // ignored.
		    wrapped.close();
		}catch(Exception e){}
	}//end run()

}//end StreamInTask
