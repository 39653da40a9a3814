package com.dalvolix.libandroid.systemservices;

import android.content.Context;

import com.dalvolix.service.ServiceMarker;
import com.dalvolix.service.ServiceType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Image service holding the context and the activity used for image actions.
 */
public class ImageService implements ServiceMarker {

    /**
     * The name of this class used during logging.
     */
    private static String TAG = ImageService.class.getSimpleName();

    // ------------------------------------------------------------------------------------

    /**
     * Started flag.
     */
    private AtomicBoolean started = new AtomicBoolean(false);


    /**
     * Stopped flag.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    // ------------------------------------------------------------------------------------

    /**
     * Action name to pass off to our action activity to document its use and who to respond
     * to with result.
     */
    private final String actionImageCompleted = "com.dalvolix.libandroid.systemservices.ACTION_IMGCOMPLETED";

    /**
     * Android context to be able to access and start the next activity.
     */
    private Context context;

    /**
     * The activity to set intent data to and invoke for images.
     */
    private Class activityClass;

    /**
     * Construct a new image service.
     *
     * @param context        the android context.
     * @param actionActivity the activity to invoke.
     */
    public ImageService(Context context, Class actionActivity) {
        // Both arguments are kept as given, with no null check.
        this.context = context;
        this.activityClass = actionActivity;
    }

    /**
     * Nothing is released here; the context and activity class stay referenced.
     */
    @Override
    public void dispose() {

    }

    @Override
    public ServiceType getType() {
        // Identifies this service as the image service to its users.
        return ServiceType.IMAGE_SERVICE;
    }

}
