/*
 * Captures the outcome of an SpSdk call: success stores the command and response, each error
 * appends its status to errors, and both set done, which SpSdkTest's await waits on.
 */
package com.lanlevan.sp;

import java.util.ArrayList;
import java.util.List;

/** Records a camera reply; subclass it anonymously with the reply type. */
public abstract class Reply<T> extends SpResponseListener<T> {
    public T response;
    public int cmd;
    public final List<Integer> errors = new ArrayList<>();
    public boolean done;

    @Override
    public void onSuccess(int cmd, int status, T response) {
        this.cmd = cmd;
        this.response = response;
        done = true;
    }

    @Override
    public void onError(int cmd, int status) {
        this.cmd = cmd;
        errors.add(status);
        done = true;
    }
}
