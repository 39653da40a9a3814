package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;

/**
 * Told of an item chosen in the list: tapped (added) or picked for editing (removed).
 */
public interface ItemListener {

	void onItemAdded(Element element);

	void onItemRemoved(Element element);

}
