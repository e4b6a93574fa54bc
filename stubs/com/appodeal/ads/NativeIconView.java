// Stand-in for the ad SDK's native ad icon view (com.appodeal.ads): a plain View placed from the
// shop's ad row layout. It draws nothing.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeIconView extends View {
    public NativeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
