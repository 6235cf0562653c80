/*
 * Stand-in for Firebase Performance Monitoring's network tracing, a service that can't be had here
 * (firebase-perf needs firebase-config, which no registry here serves): instrument() hands the
 * connection back as it is, so a download through it goes straight out, untraced. Only the member
 * that utils.DownloadTask calls.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
