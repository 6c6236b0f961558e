/*
 * Resolves every WebSocket host to one fixed address, whatever URI is asked for. The address comes
 * from the cms.chat.address system property, or from a built-in default when that property is
 * unset.
 */
package com.drabetro.cloud.cjy.live.chat

import org.java_websocket.client.DnsResolver
import java.net.InetAddress
import java.net.URI

object FixedAddressResolver : DnsResolver {
    override fun resolve(uri: URI?): InetAddress {

        // 创建一个固定的IP地址
        return InetAddress.getByAddress("www.live.test", InetAddress.getByName(System.getProperty("cms.chat.address", "47.111.65.101")).address)
    }
}
