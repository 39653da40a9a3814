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
	private final int index;
	private final int encoding;
	StreamOutTask(DeviceClient deviceclient,OutputStream output,int index,int encoding) {
		super();
		owner = deviceclient;
		out = output;
		this.index = index;
		this.encoding = encoding;
	}//end StreamOutTask(DeviceClient,OutputStream,int,int)
	
	@Override
	public void run(){
		OutputStream wrapped = null;
		// The wrapper drops the first byte the connection writes, so out receives the reply
		// without it.
		wrapped = new FirstByteSkippingStream(owner,out);
		owner.connection.writeTo(wrapped, 110, new Object[]{Integer.valueOf(index),Integer.valueOf(encoding)});
		try{
		    // FilterOutputStream.close also closes out, so the caller's stream cannot be used
		    // afterwards.
		    wrapped.close();
		}catch(Exception e){}
	}//end run()

}//end StreamOutTask
