/*
 * Screen that asks for a PIN and hands it to a verify listener, or starts a single sign-in through
 * the base class's callback mechanism. The view wires the PIN field and the sign-in button to
 * listener objects that hold this fragment.
 */
package com.dalvolix.libandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.dalvolix.libandroid.item.MediaUtils;
import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;

/**
 * The constructor passes 30000 to the base class's setTimeout before any view exists.
 */
public class AskPincodeFragment extends TimedWaitFragmentBase {

    private boolean submitted;
    private Button signInButton;
    private EditText pinField;
    int failedAttempts;

    public AskPincodeFragment() {
        super();
        setTimeout(30000);
    }

    /**
     * Reads the PIN field's current text, so onCreateView must have run first. A new
     * PinVerifyListener is attached on every call, unlike submit.
     */
    final void submitPin() {
        String pass = pinField.getText().toString();
        attachCallback(new PinVerifyListener(this, pass));
    }

    @Override
    protected final void submit() {
        // submitted is never reset, so one fragment instance attaches SignInListener at most once,
        // however often submit is called.
        if (!submitted) {
            submitted = true;
            attachCallback(new SignInListener(this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(LayoutResources.lla_ask_pincode, container, false);
        signInButton = (Button) MediaUtils.findViewById(res, IdResources.lla_ap_btn_signin);
        pinField = (EditText) MediaUtils.findViewById(res, IdResources.lla_ap_et_pincode);
        // Gives the keyboard a Done action, which the EditorActionListener set next receives.
        pinField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pinField.setOnEditorActionListener(new EditorActionListener(this));
        pinField.setOnFocusChangeListener(new KeyboardFocusListener(this));
        signInButton.setOnClickListener(new DoneClickListener(this));
        return res;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
