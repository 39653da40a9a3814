/*
 * Locations passed to ServiceStorage with each file operation.
 */
package com.dalvolix.service;

public enum StorageType {
  ROM,
  LOCAL,
  SYS
}
