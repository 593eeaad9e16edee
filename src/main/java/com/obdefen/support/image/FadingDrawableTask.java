/*
 * A DrawableTask for ImageViews that puts the loaded drawable in the image content rather than the
 * background, optionally fading it in from transparent. The fade length in milliseconds defaults
 * to 0; setFadeDuration must be called before the result arrives for a fade to happen.
 */
package com.obdefen.support.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.obdefen.support.content.source.ContentSource;

public class FadingDrawableTask extends DrawableTask
{
    private int fadeDuration;

    public FadingDrawableTask(ImageView view, String key)
    {
        super(view, key);
    }

    public FadingDrawableTask(ImageView view, ContentSource source)
    {
        super(view, source);
    }

    @Override
    public void setResult(Drawable result)
    {
        super.setResult(result);
    }

    @Override
    protected void applyDrawable(Drawable result)
    {
        ImageView imageView = (ImageView) view;
        // Zero or negative skips the transition. Otherwise the TransitionDrawable fades from a
        // fully transparent layer to the result over fadeDuration milliseconds; padding is not
        // saved because the background is untouched.
        if (fadeDuration <= 0)
        {
            imageView.setImageDrawable(result);
        }
        else
        {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(0x00000000), result
            });
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(fadeDuration);
        }
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }

    public void setFadeDuration(int fadeDuration)
    {
        this.fadeDuration = fadeDuration;
    }
}
