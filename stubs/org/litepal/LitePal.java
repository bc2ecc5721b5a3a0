// Stand-in for LitePal: the app only initialises it and stores nothing through it.
package org.litepal;

import android.content.Context;

public class LitePal {
    public static void initialize(Context context) {
    }
}
