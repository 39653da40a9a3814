/*
 * Service2 adding no members; it serves as a type distinction.
 */
package com.dalvolix.service;

public interface ServiceMarker extends Service2 {

  //- Declared -----------------------------------------------------

}//end ServiceMarker
