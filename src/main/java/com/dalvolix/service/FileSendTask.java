package com.dalvolix.service;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class FileSendTask extends Thread {        // sends a file asynchronously
	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final File file;
	private final int index;
	FileSendTask(DeviceClient deviceclient,File file,int index){
		super();
		owner = deviceclient;
		this.file = file;
		this.index = index;
	}//end FileSendTask(DeviceClient,File,int)
	
	@Override
	public void run(){
		InputStream in;
		int size = -1;
		try{
			// file.length() returns 0 for a missing file, so a failed open usually sends size 0
			// with an empty stream; size stays -1 only if length itself throws.
			size = (int)file.length();
			in = new FileInputStream(file);
		}catch(Exception e){
			in = new ByteArrayInputStream(new byte[0]);
		}
		try{
		    owner.connection.sendRequest(608, new Object[]{Integer.valueOf(index),Boolean.valueOf(true),Boolean.valueOf(true),Integer.valueOf(size),in});                    
		}finally{
		    try{
		        // Closed after sendRequest returns or throws, whichever stream was used.
		        in.close();
		    }catch(Exception e){}
		}
	}//end run()
	
}//end FileSendTask
