/*
 * Editor for one device's name and icon, on top of PairingFragmentBase, which looks up the device
 * from the pair info argument. onActivityCreated fills the fields from the device, the focus and
 * click listeners edit them, and an image picked in another activity comes back through
 * onActivityResult as a 128x128 icon. SaveClickListener writes the changes through saveChanges and
 * then posts the finish that reports the pair info to the activity.
 */
package com.dalvolix.libandroid.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvolix.libandroid.bitmap.BitmapScaler;
import com.dalvolix.libandroid.bitmap.ImageScaleMode;
import com.dalvolix.libandroid.item.MediaUtils;
import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.BufferedInputStream;
import java.io.File;

/**
 * Lets the user change the name and the icon of a device.
 */
public class DeviceEditorFragment extends PairingFragmentBase {

	ImageButton iconButton;
	private EditText nameInput;
	private TextView macaddressText;
	private Button confirmButton;

	private String pairInfo;

	Bitmap iconBitmap;

	/**
	 * The name is trimmed before it is stored. The icon is stored only when iconBitmap is
	 * non-null, which is after a pick or a long-click reset, so otherwise the device keeps its
	 * current icon.
	 */
	final void saveChanges() {
		if (this.nameInput != null) {
			this.setName(this.nameInput.getText().toString().trim());
		}
		if (this.iconBitmap != null) {
			this.setIcon(this.iconBitmap);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				LayoutResources.lla_device_editor, container, false);

		this.iconButton = (ImageButton) MediaUtils.findViewById(view,
				IdResources.lla_de_btn_icon);
		this.nameInput = (EditText) MediaUtils.findViewById(view,
				IdResources.lla_de_devicename);
		this.macaddressText = (TextView) MediaUtils.findViewById(view,
				IdResources.lla_de_macaddress);
		this.confirmButton = (Button) MediaUtils.findViewById(view,
				IdResources.lla_de_button_confirm);

		// Same key the base class reads in onCreate, so the shown MAC text and the device lookup
		// use the same pair info.
		this.pairInfo = getArguments()
				.getString("LupiMgrFragmentBase_key_pairinfo");
		
		this.macaddressText.setText(MediaUtils.stripLupiPrefix(this.pairInfo));
		
		this.nameInput
				.setOnFocusChangeListener(new DeviceNameFocusListener(this));
		this.iconButton.setOnClickListener(new IconClickListener(this));
		this.iconButton.setOnLongClickListener(new IconLongClickListener(this));
		this.confirmButton.setOnClickListener(new SaveClickListener(this));
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only an OK result with request code 100 is handled; a cancelled pick or any other
		// request is ignored.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {
			Uri uri = data.getData();
			if (uri != null)
				try {
					BufferedInputStream input = new BufferedInputStream(
							getActivity().getContentResolver().openInputStream(
									uri));
					File tempFile = FileUtils.createTempFile();
					boolean scaled = BitmapScaler.scaleToFile(
							input, tempFile,
							ImageScaleMode.SHOWALL, 128, 128, 0.8F);
					// The icon is decoded from the file only if scaling reported success and the
					// file exists; otherwise the button keeps its previous image.
					if ((scaled) && (tempFile != null) && (tempFile.exists())) {
						this.iconBitmap = BitmapFactory
								.decodeFile(tempFile.getAbsolutePath());
						this.iconButton.setImageBitmap(this.iconBitmap);
					}
				} catch (Exception e) {
					// A failure opening the stream, creating the file or scaling is logged and
					// leaves the current icon unchanged.
					Log2.logException(this.tag, e);
				}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so both views exist; with no device the icon is null and the
		// name reads "unknown".
		this.iconButton.setImageBitmap(getIcon());
		this.nameInput.setText(getName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
