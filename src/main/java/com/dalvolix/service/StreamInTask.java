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
	private final int index;
	private final int encoding;
	StreamInTask(DeviceClient deviceclient,OutputStream output,int index,int encoding){
		super();
		owner = deviceclient;
		out = output;
		this.index = index;
		this.encoding = encoding;
	}//end StreamInTask(DeviceClient,OutputStream,int,int)
	
	@Override
	public void run(){
		OutputStream wrapped = null;
		wrapped = new FirstByteSkippingStream(owner,out);
		// Same as StreamOutTask except for the request code; index and encoding are sent as two Integers.
		owner.connection.writeTo(wrapped, 614, new Object[]{Integer.valueOf(index),Integer.valueOf(encoding)});
		try{
		    // Closing the wrapper also closes the caller's stream; failures while closing are
		    // ignored.
		    wrapped.close();
		}catch(Exception e){}
	}//end run()

}//end StreamInTask
