package com.dalvolix.service;

public final class ResourceInfo {

	public final String path;
	public final String type;
	public final String name;
	public final String extra;

	/**
	 * Takes name before type, unlike the field order. All fields are final.
	 */
	ResourceInfo(final String path, final String name, final String type, final String extra) {
		this.path = path;
		this.type = type;
		this.name = name;
		this.extra = extra;
	}

	/**
	 * Returns a copy with only the name replaced. This instance is left unchanged.
	 */
	public ResourceInfo withName(String name) {
		return new ResourceInfo(path, name, type, extra);
	}

	/**
	 * Returns a copy with only the path (the title) replaced. This instance is left unchanged.
	 */
	public ResourceInfo withPath(String path) {
		return new ResourceInfo(path, name, type, extra);
	}

}
