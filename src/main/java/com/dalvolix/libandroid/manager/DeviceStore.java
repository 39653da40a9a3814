package com.dalvolix.libandroid.manager;

import com.dalvolix.connection.DeviceConnection;
import com.dalvolix.service.AbstractMediaStore;
import com.dalvolix.service.EventService;
import com.dalvolix.service.FileService;
import com.dalvolix.service.ProgressListener;
import com.dalvolix.service.ResourceInfo;
import com.dalvolix.service.ServiceConnection2;
import com.dalvolix.service.ServiceConnector;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.service.ServiceType;
import com.dalvolix.service.StorageType;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.trust.TrustManager;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device store over the records of the trust store (PAIRCONTENT). Keys are pair infos such
 * as "LUPI_BT@00:11:22:33:44:55"; a ResourceInfo holds the title as path, the pair info as name,
 * the author as type and the kind as extra. The icon picked on the phone is the record's LOCAL
 * file 0, the outlet's own icon its ROM file 0; both are handed out as copies, which the caller
 * may delete.
 */
public class DeviceStore extends AbstractMediaStore {

	private static final String TAG = DeviceStore.class.getSimpleName();
	private static final int ICON = 0;

	private final StoreFormat format = new StoreFormat();

	/**
	 * What each device found by the search told: its name and address, by pair info.
	 */
	final Map<Object, Object[]> found = new ConcurrentHashMap<Object, Object[]>();

	private static Object service(ServiceType type) {
		return ServiceRegistry.getInstance().getService(type);
	}

	private static TrustManager records() {
		return (TrustManager) service(ServiceType.PAIRCONTENT_SERVICE);
	}

	/**
	 * A new connection to the device, opened through the PAIRCONNECTION service.
	 */
	@Override
	public ServiceConnection2 openConnection(Object key) {
		return new DeviceConnection(key, (FileService) service(ServiceType.PAIRCONNECTION_SERVICE));
	}

	/**
	 * @param pattern a regular expression of pair infos.
	 * @return the pair infos of the saved records.
	 */
	@Override
	public List listFiles(String pattern) {
		return records().listNames(pattern);
	}

	/**
	 * Starts a search through the DISCOVERY service.
	 */
	@Override
	public void search(ProgressListener listener) {
		found.clear();
		((EventService) service(ServiceType.DISCOVERY_SERVICE)).subscribe(0, new SearchAdapter(this, listener));
	}

	/**
	 * Writes the title, author and kind of the info into the record of its name.
	 */
	@Override
	public void updateInfo(ResourceInfo info) {
		try {
			Properties p = records().read(info.name);
			p.setProperty(StoreFormat.TITLE, info.path);
			p.setProperty(StoreFormat.TYPE, info.type);
			p.setProperty(StoreFormat.KIND, info.extra);
			records().write(info.name, p);
		} catch (IOException e) {
			Log2.log(TAG, e);
		}
	}

	/**
	 * Keeps a copy of the file as the icon picked on the phone.
	 */
	@Override
	public void store(Object key, File file) {
		records().find(key).saveFile(ICON, file, StorageType.LOCAL);
	}

	/**
	 * Checks a found device: a new one gets its record from what it told, then the connector is
	 * given the record's info (null when there is none).
	 */
	@Override
	public void check(Object key, ServiceConnector connector) {
		Object[] told = found.get(key);
		if (!records().contains(key) && told != null) {
			Properties p = new Properties();
			p.setProperty(StoreFormat.TITLE, told[0].toString());
			p.setProperty(StoreFormat.TYPE, "");
			p.setProperty(StoreFormat.KIND, told[0].toString());
			try {
				records().write(key, p);
			} catch (IOException e) {
				Log2.log(TAG, e);
			}
		}
		connector.setConnected(connector.connect(getInfo(key)));
	}

	/**
	 * Deletes the record.
	 */
	@Override
	public void remove(Object key) {
		records().remove(key);
	}

	/**
	 * Stops the search.
	 */
	@Override
	public void cancelSearch() {
		((EventService) service(ServiceType.DISCOVERY_SERVICE)).unsubscribe();
	}

	/**
	 * True if an icon was picked on the phone.
	 */
	@Override
	public boolean hasLocalFile(Object key) {
		return records().find(key).hasFile(ICON, StorageType.LOCAL);
	}

	@Override
	public File getCachedFile(Object key) {
		return copyOf(records().find(key).getFile(ICON, StorageType.ROM));
	}

	@Override
	protected void onRelease() {
		cancelSearch();
	}

	/**
	 * @return the info of the record, or null when there is none.
	 */
	@Override
	public ResourceInfo getInfo(Object key) {
		try {
			if (records().contains(key)) {
				Properties p = records().read(key);
				return createInfo(p.getProperty(StoreFormat.TITLE, ""), key.toString(),
						p.getProperty(StoreFormat.TYPE, ""), p.getProperty(StoreFormat.KIND, ""));
			}
		} catch (IOException e) {
			Log2.log(TAG, e);
		}
		return null;
	}

	@Override
	public File getLocalFile(Object key) {
		return copyOf(records().find(key).getFile(ICON, StorageType.LOCAL));
	}

	/**
	 * True if the device has a record.
	 */
	@Override
	public boolean isValid(Object key) {
		return records().contains(key);
	}

	private File copyOf(File f) {
		if (f != null) {
			try {
				File tmp = FileUtils.createTempFile();
				format.copy(f, tmp);
				return tmp;
			} catch (IOException e) {
				Log2.log(TAG, e);
			}
		}
		return null;
	}
}
