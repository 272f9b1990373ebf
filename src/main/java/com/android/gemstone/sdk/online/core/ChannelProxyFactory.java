/*
 * Lazily looks up and caches the channel proxy held by the first ChannelProxy constant, returned
 * as Object for callers to cast to the proxy interfaces they need; both methods lock on the class.
 */
package com.android.gemstone.sdk.online.core;

import com.android.gemstone.sdk.online.proxy.ChannelProxy;
import com.android.gemstone.sdk.online.utils.GemLog;

public final class ChannelProxyFactory {

    static Object channelProxy = null;


    static synchronized Object getChannelProxy() {
        if (channelProxy != null) {
            return channelProxy;
        }
        GemLog.d(ChannelProxyFactory.class, "Reflect Channel Proxy from channel enum");
        ChannelProxy[] proxy = ChannelProxy.values();
        // If the enum had no constants, the cache would stay null and the next call would look
        // again.
        if (proxy != null && proxy.length > 0) {
            channelProxy = proxy[0].getChannelProxy();
        }
        return channelProxy;
    }

    static synchronized void releaseFactory() {
        // Only clears the cache; the next get reads the same object held by the enum constant
        // again.
        channelProxy = null;
    }
}
