package app.res2;

/**
 * Holds int constants for animation names and follows the same rules as the view id class. Inlined
 * fields need their readers recompiled when changed, and blank finals are read at run time.
 */
public final class AnimIds {
  public static final int photo_enter = 2131951616;

  /**
   * photo_enter_large is assigned 2131951617 in the static block, between photo_enter and
   * photo_exit.
   */
  public static final int photo_enter_large;

  public static final int photo_exit = 2131951618;

  public static final int photo_exit_large;

  public static final int search = 2131951620;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    photo_enter_large = 2131951617;
    photo_exit_large = 2131951619;
  }
}
