/*
 * Builds a TEMPLATE_A card through the content cell factory, binds an empty bundle and checks its
 * title, description and button texts. It then gives the card a parallax listener with fixed
 * bounds and lays out the content view 1080 px wide. After calling onScrolled, it expects the
 * button to be fully faded.
 */
package com.brarera.iqos.main.fragments.template;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.brarera.iqos.cells.content.ContentCellFactory;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TemplateACardTest {

    @Test
    public void theCardShowsItsTemplateContentAndFadesItsButtonWhileScrolling() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        TemplateACard card = (TemplateACard) new ContentCellFactory(activity, new FrameLayout(activity))
                .createCell(ContentCellFactory.getViewType("TEMPLATE_A"));
        card.bind(new Bundle());

        assertEquals("Title", card.getTitleView().getText().toString());
        assertEquals("Description", card.getDescriptionView().getText().toString());
        assertEquals("Learn more", card.getButton().getText().toString());

        // Only the bounds matter to this test; onParallaxChanged does nothing.
        card.setParallaxListener(new ParallaxImageView.ParallaxListener() {
            @Override
            public void onParallaxChanged() {
            }

            @Override
            public int[] getBounds() {
                return new int[]{0, 0, 1000, 0};
            }
        });
        View content = card.getContentView();
        // An unspecified height lets the content take its natural height, which the layout call
        // then uses. This gives the button a real position before the scroll.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        card.onScrolled();

        // the button sits above the centre of the bounds (500 px), so it fades out
        assertTrue(card.getButton().getAlpha() <= 0f);
    }
}
