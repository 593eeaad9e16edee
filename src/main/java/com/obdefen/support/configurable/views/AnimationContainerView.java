/*
 * Animates a screen change between two screens by way of bitmap snapshots. The static
 * captureTransitionState runs on the leaving screen. It cuts the background view's drawing cache
 * into a top strip above the scroll view, a copy of the scroll view and an optional bottom strip,
 * and stores them in the ProgressListener store under keys built from cacheKeyPrefix. On the new
 * screen, setUpAnimation waits for the first layout that gives the tagged background a height,
 * then applyBundle reads and clears those bitmaps. It adds views that show the strips, collects
 * tagged children and plays the entrance animations. runExitAnimation plays the reverse using the
 * same fields, then calls onBackPressed.
 */
package com.obdefen.support.configurable.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdefen.support.helpers.ProgressListener;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.remotemedia.view.ViewMediaLoader;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

import java.util.ArrayList;
import java.util.List;

public class AnimationContainerView extends RelativeLayout implements ParallaxImageView.ParallaxListener
{
    /**
     * The capture side and the read side both append "main", "top" or "bottom" to this prefix, so
     * the two sides use the same store keys.
     */
    private static final String cacheKeyPrefix = AnimationContainerView.class.getSimpleName();

    /**
     * Descendants tagged "animation_alpha"; collectAnimatedViews fills this list and it is faded
     * in on entry and out on exit.
     */
    private List<View> alphaViews = new ArrayList<>();

    private View topView;
    private View bottomView;

    /**
     * Descendants tagged "animation_top"; they get their own translate-and-fade entrance.
     */
    private List<View> topViews = new ArrayList<>();

    /**
     * Children that were in this layout before applyBundle added topView and bottomView; they are
     * moved as one group.
     */
    List<View> mainViews = new ArrayList<>();
    private ImageView animationImage;

    /**
     * Set to minus the top padding in applyBundle and added to every translation distance.
     */
    private int scrollOffset;
    /**
     * Stays -1 until backgroundView first lays out with a positive height, which becomes the floor
     * the background container shrinks to.
     */
    int minimumHeight = -1;

    private Bitmap topBitmap;
    private Bitmap mainBitmap;
    private Bitmap bottomBitmap;
    /**
     * Value of "main_top" from the capture bundle, used as the distance the main views travel.
     */
    private int mainTop;
    private RelativeLayout imageContainer;
    private ImageView backgroundImage;
    private View backgroundView;

    public AnimationContainerView(Context context)
    {
        super(context);
    }

    public AnimationContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AnimationContainerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Without a top bitmap no transition was set up, so this goes straight back. Otherwise each
     * captured piece moves out, and the back press runs 10 ms after the main views finish.
     */
    public void runExitAnimation()
    {
        if (topBitmap == null)
        {
            ((Activity) getContext()).onBackPressed();
        }
        else
        {
            new ViewAnimator().fade(1f, 0f).play(backgroundView);

            if (backgroundImage != null)
            {
                // Runs updateScrollProgress from 1 down to 0 over 400 ms, so the container grows
                // from minimumHeight back to the full snapshot height.
                Animation animation = new Animation()
                {
                    @Override
                    protected void applyTransformation(float times, Transformation transform)
                    {
                        updateScrollProgress(1 - times);
                    }
                };
                animation.setDuration(400);
                backgroundImage.startAnimation(animation);
            }

            new ViewAnimator().translateTo(0.0f, scrollOffset + topBitmap.getHeight(), 0, 1).play(topView);

            new ViewAnimator().fade(1f, 0f).play(alphaViews.toArray(new View[alphaViews.size()]));
            // leaves the screen shortly after the main views have moved out
            new ViewAnimator().translateTo(0.0f, scrollOffset + mainTop, 0, 1).setEndAction(() ->
                    mainViews.get(0).postDelayed(() -> ((Activity) getContext()).onBackPressed(), 10)
            ).play(mainViews.toArray(new View[mainViews.size()]));

            // bottomView only shows a strip when one was captured below the scroll view.
            if (bottomBitmap != null)
            {
                new ViewAnimator().translateTo(0.0f, -scrollOffset - bottomBitmap.getHeight(), 0, 0).play(bottomView);
            }
        }
    }

    /**
     * Needs a view tagged "animation_background". When a bundle comes with a cached main bitmap,
     * the transition path runs. When the bundle holds only a background image id, that image is
     * applied without animation. A null bundle does nothing.
     */
    public void setUpAnimation(Bundle bundle)
    {
        backgroundView = findViewWithTag("animation_background");

        if (bundle != null && ProgressListener.getInstance().get(cacheKeyPrefix + "main") != null)
        {
            // waits for the first layout to learn the height of the background view
            backgroundView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            {
                // The listener fires on every layout but acts only once a positive height has been
                // measured, so applyBundle runs a single time; zero-height layouts keep it
                // waiting.
                if (minimumHeight <= 0)
                {
                    minimumHeight = bottom - top;
                    if (minimumHeight > 0)
                    {
                        applyBundle(bundle);
                    }
                }
            });
        }
        else if (bundle != null && bundle.containsKey("BACKGROUND_IMAGE_VALUE") && backgroundView != null)
        {
            String imageId = (String) bundle.get("BACKGROUND_IMAGE_VALUE");
            ConfigurationManager.getInstance().applyBackgroundImage(backgroundView, imageId, false);
        }
    }

    /**
     * Needs minimumHeight to be known and a top bitmap in the store; captureTransitionState stores
     * top and main together.
     */
    private void applyBundle(Bundle bundle)
    {
        final boolean isAnimationEnabled = bundle.getBoolean("isAnimationEnabled");
        // Removing the flag means a second call with the same bundle reads the getBoolean default
        // of false and skips the animations.
        bundle.remove("isAnimationEnabled");
        scrollOffset = -getPaddingTop();

        bottomBitmap = ProgressListener.getInstance().get(cacheKeyPrefix + "bottom");

        topBitmap = ProgressListener.getInstance().get(cacheKeyPrefix + "top");
        mainBitmap = ProgressListener.getInstance().get(cacheKeyPrefix + "main");

        // Clearing the keys releases the bitmaps from the store, and a later setUpAnimation no
        // longer finds "main", so the transition never replays.
        ProgressListener.getInstance().put(cacheKeyPrefix + "bottom", null);
        ProgressListener.getInstance().put(cacheKeyPrefix + "top", null);
        ProgressListener.getInstance().put(cacheKeyPrefix + "main", null);

        String bgImage = bundle.getString("BACKGROUND_IMAGE_VALUE");

        mainTop = bundle.getInt("main_top");

        topView = new View(getContext());
        bottomView = new View(getContext());

        // The view is as tall as the top strip, and its negative top margin parks it just above
        // this layout's top edge.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topBitmap.getHeight());

        addView(topView);
        topParams.setMargins(0, -topBitmap.getHeight(), 0, 0);
        topParams.addRule(ALIGN_PARENT_TOP);
        topView.setLayoutParams(topParams);
        applyDrawable(topView, new BitmapDrawable(topBitmap));

        // Counts the views this method appended at the end of the child list (topView, plus
        // bottomView when present), so the loop below collects only the original children.
        int skip = 1;

        if (bottomBitmap != null)
        {
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBitmap.getHeight());
            bottomParams.addRule(ALIGN_PARENT_BOTTOM);
            bottomParams.setMargins(0, 0, 0, -bottomBitmap.getHeight());
            bottomView.setLayoutParams(bottomParams);
            applyDrawable(bottomView, new BitmapDrawable(bottomBitmap));
            addView(bottomView);
            skip = 2;

            if (isAnimationEnabled)
            {
                new ViewAnimator().translateFromBoth(0.0f, -scrollOffset - bottomBitmap.getHeight(), 0, 0).play(bottomView);
            }
        }
        else
        {
            // bottomView is never added in this case; it is only hidden.
            bottomView.setVisibility(GONE);
        }

        // Example: 3 original children plus top and bottom views gives 5 children; skip is 2, so
        // indexes 0 to 2 are collected.
        for (int i = 0; i < getChildCount() - skip; i++)
        {
            mainViews.add(getChildAt(i));
            collectAnimatedViews(getChildAt(i));
        }

        if (isAnimationEnabled)
        {
            new ViewAnimator().translateFromBoth(0.0f, scrollOffset + mainTop, 0, 1).play(mainViews.toArray(new View[mainViews.size()]));
            new ViewAnimator().fade(0f, 1f).play(alphaViews.toArray(new View[alphaViews.size()]));
            new ViewAnimator().translateFromBoth(0.0f, scrollOffset + topBitmap.getHeight(), 0, 1).play(topView);
            new ViewAnimator().translateFrom(0.0f, -0.5f, 2).fade(0f, 1f).play(topViews.toArray(new View[topViews.size()]));
        }

        // Swaps backgroundView out of its parent for a RelativeLayout at the same index. The
        // layout stacks backgroundImage, which shows the scroll-view snapshot, under
        // backgroundView and starts at the snapshot's height.
        if (isAnimationEnabled)
        {
            // Makes backgroundView fill the new container instead of keeping its old size.
            backgroundView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            ViewGroup parent = (ViewGroup) backgroundView.getParent();

            // The index is read before removal so the container takes the exact slot.
            int position = parent.indexOfChild(backgroundView);

            parent.removeView(backgroundView);

            imageContainer = new RelativeLayout(getContext());
            backgroundImage = new ImageView(getContext());

            LinearLayout.LayoutParams containeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainBitmap.getHeight());

            imageContainer.setLayoutParams(containeParams);
            backgroundImage.setLayoutParams(containeParams);

            imageContainer.addView(backgroundImage);
            imageContainer.addView(backgroundView);

            parent.addView(imageContainer, position);

            // Keeps backgroundView at least as tall as its first measured height while the
            // container shrinks.
            backgroundView.setMinimumHeight(minimumHeight);

            // The view tagged "animation_image" is cast to ParallaxImageView here and in
            // updateScrollProgress.
            animationImage = (ImageView) findViewWithTag("animation_image");

            // Image source in order of priority: a stored bitmap named by BACKGROUND_IMAGE_VALUE,
            // then a remote IMAGE_VALUE url, otherwise no image.
            if (bgImage != null)
            {
                animationImage.setImageDrawable(new BitmapDrawable(ProgressListener.getInstance().getBitmap(bgImage)));
            }
            else
            {
                String url = bundle.getString("IMAGE_VALUE");

                if(url != null)
                {
                    ViewMediaLoader.into(animationImage).load(url);
                } else {
                    animationImage.setImageDrawable(null);
                }
            }

            animationImage.setBackgroundColor(Color.WHITE);
            backgroundView.setBackgroundColor(Color.WHITE);

            ((ParallaxImageView) animationImage).setListener(this);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backgroundImage.setImageDrawable(new BitmapDrawable(mainBitmap));

            new ViewAnimator().fade(0f, 1f).play(backgroundView);

            // Drives updateScrollProgress from 0 to 1 over 400 ms, shrinking the container from
            // the snapshot height to minimumHeight.
            Animation animation = new Animation()
            {
                @Override
                protected void applyTransformation(float times, Transformation transform)
                {
                    updateScrollProgress(times);
                }
            };
            animation.setDuration(400);
            backgroundImage.startAnimation(animation);

        }
    }

    /**
     * With snapshot height H and floor m, the container height is H - (H - m) * t, and the image's
     * bottom padding is (m - H) * t. Example: H = 1200, m = 400 and t = 0.5 give height 800 and
     * padding -400. The parallax is updated first.
     */
    private void updateScrollProgress(float times)
    {
        ((ParallaxImageView) animationImage).updateParallax();
        animationImage.setPadding(0, 0, 0, (int) ((-mainBitmap.getHeight() + minimumHeight) * times));

        LinearLayout.LayoutParams containeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  (int)(mainBitmap.getHeight() - (mainBitmap.getHeight() - minimumHeight) * times));
        imageContainer.setLayoutParams(containeParams);
    }

    /**
     * Reports the image's measured height, the image's screen y, the parent's measured height and
     * the parent's screen y, in that order. Returns null while the image has no parent.
     */
    @Override
    public int[] getBounds()
    {
        if (animationImage.getParent() != null)
        {
            int[] animationImageLocation = new int[2];
            animationImage.getLocationOnScreen(animationImageLocation);

            int[] locationContainer = new int[2];
            ((View) animationImage.getParent()).getLocationOnScreen(locationContainer);

            // height of the image and its position on screen
            int topAnimationImage = animationImage.getMeasuredHeight();
            int offset = animationImageLocation[1];

            // height of the parent container and its position on screen
            int heightContainer = ((View) animationImage.getParent()).getMeasuredHeight();
            int topContainer = locationContainer[1];
            return new int[]{topAnimationImage, offset, heightContainer, topContainer};
        }
        else
        {
            return null;
        }
    }

    @Override
    public void onParallaxChanged()
    {

    }

    private void applyDrawable(View view, Drawable drawable)
    {
        ConfigurationManager.setBackgroundCompat(view, drawable);
    }

    /**
     * Walks the tree depth first. A tagged ViewGroup still has its children visited, so nested
     * tagged views are collected too.
     */
    private void collectAnimatedViews(View child)
    {
        if ("animation_alpha".equals(child.getTag()))
        {
            alphaViews.add(child);
        }

        if ("animation_top".equals(child.getTag()))
        {
            topViews.add(child);

            // On API 21 and up, a negative Z draws top views below siblings at the default
            // elevation.
            if (Build.VERSION.SDK_INT >= 21)
            {
                child.setZ(-1);
            }
        }

        if (child instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++)
            {
                collectAnimatedViews(((ViewGroup) child).getChildAt(i));
            }
        }
    }

    /**
     * Returns an empty bundle when there are no background rows above the scroll view. Otherwise
     * it stores the bitmaps and returns "main_top" plus the animation flag. Example: scroll view
     * at screen y 300 with height 1000, transition view at y 400, background at y 100 and 1600 px
     * tall. Height is clipped to 900 and y becomes 400, then 300 relative to the background. That
     * gives a 300-row top strip and a bottom strip from row 1200 that is 400 rows tall.
     */
    public static Bundle captureTransitionState(View scrollView, View transitionView, View backgroundView)
    {
        Bundle resultMap = new Bundle();

        int[] viewLocation = new int[2];
        int[] windowLocation = new int[2];
        int[] transitionViewLocation = new int[2];

        // getDrawingCache returns only what buildDrawingCache produced, so both caches are built
        // before reading.
        backgroundView.buildDrawingCache();
        scrollView.buildDrawingCache();

        Bitmap full = backgroundView.getDrawingCache();

        scrollView.getLocationOnScreen(viewLocation);
        backgroundView.getLocationOnScreen(windowLocation);

        int x = viewLocation[0];
        int y = viewLocation[1];
        int width = scrollView.getWidth();
        int height = scrollView.getHeight();

        transitionView.getLocationOnScreen(transitionViewLocation);

        // Content above the transition view is dropped from the scroll area, so it ends up in the
        // top strip instead.
        if (y < transitionViewLocation[1])
        {
            height -= transitionViewLocation[1] - y;
            y = transitionViewLocation[1];
        }

        y = y - windowLocation[1];

        int bgHeight = full.getHeight();

        // Clamps the scroll area to the background bitmap so later crops stay inside it.
        if (y + height > bgHeight)
        {
            height = bgHeight - y;
        }

        // A negative screen x would make createBitmap read outside the bitmap, so x is clamped to
        // 0.
        x = x < 0 ? 0 : x;

        // The top strip is rows 0..y of the background. Bitmap.createBitmap rejects a zero height,
        // so without rows above the scroll view nothing is cached and no transition is set up.
        if (y <= 0)
        {
            return resultMap;
        }
        Bitmap topBitmap = Bitmap.createBitmap(full, x, 0, width, y);

        scrollView.buildDrawingCache();
        // The main snapshot copies the whole scroll view cache, not the clipped height.
        Bitmap main = Bitmap.createBitmap(scrollView.getDrawingCache(), 0, 0, scrollView.getDrawingCache().getWidth(), scrollView.getDrawingCache().getHeight());

        Bitmap bottomBitmap = null;

        // A bottom strip is made only when background rows remain below the scroll area.
        if (full.getHeight() - (y + height) > 0)
        {
            bottomBitmap = Bitmap.createBitmap(full, x, y + height, width, (bgHeight - (height + y)));
            ProgressListener.getInstance().put(cacheKeyPrefix + "bottom", bottomBitmap);
        }

        ProgressListener.getInstance().put(cacheKeyPrefix + "top", topBitmap);
        ProgressListener.getInstance().put(cacheKeyPrefix + "main", main);
        // Example: a 300-row top strip with scrollView.getTop() of -50 gives 250; a non-negative
        // top gives 300.
        resultMap.putInt("main_top", scrollView.getTop() < 0 ? scrollView.getTop() + topBitmap.getHeight() : topBitmap.getHeight());
        resultMap.putBoolean("isAnimationEnabled", true);

        return resultMap;
    }
}
