/*
 * Receives the object that ChannelThread produces by parsing the channel XML.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

public interface ChannelCallBackListener {
    public void onResult(Object obj);
}
