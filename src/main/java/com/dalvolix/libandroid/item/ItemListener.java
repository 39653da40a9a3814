package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;

/**
 * Told of an item chosen in the list: tapped, or picked for editing.
 */
public interface ItemListener {

	void onItemSelected(Element element);

	void onItemEdit(Element element);

}
