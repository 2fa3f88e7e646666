package com.qiniu.pili.droid.streaming;

/**
 * Stand-in, written for this app, for the camera live-streaming SDK's streaming states: the states
 * MediaStreamingManager reports to its listener.
 */
public enum StreamingState {
    READY, STREAMING, SHUTDOWN, IOERROR
}
