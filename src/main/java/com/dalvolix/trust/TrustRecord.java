package com.dalvolix.trust;

import com.dalvolix.service.ServiceStorage;
import com.dalvolix.service.StorageType;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The files of one device record: file id n of a storage type is "&lt;TYPE&gt;-n" in the record
 * folder.
 */
class TrustRecord implements ServiceStorage {

	private final TrustManager owner;
	private final String name;
	private File root;

	TrustRecord(TrustManager owner, String name) {
		this.owner = owner;
		this.name = name;
		root = owner.folder(name);
	}

	private File file(int id, StorageType location) {
		return new File(root, location + "-" + id);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setRoot(File root) {
		this.root = root;
	}

	/**
	 * Nothing to keep: every file operation names its own storage type.
	 */
	@Override
	public void setLocation(StorageType location) {
	}

	@Override
	public boolean hasFile(int id, StorageType location) {
		return file(id, location).isFile();
	}

	/**
	 * Copies the file into the record.
	 */
	@Override
	public boolean saveFile(int id, File file, StorageType location) {
		try {
			root.mkdirs();
			owner.format.copy(file, file(id, location));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @return the record's own file, or null.
	 */
	@Override
	public File getFile(int id, StorageType location) {
		File f = file(id, location);
		return f.isFile() ? f : null;
	}

	/**
	 * The ids of the files of a storage type.
	 */
	@Override
	public Set listFiles(StorageType location) {
		Set<Integer> ids = new HashSet<Integer>();
		String[] list = root.list();
		if (list != null) {
			for (String f : list) {
				if (f.startsWith(location + "-")) {
					ids.add(Integer.valueOf(f.substring(location.toString().length() + 1)));
				}
			}
		}
		return ids;
	}

	@Override
	public boolean deleteFile(int id, StorageType location) {
		return file(id, location).delete();
	}
}
