// Stand-in for OkGo's download progress (com.lzy.okgo.model.Progress).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    /** Share of the file received so far, from 0 to 1; 0 while the total size is unknown. */
    public float fraction;
}
