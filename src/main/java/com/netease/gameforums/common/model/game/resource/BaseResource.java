/*
 * Serializable base for the resource models here: each subclass supplies an image id and a type,
 * and the base turns that id into an ImageResource lazily through GameResourceManager.
 */
package com.netease.gameforums.common.model.game.resource;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.io.Serializable;

public abstract class BaseResource implements Serializable {
    public ImageResource imageResource;

    @NonNull
    public ImageResource getImageResource() {
        // The lookup runs only while the field is null; a value set earlier through
        // setImageResource, or a previous lookup, skips it.
        if (imageResource == null) {
            imageResource = GameResourceManager.INSTANCE.getResource().getImageResource(onGetImageResourceId());
        }
        return imageResource;
    }

    public final BaseResource setImageResource(ImageResource imageResource) {
        this.imageResource = imageResource;
        return this;
    }

    public abstract int onGetImageResourceId();

    public abstract GameResourceManager.Type getType();
}
