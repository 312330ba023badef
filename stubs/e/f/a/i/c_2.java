// Stand-in for the one-key login SDK's auth page look: its two agreement links and the action of
// its "other ways to log in" button.
package e.f.a.i;

import android.content.Context;

public class c_2 {
    private final String userAgreementUrl;
    private final String privacyUrl;
    private final Runnable otherLogin;

    public c_2(Context context, String userAgreementUrl, String privacyUrl, Runnable otherLogin) {
        this.userAgreementUrl = userAgreementUrl;
        this.privacyUrl = privacyUrl;
        this.otherLogin = otherLogin;
    }
}
