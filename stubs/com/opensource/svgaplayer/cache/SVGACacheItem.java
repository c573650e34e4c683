// Stand-in for the SVGAPlayer fork's memory-cache entry: a parsed movie and the size of its file.
package com.opensource.svgaplayer.cache;

import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGACacheItem {
    private final SVGAVideoEntity entity;
    private final int size;

    public SVGACacheItem(SVGAVideoEntity entity, int size) {
        this.entity = entity;
        this.size = size;
    }

    public SVGAVideoEntity getEntity() {
        return entity;
    }

    public int getSize() {
        return size;
    }
}
