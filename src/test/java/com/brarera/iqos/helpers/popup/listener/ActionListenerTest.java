package com.brarera.iqos.helpers.popup.listener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class ActionListenerTest {

    @Test
    public void buttonsFallThroughToTheNamesTheListenerOverrides() {
        final List<String> calls = new ArrayList<>();
        // As the forced-update popup: confirm updates, any other answer skips.
        ActionHandler handler = new ActionHandler() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onAction() {
                calls.add("action");
            }
        };

        handler.onPositive();
        handler.onNegative();
        handler.onCancel();

        assertEquals(asList("confirm", "action", "action"), calls);
    }
}
