// Stand-in for a listener of the one-key login SDK: one-key login: a code and its result, the token on success.
package e.f.a.h;

public interface g_2 {
    void a(int code, String result);
}
