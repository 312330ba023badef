// Stand-in for a listener of the one-key login SDK: the number fetch: a code and its result.
package e.f.a.h;

public interface d_2 {
    void a(int code, String result);
}
