/*
 * Service2 that finds a ServiceStorage by key, lists names matching a string pattern, and checks
 * or removes keys.
 */
package com.dalvolix.service;

import java.util.List;

public interface StoreService extends Service2 {

  //- Declared -----------------------------------------------------

  public ServiceStorage find(Object key);

  public List listNames(String pattern);

  public boolean contains(Object key);

  public void remove(Object key);

  public boolean exists(Object key);

}//end StoreService
