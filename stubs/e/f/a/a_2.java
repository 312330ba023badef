// Stand-in for the one-key (carrier number) login SDK, which no registry serves; a sign-in service,
// not rebuilt here. It keeps the short names the app calls it by. One-key login is unavailable
// on this build: opening the auth page always reports UNAVAILABLE, and init reports the same.
package e.f.a;

import android.content.Context;

import e.f.a.h.d_2;
import e.f.a.h.e_2;
import e.f.a.h.g_2;
import e.f.a.h.h_2;
import e.f.a.i.c_2;

public class a_2 {
    /** The code an open-auth-page listener hears when the auth page did open. */
    public static final int SUCCESS = 1000;
    public static final int UNAVAILABLE = 1023;
    private static final String UNAVAILABLE_TEXT = "one-key login SDK stand-in: one-key login is unavailable";
    private static final a_2 INSTANCE = new a_2();

    /** The instance. */
    public static a_2 b() {
        return INSTANCE;
    }

    /** Releases the SDK. */
    public void a() {
    }

    /** Sets the pre-login (number fetch) listener. */
    public void d(d_2 listener) {
    }

    /** Initialises the SDK for an app id. */
    public void f(Context context, String appId, e_2 listener) {
        listener.a(UNAVAILABLE, UNAVAILABLE_TEXT);
    }

    /** Opens the auth page; isFinish closes it after a tap on its login button. */
    public void g(boolean isFinish, h_2 openListener, g_2 loginListener) {
        openListener.a(UNAVAILABLE, UNAVAILABLE_TEXT);
    }

    /** Closes the auth page. */
    public void h() {
    }

    /** Sets the listener of the auth page's controls. */
    public void j(e.f.a.h.a_2 listener) {
    }

    /** Sets the auth page's portrait and landscape looks. */
    public void l(c_2 portrait, c_2 landscape) {
    }

    /** Checks or clears the agreement checkbox. */
    public void m(boolean checked) {
    }

    /** Shows or hides the agreement checkbox. */
    public void p(boolean visible) {
    }
}
