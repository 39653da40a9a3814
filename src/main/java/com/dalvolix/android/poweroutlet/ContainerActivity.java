/*
 * Hosts the pairing flow with a PIN required and auto-connect turned on, and shows one fragment
 * per UI state in a single container. showState replaces the container content with a new fragment
 * tagged by the state's name. That tag lets enterState find the fragment later and pass a back
 * press to it. The service connection is bound to PowerOutletService.
 */
package com.dalvolix.android.poweroutlet;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;
import com.dalvolix.element.ElementNavigator;
import com.dalvolix.libandroid.item.LupiServiceConnection;
import com.dalvolix.libandroid.fragments.AskPincodeFragment;
import com.dalvolix.libandroid.fragments.BaseFragment;
import com.dalvolix.libandroid.fragments.BasePairingActivity;
import com.dalvolix.libandroid.fragments.DefaultWaitFragment;
import com.dalvolix.libandroid.fragments.DeviceEditorFragment;
import com.dalvolix.libandroid.fragments.PairingWaitFragment;
import com.dalvolix.libandroid.fragments.PinCodeFragment;
import com.dalvolix.libandroid.fragments.SearchResultFragment;
import com.dalvolix.libandroid.fragments.UiState;
import com.dalvolix.util.Log2;

public class ContainerActivity extends BasePairingActivity {

    /**
     * Set to true to log the kind of each device found.
     */
    private boolean debugLogging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPinRequired(true);
        this.setAutoConnect(true);

        // Volume keys adjust the music stream while this activity is in front, and orientation
        // ignores the sensor.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_container);
    }

    @Override
    protected String getSavedPin(Element device) {
        // Property 0 is the slot checkPin writes the PIN into. A null value is returned as an
        // empty string.
        String s = device.getParent().getString(0);
        return s != null? s:"";
    }

    /**
     * Each state has one tag, its string form, so the lookups in showState and enterState agree.
     */
    private String fragmentTag(UiState newState) {
        return newState.toString();
    }
    private int containerId(UiState newState) {
        return R.id.container;
    }

    @Override
    protected void onDeviceFound(ElementNavigator navigator){
        String kind = navigator.current().getKind();
        if(debugLogging) Log2.log(this.logTag, "found " + kind);
        // Only devices of exactly this kind are offered to the user. Any other device is released
        // through decline.
        if (kind.equals("com.dalvolix.lupigaga.poweroutlet")){
            enqueueFoundDialog(navigator);
        }
        else
        {
            navigator.decline();
        }
    }

    @Override
    protected boolean checkPin(Element device, String pin) {
        // A null PIN leaves the stored value untouched. The method returns false for every PIN,
        // non-null or not.
        if(pin != null) device.getParent().putString(pin, 0);
        return false;
    }
    @Override
    protected boolean enterState(UiState newState) {
        // A fragment still shown under this state's tag decides through its onBackPressed. With no
        // such BaseFragment the result is false.
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag(newState));
        if(fragment != null && fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).onBackPressed();
        }
        return false;
    }

    @Override
    protected boolean showState(UiState newState, Bundle args) {

        BaseFragment fragment = null;
        switch (newState) {
            case UI_MAIN:
                fragment = new MainFragment();
                break;
            case UI_BIND:
                // The wait screen reads its text from the arguments bundle, so args must not be
                // null for UI_BIND.
                args.putString("DefaultWaitFragment_key_waitingtext", "Initializing...");
                fragment = new DefaultWaitFragment();
                break;
            case UI_SCAN:
                fragment = new SearchResultFragment();
                break;
            case UI_CONNECT:
                fragment = new PairingWaitFragment();
                break;
            case UI_LIST:
                fragment = new LupiListFragment();
                break;
            case UI_SETPIN:
                fragment = new PinCodeFragment();
                break;
            case UI_CHECKPIN:
                fragment = new AskPincodeFragment();
                break;
            case UI_ITEMEDITOR:
                fragment = new DeviceEditorFragment();
                break;
        }

        // Any state without a case above leaves fragment null, so the screen stays as it is and
        // false is returned.
        if(fragment != null) {
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(containerId(newState), fragment, fragmentTag(newState)).commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean bindConnection(LupiServiceConnection connection) {
        // BIND_AUTO_CREATE starts the service if it is not running. The result tells whether
        // binding began.
        return this.bindService(new Intent(this, PowerOutletService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void unbindConnection(LupiServiceConnection connection) {
        this.unbindService(connection);
    }
}
