package com.brarera.iqos.main.fragments.supportcontact;

import com.a.a.a.h;
import com.obdefen.support.configurable.validation.KeyedValue;

final class ValueAppender implements h {

    private final StringBuilder builder;

    private ValueAppender(StringBuilder builder) {
        this.builder = builder;
    }

    public static h create(StringBuilder builder) {
        return new ValueAppender(builder);
    }

    @Override
    public void accept(Object t) {
        // Each entry becomes key, newline, value, blank line, e.g. "Name\nAnn\n\n". The body
        // therefore ends with two newlines.
        builder.append(((KeyedValue) t).getKey()).append("\n").append(((KeyedValue) t).getValue()).append("\n\n");
    }
}
