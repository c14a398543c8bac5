/*
 * Fetches the version XML with an async HTTP client, parses it into AppNetInfo and tells an
 * UpdateListener whether that version code is above the installed one. The parsed result is cached
 * in the singleton, and while autoCheck is true a later check answers from the cache without a
 * request; refresh clears it. For a forced update the listener can take over through
 * interceptUpdate. showUpdateDialog and handleUpdate offer the download and open its url.
 */
package com.lanlevan.f4cam2017.application.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.App;
import com.lanlevan.f4cam2017.application.network.NetBase;
import com.lanlevan.f4cam2017.ui.widget.dialog.AppUpdateDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.simpleframework.xml.core.Persister;

import cz.msebera.android.httpclient.Header;

/**
 * Compares the version the server offers with the app's, and offers or starts the update.
 */
public class UpdateChecker {
    private static UpdateChecker instance;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /** An automatic check answers from the last result, if there is one. */
    private boolean autoCheck = true;
    /**
     * Result of the last successful parse; null before the first one and after refresh.
     */
    private AppNetInfo lastInfo;

    /**
     * Lazily created under the class lock, so one instance holds the cache and the autoCheck flag.
     */
    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * Returns this so calls chain, for example setAutoCheck(false).refresh().check(listener) to
     * force a fresh request.
     */
    public UpdateChecker setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
        return this;
    }

    /** Forgets the last result, so the next check asks the server. */
    public UpdateChecker refresh() {
        lastInfo = null;
        return this;
    }

    public void check(final UpdateListener listener) {
        // The cache is used only when autoCheck is true and a result exists; with autoCheck false
        // every call requests again, even when a result is cached.
        if (autoCheck && lastInfo != null) {
            deliver(lastInfo, listener);
            return;
        }
        client.get(NetBase.URL_VERSION_XML, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                try {
                    // lastInfo changes only when the read succeeds; a parse error keeps the
                    // earlier value and reports the exception message with the HTTP status.
                    lastInfo = new Persister().read(AppNetInfo.class, body);
                } catch (Exception e) {
                    listener.onCheckError(statusCode, e.getMessage());
                    return;
                }
                deliver(lastInfo, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                // Every failed request, whatever its status, is reported with the same no-network
                // string.
                listener.onCheckError(statusCode, App.getInstance().getString(R.string.net_error_nonet));
            }
        });
    }

    private void deliver(AppNetInfo info, UpdateListener listener) {
        // Strictly greater, so equal codes are no update: a server code of 12 against an installed
        // 11 gives true, and 11 against 11 gives false.
        boolean available = info.versionCode > App.getVersionCode();
        // interceptUpdate is asked only for an update that is both available and forced; when it
        // returns true, onCheckResult is not called.
        if (available && info.force && listener.interceptUpdate(info)) {
            return;
        }
        listener.onCheckResult(available, info);
    }

    /** The update itself: opens the download. */
    public void handleUpdate(Activity activity, AppNetInfo info) {
        // Opens the url with ACTION_VIEW and leaves the choice of handler to the system.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
    }

    /** Offers the update; a forced one can't be declined. */
    public void showUpdateDialog(final Activity activity, final AppNetInfo info) {
        final AppUpdateDialog dialog = new AppUpdateDialog(activity);
        dialog.setTitle(activity.getString(R.string.update) + " " + info.versionName).setMessage(info.description);
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handleUpdate(activity, info);
            }
        };
        // A forced update gets only the OK button and setCancelable(false); any other update also
        // gets a cancel button that only dismisses.
        if (info.force) {
            dialog.setOnlyOkListener(update).setCancelable(false);
        } else {
            dialog.setOkListener(update).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Every check ends in onCheckError or onCheckResult, except when interceptUpdate returns true.
     */
    public interface UpdateListener {
        /** A forced update is available; true when the listener has handled it. */
        boolean interceptUpdate(AppNetInfo updateInfo);

        /**
         * available is false when the server code is not above the installed one; updateInfo is
         * passed in either case.
         */
        void onCheckResult(boolean available, AppNetInfo updateInfo);

        void onCheckError(int errorCode, String errorMessage);
    }
}
