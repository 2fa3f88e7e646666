package com.qiniu.pili.droid.streaming;

/**
 * Stand-in, written for this app, for the camera live-streaming SDK's state callback.
 */
public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state);
}
