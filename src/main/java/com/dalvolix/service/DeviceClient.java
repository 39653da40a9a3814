/*
 * Turns each DeviceApi call into a numbered request on one ServiceConnection2. Queries and simple
 * orders run on the caller's thread. Playback, preview, sends, moves, copies, recording and
 * imports start a task thread and return at once, reporting neither a result nor an error. Data
 * replies are read from the second byte onward.
 */
package com.dalvolix.service;

import java.io.File;
import java.io.OutputStream;

/**
 * Transport-backed implementation issuing orders through a
 * {@link ServiceConnection2}.
 */
public class DeviceClient implements DeviceApi {

    //- Declared -----------------------------------------------------

    private static String TAG = DeviceClient.class.getSimpleName();
    /**
     * Package tasks such as CopyItemTask reach the transport through this field of their owner.
     */
    protected final ServiceConnection2 connection;
	
	public DeviceClient(ServiceConnection2 connection){
		this.connection = connection;
	}//end DeviceClient(ServiceConnection2)
	
	@Override
	public void open(){
	    connection.sendRequest(105);
	}//end open()
	
	@Override
	public void powerOff(int mode){
		// Only the low eight bits of mode are sent; 300 becomes the byte 44.
		connection.sendRequest(202,new Object[]{Byte.valueOf((byte)mode)});
	}//end powerOff()
	
	@Override
	public void startPlayback(final int min,final int max){       
		// Returns before the request goes out; RangeTask sends code 613 with min and max on its
		// own thread.
		new RangeTask(this,min,max).start();
	}//end startPlayback()
	
	@Override
	public void powerOn(int r,int g,int b){
		connection.sendRequest(201, new Object[]{Byte.valueOf((byte)r),Byte.valueOf((byte)g),Byte.valueOf((byte)b)});
	}//end powerOn()
	
	@Override
	public void setText(int index,String text){
		try{
			// Any exception from the transport is swallowed, so the caller cannot tell whether the
			// text was stored.
			connection.sendRequest(603, new Object[]{Integer.valueOf(index),Boolean.valueOf(true),text});
		}catch(Exception e){}
	}//end setText()
	
	@Override
	public void preview(final int id,final boolean flag){      
		new FlagTask(this,id,flag).start();
	}//end preview()
	
	public void sendFile(File file, int action) {
		new FileSendTask(this,file,action).start();
	}//end sendFile()
	
	public void streamOut(final OutputStream out, final int index, final int encoding){
		new StreamOutTask(this,out,index,encoding).start();
	}//end streamOut()
	
	@Override
	public void setPin(String command){
		try{
		    connection.sendRequest(802, new Object[]{command});
		}catch(Exception e){}
	}//end setPin()
	
	@Override
	public void putString(String text,int action){
		// Encoded with the platform default charset on the caller's thread, so a null text throws
		// here and not inside the task.
		final byte[] bytes = text.getBytes();
		new StringSendTask(this,action,bytes).start();
	}//end putString()
	
	@Override
	public void configure(final String text,final boolean flag){
		// For example, " 3, 7,12" yields {3, 7, 12} and sends count 3, the flag and that array; a
		// piece that is not a number, or an empty string, throws inside the try and nothing is
		// sent.
		String[] elements = text.split(",");
		if((elements!=null) && (elements.length>0)){
			try{                   
					Integer[] ints = new Integer[elements.length];
					for(int i=0;i<elements.length;i++){
						ints[i] = Integer.parseInt(elements[i].trim());
					}
					connection.sendRequest(605, new Object[]{Integer.valueOf(elements.length),Boolean.valueOf(flag),ints});
			}catch(Exception e){}
		}//end if
	}//end configure()
	
	@Override
	public void setEnabled(boolean enabled){
		connection.sendRequest(401, new Object[]{Boolean.valueOf(enabled)});
	}//end setEnabled()
	
	@Override
	public void stopStreaming(){
		connection.sendRequest(108, new Object[0]);
	}//end stopStreaming()
	
	@Override
	public void removeItem(int index){
		connection.sendRequest(505, new Object[]{Integer.valueOf(index)});
	}//end removeItem()
	
	@Override
	public void startStreaming(int index,int offset){
		new MoveItemTask(this,index,offset).start();
	}//end startStreaming()
	
	@Override
	public void upload(int index,int offset,int id){
		// CopyItemTask reads these three values as source, destination and length, and adds a
		// false flag to request 607.
		new CopyItemTask(this,index,offset,id).start();
	}//end upload()
	
	public void streamIn(final OutputStream out, final int index, final int encoding){
		new StreamInTask(this,out,index,encoding).start();
	}//end streamIn()

	@Override
	public String getText(int index){
		byte[] reply = connection.sendRequest(604,new Object[]{Integer.valueOf(index)});
		if(reply==null || reply.length<=1)
			return "";
		// The first reply byte is not part of the text; a reply {0, 'h', 'i'} gives "hi", decoded
		// with the platform default charset.
		return new String(reply,1,reply.length-1);
	}//end getText()
	
	@Override
	public void importMusic(int oldpos,int newpos){
		new PositionTask(this,oldpos,newpos).start();
	}//end importMusic()
	
	@Override
	public boolean isPending(){
		return connection.requestBool(113);
	}//end isPending()
	
	@Override
	public int getFlags(){
		byte[] reply = connection.sendRequest(204,new Object[0]);
		// Reads the second reply byte as unsigned, so 0xF0 gives 240; -1 marks a missing or
		// one-byte reply.
		if((reply!=null) && (reply.length>1))
			return reply[1] & 0xFF;
		else
			return -1;
	}//end getFlags()
	
	@Override
	public String getString(int index){
		byte[] reply = connection.sendRequest(508, new Object[]{Integer.valueOf(index)});
		if(reply==null || reply.length<=1)
			return "";
		return new String(reply,1,reply.length-1);
	}//end getString()
	
	@Override
	public void startRecording(int index,int size){
		new SizeTask(this,index,size).start();
	}//end startRecording()
	
	@Override
	public int getTimeLeft(int index){
		return connection.requestInt(205, index);
	}//end getTimeLeft()
	
	@Override
	public void stopRecording(){
		connection.sendRequest(504);
	}//end stopRecording()
	
	@Override
	public void setTimer(int from,int to){
		connection.sendRequest(206, new Object[]{Integer.valueOf(from),Integer.valueOf(to)});
	}//end setTimer()
	
	@Override
	public void cancel(){
		connection.sendRequest(619, new Object[0]);
	}//end cancel()

	@Override
	public String getPin(){
		byte[] reply = connection.sendRequest(801, new Object[0]);
		if(reply==null || reply.length<=1)
			return "";
		return new String(reply,1,reply.length-1);
	}//end getPin()
	
	public void resetDevice(){
	    // Not part of DeviceApi, so it can only be called through a DeviceClient reference.
	    connection.sendRequest(112, new Object[0]);
	}//end resetDevice
	
}//end DeviceClient
