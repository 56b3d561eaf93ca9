// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.model;

/**
 * A message pushed by the trace service.
 */
public class PushMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
