package app.initbox.sdk.util;

/**
 * Brings text to one form before matching: full-width characters to their half-width forms and
 * letters to lower case, one character for one, so positions stay aligned with the original.
 */
public final class TextNormalizer {

    public static String normalize(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\u3000') {
                c = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            chars[i] = Character.toLowerCase(c);
        }
        return new String(chars);
    }
}
