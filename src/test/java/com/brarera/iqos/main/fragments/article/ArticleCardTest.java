/*
 * Builds an ArticleCard directly inside a bare FrameLayout and binds it to an empty Bundle. With
 * no data, the card shows its fallback title, subtitle, description and button texts. Clicking the
 * learn-more button must run the action given to setOnClickAction.
 */
package com.brarera.iqos.main.fragments.article;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleCardTest {

    @Test
    public void cardShowsTheArticleAndLearnMoreRunsItsAction() {
        Backend.start();
        Activity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ArticleCard card = new ArticleCard(activity, new FrameLayout(activity), new Bundle());
        // An AtomicBoolean gives the lambda a mutable flag, since it can only capture an
        // effectively final local.
        AtomicBoolean opened = new AtomicBoolean();

        card.bind(new Bundle());
        // The action is set after bind, so the click tests the action that is current at click
        // time.
        card.setOnClickAction(() -> opened.set(true));
        card.getLearnMoreButton().performClick();

        // With an empty bundle, all four texts are fallback labels.
        assertEquals("Title", card.getTitleView().getText().toString());
        assertEquals("Subtitle", card.getSubtitleView().getText().toString());
        assertEquals("Description", card.getDescriptionView().getText().toString());
        assertEquals("Learn more", card.getLearnMoreButton().getText().toString());
        assertTrue(opened.get());
    }
}
