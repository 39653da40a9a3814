/*
 * Abstract activity that runs a pairing screen as a state machine over UiState. Callbacks from
 * item lists, PIN entry, the back key and the service's DeviceEventListener become PairingEvent
 * values for handleEvent, which moves uiState and asks the subclass to render through showState or
 * enterState. Startup is ordered by delays: onCreate sends BINDING and posts connectService after
 * 2000 ms, and BluetoothServiceBinder posts BOUND 1000 ms after its binder is ready, which reaches
 * UI_LIST. Found devices get one pair dialog at a time through pairingInProgress and
 * pendingDialogs. shutdown disconnects at most once per onCreate and then finishes.
 */
package com.dalvolix.libandroid.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainer;
import com.dalvolix.element.ElementNavigator;
import com.dalvolix.libandroid.item.EventListener;
import com.dalvolix.libandroid.item.ItemListener;
import com.dalvolix.libandroid.item.ItemSource;
import com.dalvolix.libandroid.item.LupiServiceConnection;
import com.dalvolix.libandroid.item.MediaUtils;
import com.dalvolix.libandroid.item.MessageCallback;
import com.dalvolix.libandroid.item.StatusListener;
import com.dalvolix.resources.StringResources;
import com.dalvolix.util.Log2;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BasePairingActivity extends Activity
	implements ItemSource, MessageCallback, ItemListener, EventListener, StatusListener {
	protected static String logTag = BasePairingActivity.class.getSimpleName();
	/**
	 * Static and package-visible so DeviceEventListener reads it too. While false, every debug log
	 * and toast in these classes is skipped.
	 */
	static boolean debug = false;
	       /**
	        * Read by DeviceEventListener when the paired element reaches state 3, to choose
	        * between a PIN step and a direct CONNECTED.
	        */
	       boolean pinRequired;
	/**
	 * Changed only by handleEvent and onCreate. A restored instance keeps this initial UI_NONE,
	 * and BOUND is still accepted from UI_NONE.
	 */
	private UiState uiState = UiState.UI_NONE;
	        /**
	         * Set before each select or edit event so that showUiState bundles this element's
	         * description. DeviceEventListener matches item updates against it by description.
	         */
	        Element pairedDevice;
	       /**
	        * Set by BluetoothServiceBinder when the binder is ready and cleared on disconnect, so
	        * it is null before binding and after disconnecting.
	        */
	       ElementContainer service;
	/**
	 * The binder gets this activity both as its host and as its ConnectionOwner.
	 */
	final private LupiServiceConnection serviceConnection = new BluetoothServiceBinder(this, this);
	    /**
	     * True by default. It decides whether a selected item sends CONNECTING or SELECTED.
	     */
	    private boolean autoConnect = true;
	          /**
	           * True while a pair dialog is showing. The dialog button listeners clear it once
	           * pendingDialogs is empty.
	           */
	          boolean pairingInProgress;
	               /**
	                * Handler() binds to the looper of the thread that constructs the activity.
	                * Every delayed step in these classes is posted here.
	                */
	               Handler handler = new Handler();
	         /**
	          * FIFO of found devices waiting for their pair dialog. It is filled by
	          * enqueueFoundDialog and drained one entry per button press.
	          */
	         Queue<ElementNavigator> pendingDialogs = new LinkedList<ElementNavigator>();
	/**
	 * Reset to false in onCreate so that the next shutdown disconnects again.
	 */
	private boolean unbound;
	
	/**
	 * Can be called more than once. Only the first call after onCreate disconnects the service,
	 * but finish() runs every time.
	 */
	final void shutdown() {
		if (!unbound) {
			unbound = true;
			disconnectService();
		}
		finish();
	}
	
	@Override
	public final void onBackPressed() {
		// super is not called, so back only exits through shutdown in UI_NONE, UI_BIND and
		// UI_LIST. In later states it goes to enterState.
		handleEvent(PairingEvent.KEYBACK);
	}
	
	@Override
	public final void onTerminated(String pairInfo) {
		// TERMINATED is accepted only in UI_LIST (exit) and UI_MAIN (back to the list). In any
		// other state it ends the activity directly.
		if (!handleEvent(PairingEvent.TERMINATED))
			shutdown();
	}
	
	@Override
	public void onEditFinished(String pairInfo) {
        // Accepted only in UI_ITEMEDITOR, which returns to UI_LIST.
        handleEvent(PairingEvent.EDITTED);
	}

	@Override
	public final void onPinFailed(String key) {
        // Accepted in UI_SETPIN and UI_CHECKPIN, and both go back to UI_LIST.
        handleEvent(PairingEvent.PINFAILED);
	}
	
	@Override
	public final void onItemSelected(Element element) {
		pairedDevice = element;
		if (autoConnect) {
			// The element is activated only if CONNECTING was accepted, which happens only in
			// UI_LIST. An ignored event leaves it as it is.
			if (handleEvent(PairingEvent.CONNECTING)) {
		        // Runs after the state has switched to UI_CONNECT, so the connect screen is
		        // requested before the element is activated.
		        pairedDevice.activate(false);
			}
		} else {
	        handleEvent(PairingEvent.SELECTED);
		}
	}
	
	@Override
	public final void onItemEdit(Element element) {
		pairedDevice = element;
        handleEvent(PairingEvent.EDITTING);
	}

	@Override
	public final void onPinPassed(String key) {
        // Either PIN state moves to UI_MAIN.
        handleEvent(PairingEvent.PINPASSED);
	}
	
	@Override
	public final ElementContainer getView() {
		return service;
	}
	
	final boolean connectService() {
		// Called by ScanStartRunnable 2000 ms after onCreate, which ignores the returned value.
		return serviceConnection.connect();
	}

	private void disconnectService() {
		serviceConnection.disconnect();
	}
	
	void showPairDialog(ElementNavigator navigator) {
		Element device = navigator.current();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through OK or Cancel. Both listeners advance
		// the queue; a plain dismiss would leave pairingInProgress true and hold back queued
		// dialogs.
		builder.setCancelable(false);
		builder.setMessage(device.getTitle() + 
				" at " + MediaUtils.stripLupiPrefix(device.getDescription()) + "\n" +
				"Like to pair?").setTitle(StringResources.lla_dswp_dialog_title_found);
		// Each listener keeps this navigator, so the button press accepts or declines exactly the
		// device shown.
		builder.setPositiveButton(android.R.string.ok, new PairPositiveListener(this, navigator));
		builder.setNegativeButton(android.R.string.cancel, new PairNegativeListener(this, navigator));
		builder.create().show();
	}
	
	/**
	 * DeviceEventListener compares this with the PIN of the element's parent to choose PINCHECKING
	 * or CONNECTED.
	 */
	protected abstract String getSavedPin(Element element);
	
	/**
	 * Called from onPinEntered, which ignores the returned value.
	 */
	protected abstract boolean checkPin(Element element, String pin);
	
	/**
	 * Example: three devices are found in quick succession. The first gets a dialog at once and
	 * sets pairingInProgress, and the other two wait in pendingDialogs. Each button press then
	 * posts the next dialog until the queue is empty.
	 */
	protected final void enqueueFoundDialog(ElementNavigator navigator) {
		if (pairingInProgress) {
			pendingDialogs.add(navigator);
		} else {
			pairingInProgress = true;
			showPairDialog(navigator);
		}
	}
	
	
	protected final void setPinRequired(boolean required) {
		pinRequired = required;
	}
	
	protected final void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}
	
	/**
	 * Returns true when the event is accepted: the result of showUiState or enterState, or true
	 * after shutdown. It returns false when the event is ignored. DISCONNECTING and PINDENIED
	 * appear in no case, and BINDING is handled only before the list is reached.
	 */
	boolean handleEvent(PairingEvent event) {
		boolean result;
		switch (uiState) {
			// UI_NONE and UI_BIND share transitions, so BOUND also works when BINDING was never
			// sent, as on a restore.
			case UI_NONE: 
			case UI_BIND: {
				switch (event) {
					case BINDING: {
						uiState = UiState.UI_BIND;
						result = showUiState(uiState);
						break;
					}
					case BOUND: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;				
					}					
					// Back before binding has finished leaves the activity.
					case KEYBACK: {
						if (debug)Log2.log(logTag, "call exit");
						shutdown();
						result = true;
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			case UI_LIST: {
				switch (event) {
					// From the list, both an external termination and back exit the activity.
					case TERMINATED:
					case KEYBACK: {
						if (debug)Log2.log(logTag, "call exit");
						shutdown();
						result = true;
						break;
					}
					case SELECTED: {
						uiState = UiState.UI_MAIN;
						result = showUiState(uiState);
						break;
					}
					case CONNECTING: {
						uiState = UiState.UI_CONNECT;
						result = showUiState(uiState);
						break;
					}
					case SCANSTART: {
						uiState = UiState.UI_SCAN;
						result = showUiState(uiState);
						break;
					}
					case EDITTING: {
						uiState = UiState.UI_ITEMEDITOR;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			case UI_MAIN: {
				switch (event) {
					case KEYBACK: {
						// uiState is not changed here. The subclass decides through enterState
						// what back means on this screen.
						result = enterState(uiState);
						break;
					}
					case DISCONNECTED:
					case TERMINATED: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						if (debug)Toast.makeText(this, "wrong ui state changing", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			case UI_SCAN: {
				switch (event) {
					case KEYBACK: {
						result = enterState(uiState);
						break;
					}
					// Sent by DeviceEventListener when the service reports that the scan is
					// complete.
					case SCANSTOP: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			// CONNECTED, DISCONNECTED, PINSETTING and PINCHECKING come from DeviceEventListener as
			// the paired element changes state.
			case UI_CONNECT: {
				switch (event) {
					case KEYBACK: {
						result = enterState(uiState);
						break;
					}
					case CONNECTED: {
						uiState = UiState.UI_MAIN;
						result = showUiState(uiState);
						break;
					}
					case DISCONNECTED: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;
					}
					case PINSETTING: {
						uiState = UiState.UI_SETPIN;
						result = showUiState(uiState);
						break;
					}
					case PINCHECKING: {
						uiState = UiState.UI_CHECKPIN;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			case UI_SETPIN: {
				switch (event) {
					case KEYBACK: {
						result = enterState(uiState);
						break;
					}
					case PINPASSED: {
						uiState = UiState.UI_MAIN;
						result = showUiState(uiState);
						break;
					}
					case PINFAILED:
					case DISCONNECTED: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			case UI_CHECKPIN: {
				switch (event) {
					case KEYBACK: {
						result = enterState(uiState);
						break;
					}
					case PINPASSED: {
						uiState = UiState.UI_MAIN;
						result = showUiState(uiState);
						break;
					}
					case PINFAILED:
					case DISCONNECTED: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			case UI_ITEMEDITOR: {
				switch (event) {
					case KEYBACK: {
						result = enterState(uiState);
						break;
					}
					case EDITTED: {
						uiState = UiState.UI_LIST;
						result = showUiState(uiState);
						break;
					}
					default: {
						if (debug)Toast.makeText(this, "[" + uiState + "] " + event + " ignored", Toast.LENGTH_LONG).show();
						result = false;
						break;
					}
				}
				break;
			}
			default: {
				if (debug)Toast.makeText(this, "wrong ui state changing", Toast.LENGTH_LONG).show();
				result = false;
				break;
			}
		}
		
		return result;
	}
		
	protected abstract boolean enterState(UiState state);

	protected abstract boolean showState(UiState state, Bundle bundle);
	
	/**
	 * Builds a new bundle for each transition. The key is the one PairingWaitFragment reads, and
	 * an empty string stands for no paired device.
	 */
	private boolean showUiState(UiState state) {
        Bundle bundle = new Bundle();
        if (pairedDevice != null) {
        	bundle.putString("LupiMgrFragmentBase_key_pairinfo", pairedDevice.getDescription());
		} else {
        	bundle.putString("LupiMgrFragmentBase_key_pairinfo", "");
		}
		return showState(state, bundle);
	}
	
    @Override
    public final boolean startScan() {
        // Stays false when the adapter is disabled, when there is no bound service, or when
        // SCANSTART is not accepted.
        boolean result = false;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the hardware has no Bluetooth. After the toast, execution continues
        // to the scan check below.
        if (adapter == null) {
        	Toast.makeText(this, "Bluetooth is not supported on this hardware platform.", Toast.LENGTH_LONG).show();
        } else {
            if (!adapter.isEnabled()) {
                // Asks the system to enable Bluetooth and returns at once without changing state.
                // Nothing here retries the scan afterwards.
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                return false;
            }
        }
        // The scan starts only when SCANSTART is accepted, which means only in UI_LIST with a
        // bound service.
        if ((service != null) && handleEvent(PairingEvent.SCANSTART)) {
        	// Started only after the state is already UI_SCAN. onScanCompleted later sends
        	// SCANSTOP back to UI_LIST.
        	service.startScan();
        	result = true;
        }
        return result;
    }	
			
    @Override
    protected void onDestroy() {
	    if (debug)Log2.log(logTag, "onDestroy");
	    // With the unbound guard, a shutdown that already ran does not disconnect a second time;
	    // only finish repeats.
	    shutdown();
        super.onDestroy();
    }
    
    @Override
    protected void onStart() {
	    if (debug)Log2.log(logTag, "onStart");
	    super.onStart();
	    // unbound is true only if shutdown ran since the last onCreate, so such an instance is
	    // finished again when it restarts.
	    if (unbound) {
	    	shutdown();
	    }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    if (debug)Log2.log(logTag, "onCreate");
        // Only a fresh start sends BINDING. On a restore uiState stays UI_NONE until BOUND
        // arrives.
        if (savedInstanceState == null) {
        	uiState = UiState.UI_NONE;
	        handleEvent(PairingEvent.BINDING);
        }
	    unbound = false;
        // With the binder's own 1000 ms delay, BOUND arrives at least 3000 ms after onCreate.
        handler.postDelayed(new ScanStartRunnable(this), 2000);
    }
    
    @Override
    public final void onPinEntered(String key, String pin) {
        // Needs a bound service: with service null, this call throws a NullPointerException.
        checkPin(service.findElement(key), pin);
    }
 
    /**
     * Called by DeviceEventListener once for each device it reports. enqueueFoundDialog is the
     * helper that shows the pair dialogs in order.
     */
    protected abstract void onDeviceFound(ElementNavigator navigator);
}
