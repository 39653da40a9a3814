package com.dalvolix.libandroid.bitmap;

/**
 * NOSCALE keeps the size, EXACTFIT stretches to the box, SHOWALL fits inside it keeping the
 * aspect ratio.
 */
public enum ImageScaleMode {
	NOSCALE, EXACTFIT, SHOWALL
}
