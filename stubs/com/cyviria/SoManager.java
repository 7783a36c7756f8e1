// Stand-in for the loader of the streaming engine's native libraries: the engine's natives are
// replaced by Java stand-ins, so there is nothing to unpack or load.
package com.cyviria;

import android.content.Context;

public class SoManager {
    public static void init(Context context) {
    }
}
