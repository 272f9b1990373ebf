/*
 * Its one constant holds a single UcProxy, built when the enum class loads and handed out by
 * getChannelProxy.
 */
package com.android.gemstone.sdk.online.proxy;

public enum ChannelProxy {
    K(new UcProxy())
    ;
    private Object channelProxy;

    ChannelProxy(Object channelProxy) {

        this.channelProxy = channelProxy;
    }

    public Object getChannelProxy() {
        return channelProxy;
    }
}
