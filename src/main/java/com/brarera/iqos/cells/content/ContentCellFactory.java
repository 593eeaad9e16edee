/*
 * Turns a content type string into a list row. getViewType finds the type's index in TYPES, and
 * createCell uses that same index to pick a tile class from TILES. The class is built by
 * reflection with the factory's activity and parent. Whenever the index is out of range or
 * construction fails, a blank EmptyCell is returned, so the list always gets a row.
 */
package com.brarera.iqos.cells.content;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.article.ArticleCard;
import com.brarera.iqos.main.fragments.cards.HealthWarningCard;
import com.brarera.iqos.main.fragments.datetile.DateTile;
import com.brarera.iqos.main.fragments.notification.NotificationTileView;
import com.brarera.iqos.main.fragments.notification.UnseenNotificationFragment;
import com.brarera.iqos.main.fragments.smallcard.SmallCard;
import com.brarera.iqos.main.fragments.smallevent.SmallEventView;
import com.brarera.iqos.main.fragments.survey.SurveyTileFragment;
import com.brarera.iqos.main.fragments.template.TemplateACard;
import com.brarera.iqos.main.fragments.template.TemplateCCard;
import com.brarera.iqos.main.fragments.template.TemplateECard;
import com.brarera.iqos.main.fragments.template.TemplateFCard;
import com.brarera.iqos.main.fragments.template.TemplateHCard;
import com.brarera.iqos.main.fragments.template.TemplateICard;
import com.brarera.iqos.main.fragments.template.TemplateMCard;
import com.brarera.iqos.main.fragments.video.small.SmallVideoPresenterView;
import com.brarera.iqos.tiles.base.BaseTileView;

import java.lang.reflect.Constructor;

/**
 * Creates the tile of a content type. A view type is the index of the content type in TYPES;
 * unknown content types get an empty cell.
 */
public class ContentCellFactory {
    private static final String TAG = ContentCellFactory.class.getSimpleName();

    /**
     * Parallel to TILES: the type at index i is built by the class at index i. For example, "DATE"
     * is index 3 and gives a DateTile. A new type must go into both arrays at the same position.
     */
    private static final String[] TYPES = {
            "ARTICLE", "CARD", "content_bottom", "DATE", "EVENT_SMALL", "VIDEO_SMALL", "SURVEY_TILE",
            "NOTIFICATION", "UNSEEN_NOTIFICATION", "TEMPLATE_A", "TEMPLATE_C", "TEMPLATE_E",
            "TEMPLATE_F", "TEMPLATE_H", "TEMPLATE_I", "TEMPLATE_M"
    };

    private static final Class<?>[] TILES = {
            ArticleCard.class, SmallCard.class, HealthWarningCard.class, DateTile.class,
            SmallEventView.class, SmallVideoPresenterView.class, SurveyTileFragment.class,
            NotificationTileView.class, UnseenNotificationFragment.class, TemplateACard.class,
            TemplateCCard.class, TemplateECard.class, TemplateFCard.class, TemplateHCard.class,
            TemplateICard.class, TemplateMCard.class
    };

    private final Activity activity;
    private final ViewGroup parent;

    public ContentCellFactory(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    /**
     * Returns -1 for an unknown content type.
     */
    public static int getViewType(String contentType) {
        // The match is exact and case-sensitive ("content_bottom" is lower case here), and a null
        // type matches nothing and yields -1.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(contentType)) {
                return i;
            }
        }
        return -1;
    }

    public ContentCell createCell(int viewType) {
        // -1 from getViewType, and any index past TILES, skip construction and go straight to the
        // empty cell.
        if (viewType >= 0 && viewType < TILES.length) {
            try {
                // Every class in TILES must implement ContentCell, since the built object is cast
                // to it.
                return (ContentCell) newTile(TILES[viewType]);
            } catch (ReflectiveOperationException e) {
                // A missing constructor, or an exception thrown inside one (wrapped as
                // InvocationTargetException), ends here; the log names the content type and an
                // empty cell stands in.
                Log.e(TAG, "Can't create tile " + TYPES[viewType], e);
            }
        }
        return new EmptyCell(activity, parent);
    }

    /**
     * Tiles are built through their (Activity, ViewGroup, Bundle) constructor, or the
     * (Activity, ViewGroup) one where they have no other.
     */
    private Object newTile(Class<?> tileClass) throws ReflectiveOperationException {
        Constructor<?> constructor;
        try {
            // The three-argument form is tried first and always gets a null Bundle; setAccessible
            // lets non-public constructors be used.
            constructor = tileClass.getDeclaredConstructor(Activity.class, ViewGroup.class, Bundle.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity, parent, null);
        } catch (NoSuchMethodException e) {
            // If the two-argument constructor is missing too, its NoSuchMethodException propagates
            // to createCell.
            constructor = tileClass.getDeclaredConstructor(Activity.class, ViewGroup.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity, parent);
        }
    }

    /**
     * A blank row: a plain View on the activity the base tile view holds, no click handling, and
     * null analytics and display names.
     */
    private static final class EmptyCell extends BaseTileView {

        EmptyCell(Activity activity, ViewGroup group) {
            super(activity, group);
        }

        @Override
        protected View createView() {
            return new View(activity);
        }

        @Override
        protected void findViews() {
        }

        @Override
        public void setOnClickAction(Runnable runnable) {
        }

        @Override
        protected String getAnalyticsName() {
            return null;
        }

        @Override
        public String getDisplayName() {
            return null;
        }
    }
}
