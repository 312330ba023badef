// Stand-in for the tracking (attribution) SDK, which no registry serves: a service, not rebuilt
// here. It keeps the short names the app calls it by; it tracks nothing.
package e.g.b

class b_2 {
    object b {
        /** Starts tracking, then runs onReady. */
        fun c(onReady: () -> Unit) {
            onReady()
        }
    }
}
