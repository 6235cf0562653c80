/*
 * Stand-in for Firebase Performance Monitoring's network tracing, a host that can't be had here (the
 * library is served without the tree it needs at run time): a Robolectric shadow whose instrument()
 * hands the connection back as it is, so downloads through FirebasePerfUrlConnection go straight out.
 */
package testsupport

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebasePerfUrlConnection::class)
class FirebasePerformanceStandIn {
    companion object {
        @Implementation
        @JvmStatic
        fun instrument(connection: Any): Any = connection
    }
}
