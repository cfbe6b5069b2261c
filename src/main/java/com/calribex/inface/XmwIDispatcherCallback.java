package com.calribex.inface;

/**
 * Answer of an XMW SDK call: a code (0 for success) and its data or message.
 */
public interface XmwIDispatcherCallback {
    /**
     * Any code but 0 is a failure, and data then holds the message.
     */
    void onFinished(int code, String data);
}
