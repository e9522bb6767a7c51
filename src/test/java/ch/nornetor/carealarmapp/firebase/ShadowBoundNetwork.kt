/*
 * Shadows Network so that a name lookup on a bound network returns what the host JVM's
 * InetAddress.getAllByName resolves, whichever network it is called on.
 */
package ch.nornetor.carealarmapp.firebase

import android.net.Network
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork

/**
 * The host's part of a network the app binds to: Robolectric's network, whose name lookup (which
 * needs Android's own InetAddress.getAllByNameOnNet) resolves through this machine's resolver.
 */
@Implements(Network::class)
class ShadowBoundNetwork : ShadowNetwork() {

    @Implementation
    protected fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)
}
