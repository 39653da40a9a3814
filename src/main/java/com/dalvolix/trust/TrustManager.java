package com.dalvolix.trust;

import com.dalvolix.service.ServiceStorage;
import com.dalvolix.service.ServiceType;
import com.dalvolix.service.StoreService;
import com.dalvolix.store.StoreFormat;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The PAIRCONTENT service: one record per device, a folder under the root named by the encoded
 * pair info. The folder holds the "record" text (title, kind, local strings) and the device's
 * files.
 */
public class TrustManager implements StoreService {

	private final File root;
	final StoreFormat format;

	/**
	 * @throws IOException if the root folder cannot be made.
	 */
	public TrustManager(String path, StoreFormat format) throws IOException {
		root = new File(path);
		if (!root.isDirectory() && !root.mkdirs()) {
			throw new IOException("Cannot create " + path);
		}
		this.format = format;
	}

	File folder(Object key) {
		try {
			return new File(root, URLEncoder.encode(key.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private File recordFile(Object key) {
		return new File(folder(key), "record");
	}

	/**
	 * @return the record of the key; empty when there is none.
	 */
	public Properties read(Object key) throws IOException {
		return format.read(recordFile(key));
	}

	public void write(Object key, Properties record) throws IOException {
		folder(key).mkdirs();
		format.write(recordFile(key), record);
	}

	/**
	 * The files of the record; the folder is made on the first save.
	 */
	@Override
	public ServiceStorage find(Object key) {
		return new TrustRecord(this, key.toString());
	}

	/**
	 * @param pattern a regular expression of pair infos.
	 */
	@Override
	public List listNames(String pattern) {
		List<String> names = new ArrayList<String>();
		String[] list = root.list();
		if (list != null) {
			for (String f : list) {
				try {
					String key = URLDecoder.decode(f, "UTF-8");
					if (key.matches(pattern) && contains(key)) {
						names.add(key);
					}
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return names;
	}

	/**
	 * True if the record text exists.
	 */
	@Override
	public boolean contains(Object key) {
		return recordFile(key).isFile();
	}

	/**
	 * Deletes the record with all its files.
	 */
	@Override
	public void remove(Object key) {
		File dir = folder(key);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}

	/**
	 * True if the record folder exists, with or without its text.
	 */
	@Override
	public boolean exists(Object key) {
		return folder(key).isDirectory();
	}

	@Override
	public void dispose() {
	}

	@Override
	public ServiceType getType() {
		return ServiceType.PAIRCONTENT_SERVICE;
	}
}
