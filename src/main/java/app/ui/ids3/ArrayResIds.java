/*
 * Six integer identifiers for array resources, numbered consecutively. Five are assigned in the
 * static block, not inline, so they are not compile-time constants and cannot serve as switch case
 * labels.
 */
package app.ui.ids3;

public final class ArrayResIds {
    public static final int arrays_ability_attr;
    public static final int arrays_album;
    public static final int arrays_damage;
    public static final int arrays_game_type;
    public static final int arrays_gender;
    public static final int arrays_weeks = 2130903045;

    static {
        arrays_ability_attr = 2130903040;
        arrays_album = 2130903041;
        arrays_damage = 2130903042;
        arrays_game_type = 2130903043;
        arrays_gender = 2130903044;
    }
}
