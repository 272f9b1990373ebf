/*
 * A single-method callback the SDK wrappers use to report outcomes, passed as a message String.
 */
package com.seltedor.sdk;

public interface LksdkListener {
    void onResult(Object obj);
}
