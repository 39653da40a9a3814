package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalvolix.core.Connector;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Opens RFCOMM connections to paired bluetooth devices. Pair info that is not a bluetooth
 * address is handed to the base connector while a multicast lock is held.
 */
public class BluetoothConnector extends Connector {
	
	/**
	 * The name of this class used during logging to know where the messages are from.
	 */
	private String TAG = BluetoothConnector.class.getSimpleName(); 

	/**
	 * Android context instance that we can use for ourselves.
	 */
	private final Context context;

	/**
	 * Minimum delay in milliseconds before a bluetooth pair connection is attempted.
	 */
	private long timeoutMs = 5000L;
	

	/**
	 * Construct a new bluetooth connector.
	 * @param context the android context from which we'll get system services.
	 */
	public BluetoothConnector(Context context) {
		this.context = context; 
	}

	/**
	 * Connect to the device.
	 * <p>
	 * @param device the device to try to connect to.
	 * @param uuid the RFCOMM UUID to attempt to claim.
	 * @param insecure if set to TRUE, an insecure rfcomm socket is used where available, otherwise a secure one.
	 * @return the connection, or null on failure.
	 */
	private ServiceStream connectSocket(BluetoothDevice device, UUID uuid, boolean insecure) {
		BluetoothSocket socket = null;
		try {
			// The insecure call exists only from API level 10. Below that, or when insecure is
			// false, the secure socket is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && insecure) {
				socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
			} else {
				socket = device.createRfcommSocketToServiceRecord(uuid);
			}
			
			if (socket != null) {
				Log2.log(TAG, "Create socket OK");
				// connect() blocks until linked or throws; on any exception the socket is closed
				// and null returned so the caller can retry.
				socket.connect();

				Log2.log(TAG, "BT connection established, data transfer link open.");
				
				// Wrap it up since it worked.
				return wrapSocket(socket);
			} else {
				Log2.log(TAG, "Can not create bluetooth socket");
			}
		} catch (Exception e) {
			Log2.log(TAG, e);
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignore) {
					Log2.log(TAG, "Unable to close socket during connection failure (undoc)");
				}
			}
		}
		
		return null;
	}

	
	/**
	 * Wrap the connected socket with a connection object giving access to its streams.
	 * @param socket the already connected raw rfcomm socket to spp target device.
	 * @return the wrapped connection.
	 */
	private ServiceStream wrapSocket(BluetoothSocket socket) throws IOException {
		return new BluetoothSocketConnection(this, socket);
	}

	/**
	 * Parse the pair info to find the device address.
	 * @param pairInfo the pair info.
	 * @return null if invalid, else uppercase address.
	 */
	private String parseAddress(Object pairInfo) {
		// "LUPI_BT@aa:bb:cc:dd:ee:ff" gives "AA:BB:CC:DD:EE:FF". Parts after a second "@" are
		// dropped, and a first part other than "LUPI_BT" gives null.
		String s[] = pairInfo.toString().split("@");
		if (s.length >= 2 && s[0].equals("LUPI_BT")) {
			return s[1].toUpperCase(Locale.ENGLISH);
		} else {
			return null;
		}
	}

	@Override
	public void setTimeout(long timeoutMs) {
		// Values of 50 or less become 50, so setTimeout(0) sets 50 ms.
		this.timeoutMs = (timeoutMs > 50) ? timeoutMs : 50;
	}	
	
    @Override
    public void reset() {
        super.reset();
    }
    
	/**
	 * Our blocking pair connect implementation.
	 * 
	 * <p>
	 * @param pairInfo the pair info of the destination that we'll connect to.
	 * @param elapsedMs time already elapsed; a bluetooth connection waits until the configured delay has passed.
	 * @return a connection once we have an open link with a target device, else null.
	 */
	@Override
	public ServiceStream openPairConnection(Object pairInfo, long elapsedMs) throws IOException {		
		// Pair info that is not a bluetooth address goes to the base connector.
		if (pairInfo != null && !(pairInfo.toString().startsWith("LUPI_BT"))) {
			// Hold a multicast lock while connecting over LAN.
			WifiManager.MulticastLock lock = null;
			// The lock is held for the whole base connect and released in finally on return or
			// exception. Null pair info skips this branch.
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				lock = wifiManager.createMulticastLock("multicast.test");
				lock.acquire();
	
				return super.openPairConnection(pairInfo, elapsedMs);
			} finally {
				lock.release();
			}
				
		}
		
		// elapsedMs is time already spent, so only the rest up to timeoutMs is slept: 5000
		// configured and 1200 spent sleeps 3800 ms. An interrupt cuts the delay short.
		if (elapsedMs < timeoutMs) {
			long delta = timeoutMs - elapsedMs;
			Log2.log(TAG, "Start openPairConnection and delay " + delta + " msec.");
			try {
				Thread.sleep(delta);
			} catch (InterruptedException ignore) {}
			Log2.log(TAG, "Start openPairConnection and delay " + delta + " msec complete.");
		}
		
		String addr = parseAddress(pairInfo);
		if (addr == null) {
			throw new IOException("Invalid PairInfo");
		}
		
		// The same RFCOMM service UUID is claimed on every attempt.
		final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		final Handler handler = new Handler(Looper.getMainLooper());
		
		try {
			// Get the bluetooth adapter.
			BluetoothAdapter bt = null;
			// The preference is inverted when passed on: AuthenticationAlways true passes false to
			// connectSocket, which then uses the secure socket.
			final boolean devWantsSecureRfcomm = PreferenceManager.getDefaultSharedPreferences(context).
					getBoolean("AuthenticationAlways", false);
			Log2.log(TAG, "AuthenticationAlways = " + devWantsSecureRfcomm);

			// Retry schedule, -1 marks the last attempt.
			final int waitSockTime[] = {6, 6, -1};
			// Only the -1 entry is tested; the three entries give two normal attempts and one last
			// try.
			int attempt = 0;
			int retreat = 1000;
			for (int i:waitSockTime) {
				try {
					// The default adapter is fetched on the main thread.
					BlockingQueue<BluetoothAdapter> result = new LinkedBlockingQueue<BluetoothAdapter>();
					// The adapter is looked up on the main thread. poll waits at most 5 s; a
					// timeout or interrupt leaves bt at its previous value, null on the first
					// pass.
					handler.post(new AdapterLookup(this, result));
					
					bt = result.poll(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				// A missing or disabled adapter ends all attempts; the exception is caught below
				// and null returned.
				if (bt == null || !bt.isEnabled()) { 
					throw new IOException("Cann't access local device (power off)"); 
				}
				
				// Get our device.
				bt.cancelDiscovery();
				BluetoothDevice device = bt.getRemoteDevice(addr);
				if (device == null) {
					Log2.log(TAG, "Create device failed " + addr);
					throw new IOException("Create device failed " + addr); 
				} else {
					Log2.log(TAG, "Create device OK " + addr);
				}
				
				if (i != -1) {
					Log2.log(TAG, "Try insecured first ....(" + (attempt++) + ")");
					ServiceStream result = connectSocket(device, uuid, !devWantsSecureRfcomm);
					if (result != null) {
						return result;
					}
	
					// Wait before the next attempt, a little longer each time.
					long t1 = System.currentTimeMillis();
					// Backoff waits 1000 ms after the first failure and 1500 ms after the second.
					// An interrupt ends the wait early.
					while (System.currentTimeMillis() - t1 < retreat) {
						Thread.yield();
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							break;
						}
					}
					retreat += 500;
				} else {
					Log2.log(TAG, "**************************** Last try ....");
					
					// The last try waits 3 s first and returns its result directly, null or not.
					// An interrupt here is caught below and gives null.
					Thread.sleep(3000);
					
					return connectSocket(device, uuid, !devWantsSecureRfcomm);
				}
			}
		} catch (Exception e) {
			// Every failure inside this block, including the IOExceptions thrown above, is logged
			// with its stack and becomes null. Only invalid pair info and the base connector path
			// throw to the caller.
			Log2.log(TAG, e.toString());
			StackTraceElement[] elements = e.getStackTrace();
			if (elements != null) {
				for (StackTraceElement ele:elements) {
					Log2.log(TAG, ">        " + ele.toString());
				}
			}
		}
		
		return null;
	}
}
