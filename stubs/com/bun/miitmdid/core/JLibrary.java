// Stand-in for the MSA OAID SDK (com.bun...), a device id service, not rebuilt here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
