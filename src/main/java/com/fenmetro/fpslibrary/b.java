package com.fenmetro.fpslibrary;

import android.content.Context;

// Stand-in overlay: every call is a no-op.
public class b {

    public void a(Context context) {
    }

    /**
     * Returns the same instance so configuration calls can be chained.
     */
    public b a(int i) {
        return this;
    }
}
