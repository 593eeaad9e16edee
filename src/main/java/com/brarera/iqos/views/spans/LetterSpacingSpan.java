/*
 * Applies one letter spacing to a text range during both measuring and drawing, so the measured
 * widths match what is painted. It can be written to a Parcel and recreated from one, and the
 * Parcel holds only the spacing value.
 */
package com.brarera.iqos.views.spans;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class LetterSpacingSpan extends MetricAffectingSpan implements
        ParcelableSpan {
    /**
     * Returned by both type-id methods.
     */
    private static final int TYPE_ID = 1001;

    private float spacing;

    public LetterSpacingSpan(float spacing) {
        this.spacing = spacing;
    }

    public LetterSpacingSpan(Parcel src) {
        // Reads the single float that writeToParcel writes, so reads and writes must stay in the
        // same order.
        spacing = src.readFloat();
    }

    @Override
    public int getSpanTypeId() {
        return TYPE_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(spacing);
    }

    // ParcelableSpan's hidden platform members, present in the runtime's class
    public int getSpanTypeIdInternal() {
        return TYPE_ID;
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    public float getSpacing() {
        return spacing;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applySpacing(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        applySpacing(ds);
    }

    @TargetApi(value = 21)
    private void applySpacing(TextPaint ds) {
        // The value is in ems, so 0.1 adds a tenth of the text size between letters. The call
        // needs API 21.
        ds.setLetterSpacing(spacing);
    }
}
