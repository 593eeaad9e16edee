/*
 * Appends each form control it receives to the builder it was created with, in stream order.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.annimon.stream.function.Consumer;
import com.obdefen.support.configurable.interfaces.SectionControl;

final class ValueAppender implements Consumer {

    private final StringBuilder builder;

    private ValueAppender(StringBuilder builder) {
        this.builder = builder;
    }

    public static Consumer create(StringBuilder builder) {
        return new ValueAppender(builder);
    }

    @Override
    public void accept(Object t) {
        // A control with key "Name" and value "Sam Lee" adds "Name\nSam Lee\n\n", so fields are
        // separated by blank lines.
        builder.append(((SectionControl) t).getKey()).append("\n").append(((SectionControl) t).getValue()).append("\n\n");
    }
}
