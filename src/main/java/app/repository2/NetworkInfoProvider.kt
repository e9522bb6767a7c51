/*
 * Maps an Android Network to a non-null string naming its type.
 */
package app.repository2

import android.net.Network

interface NetworkInfoProvider {
    fun getNetworkType(network: Network): String
}
