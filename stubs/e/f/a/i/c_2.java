// Stand-in for the one-key login SDK's auth page look: its two agreement links and the action of
// its "other ways to log in" button.
package e.f.a.i;

import android.content.Context;

public class c_2 {
    /** The stand-in never shows the auth page, so it keeps none of these. */
    public c_2(Context context, String userAgreementUrl, String privacyUrl, Runnable otherLogin) {
    }
}
