package com.dalvolix.service;

/**
 * Background task sending the copy request to the device.
 */
class CopyItemTask extends Thread {
	//- Declared -----------------------------------------------------
    final DeviceClient owner;
	private final int dst;
	private final int src;
	private final int size;
	/**
	 * The third argument is stored as size; request order is source, destination, size.
	 */
	CopyItemTask(DeviceClient deviceclient,int from,int to,int length){
		super();
		owner = deviceclient;
		src = from;
		dst = to;
		size = length;
	}//end CopyItemTask(DeviceClient,int,int,int)

	@Override
	public void run()
	{
		try{
			// A trailing false is always appended; any exception from the send is dropped.
			owner.connection.sendRequest(607, new Object[]{Integer.valueOf(src),Integer.valueOf(dst),Integer.valueOf(size),Boolean.valueOf(false)});    
		}catch(Exception e){}
	}//end run()

}//end CopyItemTask
