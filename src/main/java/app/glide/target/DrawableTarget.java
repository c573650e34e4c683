package app.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.drawable.AnimatedDrawableWrapper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Puts what Glide loads into a shared emoji wrapper. */
public class DrawableTarget extends CustomTarget<Drawable> {

    private final AnimatedDrawableWrapper wrapper;

    public DrawableTarget(AnimatedDrawableWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        wrapper.setDrawable(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
