// Stand-in for a listener of the one-key login SDK: init: a code and its result.
package e.f.a.h;

public interface e_2 {
    void a(int code, String result);
}
