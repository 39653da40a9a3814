/*
 * Keys under which ServiceRegistry holds services; ServiceManager looks up NATIVE_SERVICE.
 */
package com.dalvolix.service;

public enum ServiceType {
  VIBRATION_SERVICE,
  RECORD_SERVICE,
  LOCALAUDIO_SERVICE,
  IMAGE_SERVICE,
  DISCOVERY_SERVICE,
  PAIRCONTENT_SERVICE,
  PAIRCONNECTION_SERVICE,
  NATIVE_SERVICE;
}
