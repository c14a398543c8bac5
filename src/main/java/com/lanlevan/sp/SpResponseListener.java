package com.lanlevan.sp;

/**
 * A camera reply. Subclass it directly with a concrete T: RequestWrapper reads T from the
 * subclass's generic superclass to parse the reply.
 */
public abstract class SpResponseListener<T> {

    /** cmd is the requested command, status the camera's status (0), response the parsed reply. */
    public abstract void onSuccess(int cmd, int status, T response);

    /** status is the camera's status, or -1000 for a network or parse failure. */
    public abstract void onError(int cmd, int status);
}
