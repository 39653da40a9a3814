package com.dalvolix.service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Global {@link ServiceRegistry} holding active {@link Service2}
 * implementations. Exactly one registry instance is expected to exist.
 */
public abstract class ServiceRegistry {

    //- Declared -----------------------------------------------------

    private static ServiceRegistry current;
    private        Map             services;

    /**
     * Constructing a registry disposes every service held by the previous one and replaces it as
     * the global instance.
     */
    protected ServiceRegistry() {
        services = new HashMap();
        // Locking on the class means only one of several concurrent constructions ends up as
        // current.
        synchronized(ServiceRegistry.class){
            if(current!=null){
                current.shutdownAll();
                current = null;
            }
            current = this;
        }
    }//end ServiceRegistry()

    /**
     * Returns null until some subclass has been constructed.
     */
    public static ServiceRegistry getInstance() {
        return current;
    }//end getInstance()

    public final Service2 register(Service2 service) {
        synchronized(services){
            // Keyed by getType: a second service of the same type replaces the first, which is
            // returned; returns null if there was none.
            return (Service2)services.put(service.getType(), service);
        }//end synchronized
    }//end register(Service2)

    public final Service2 getService(ServiceType type) {
        synchronized(services){
            return (Service2)services.get(type);
        }//end synchronized
    }//end getService(ServiceType)

    public final void shutdownAll() {
        synchronized(services){
            // Each service is disposed before the map is cleared, and the map lock is held so no
            // register call can interleave.
            Iterator it = services.values().iterator();
            while(it.hasNext()){
                ((Service2)it.next()).dispose();
            }//end while
            services.clear();
        }//end synchronized
    }//end shutdownAll()

}//end ServiceRegistry
