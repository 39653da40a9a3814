/*
 * Named file store keyed by int id within a StorageType location. Files can be checked, saved,
 * fetched, listed and deleted per location, under a settable root directory and location.
 */
package com.dalvolix.service;

import java.io.File;
import java.util.Set;

public interface ServiceStorage {

    //- Declared -----------------------------------------------------

    public String getName();

    public void setRoot(File root);

    public void setLocation(StorageType location);

    public boolean hasFile(int id, StorageType location);

    public boolean saveFile(int id, File file, StorageType location);

    public File getFile(int id, StorageType location);

    public Set listFiles(StorageType location);

    public boolean deleteFile(int id, StorageType location);

}//end ServiceStorage
