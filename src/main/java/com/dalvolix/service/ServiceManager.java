/*
 * Keeps the process-wide store opened from the registered NATIVE_SERVICE factory. initialize opens
 * it once, current returns it, and shutdown releases it and clears both fields so that initialize
 * can open a new one.
 */
package com.dalvolix.service;

public class ServiceManager {

    //- Declared -----------------------------------------------------

    private static AbstractMediaStore      localService  = null;
    private static AbstractMediaStore      sharedService = null;

    public static synchronized void initialize()
    throws ServiceNotFoundException {
        // Once either field is set, repeated calls return at once; both fields stay null until a
        // factory is found.
        if(localService == null && sharedService == null){
            if(ServiceRegistry.getInstance()!=null){
                ServiceFactory factory = (ServiceFactory)ServiceRegistry.getInstance().getService(ServiceType.NATIVE_SERVICE);
                if(factory!=null){
                    localService  = factory.open(ServiceLocation.LOCAL);
                    sharedService = localService;
                    return;
                }
            }
            throw new ServiceNotFoundException();
        }
    }

    public static synchronized AbstractMediaStore current(){
        return localService;
    }

    public static boolean isActive(){
        return (sharedService!=null && localService!=null);
    }

    public static synchronized void shutdown(){
        if(sharedService!=null){
            sharedService.release();
        }
        // After initialize both fields hold the same store, so this second release runs only if
        // they differ and the local store is not yet released.
        if(localService!=sharedService){
            if(localService!=null && !localService.isReleased()){
                localService.release();
            }
        }
        localService  = null;
        sharedService = null;
    }

}//end ServiceManager
