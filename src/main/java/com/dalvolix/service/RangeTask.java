package com.dalvolix.service;

/**
 * Background task sending the range request to the device.
 */
class RangeTask extends Thread {

    //- Declared -----------------------------------------------------
    final DeviceClient owner;
    private final int max;
    private final int min;
    /**
     * The constructor takes (min, max), matching the order of the request arguments.
     */
    RangeTask(DeviceClient deviceclient, int min, int max)
    {
        super();
        owner = deviceclient;
        this.min = min;
        this.max = max;
    }//end RangeTask()

    @Override
    public void run()
    {
    	// Runs off the caller's thread; the reply is ignored.
    	owner.connection.sendRequest(613,new Object[]{Integer.valueOf(min),Integer.valueOf(max)});
    }//end run()
}//end RangeTask
