package app.span;

/** Marks the spans that draw an emoji image. */
public interface DrawableMarker {
}
