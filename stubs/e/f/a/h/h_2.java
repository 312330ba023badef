// Stand-in for a listener of the one-key login SDK: opening the auth page: a code and its result.
package e.f.a.h;

public interface h_2 {
    void a(int code, String result);
}
