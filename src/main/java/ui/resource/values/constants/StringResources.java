/*
 * Holds the int resource identifier for the badge content description string.
 */
package ui.resource.values.constants;

public final class StringResources {
    public static final int mtrl_badge_content_description;

    static {
        mtrl_badge_content_description = 2131623936;
    }
}
