/*
 * Turns a configured padding list into four nullable dp values. fromList is the entry point, at
 * reads each slot, and the getters return the values unchanged.
 */
package com.brarera.iqos.helpers.config2;

import java.util.List;

/**
 * Padding of a factory-built view in dp, read from a configured list [left, top, right, bottom].
 * A missing value is null.
 */
public class PaddingSpec {
    private final Double left;
    private final Double top;
    private final Double right;
    private final Double bottom;

    public PaddingSpec(Double left, Double top, Double right, Double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static PaddingSpec fromList(List values) {
        // A null list yields no spec at all, while an empty list yields a spec with four nulls.
        if (values == null) return null;
        return new PaddingSpec(at(values, 0), at(values, 1), at(values, 2), at(values, 3));
    }

    private static Double at(List values, int index) {
        // Short lists and non-numeric entries give null for that side, e.g. [8, "x"] gives left
        // 8.0 and the rest null; items past the fourth are ignored.
        Object value = index < values.size() ? values.get(index) : null;
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    public Double getLeft() {
        return left;
    }

    public Double getTop() {
        return top;
    }

    public Double getRight() {
        return right;
    }

    public Double getBottom() {
        return bottom;
    }
}
