package com.calribex.control;

/**
 * The XMW SDK entry point. It holds Handlers, so it is first created on the main thread.
 */
public class XmwMatrix extends XmwMatrix_all {
    private static XmwMatrix instance;

    /**
     * Synchronized so that concurrent first calls still build one instance.
     */
    public static synchronized XmwMatrix getInstance() {
        if (instance == null) {
            instance = new XmwMatrix();
        }
        return instance;
    }
}
