/*
 * Stand-in for com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation of the New Relic
 * monitoring agent (not served here): its wrappers time bitmap decoding; here each hands the call straight
 * to BitmapFactory.
 */
package com.newrelic.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class BitmapFactoryInstrumentation {

    private BitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        return BitmapFactory.decodeFile(pathName, opts);
    }

    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(is, outPadding, opts);
    }

    public static Bitmap decodeStream(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
