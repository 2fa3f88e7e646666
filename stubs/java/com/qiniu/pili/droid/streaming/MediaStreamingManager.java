package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in, written for this app, for the camera live-streaming SDK's manager. There is no camera
 * and no network here: prepare checks that the publish url is an rtmp address, and start/stop only
 * move the state, which is reported to the listener on the calling thread.
 */
public class MediaStreamingManager {
    private StreamingStateChangedListener listener;
    private boolean prepared = false;
    private boolean streaming = false;

    public MediaStreamingManager(Context context) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
    }

    /** READY for an rtmp://host/... address, IOERROR otherwise. */
    public boolean prepare(String publishUrl) {
        Uri uri = publishUrl == null ? null : Uri.parse(publishUrl);
        prepared = uri != null && "rtmp".equals(uri.getScheme()) && uri.getHost() != null
                && uri.getHost().length() > 0;
        report(prepared ? StreamingState.READY : StreamingState.IOERROR);
        return prepared;
    }

    public boolean startStreaming() {
        if (!prepared) {
            report(StreamingState.IOERROR);
            return false;
        }
        streaming = true;
        report(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    private void report(StreamingState state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
