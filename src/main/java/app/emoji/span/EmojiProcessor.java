/*
 * Returns the given text with its emoji codes processed.
 */
package app.emoji.span;

public interface EmojiProcessor {
    CharSequence process(final CharSequence charSequence);
}
