package com.lanlevan.f4cam2017.application;

import com.lanlevan.f4cam2017.application.network.NetBase;

/**
 * Pages of the app server shown in the app.
 */
public final class AppUrls {

    private AppUrls() {
    }

    public static String getDocumentUrl() {
        return NetBase.BASE_HOST + "/app/f4/document.html";
    }

    public static String getProblemUrl() {
        return NetBase.BASE_HOST + "/app/f4/problem.html";
    }
}
