// Stand-in for a listener of the one-key login SDK: the auth page's controls: a control id and its state.
package e.f.a.h;

public interface a_2 {
    void a(int code, String result);
}
