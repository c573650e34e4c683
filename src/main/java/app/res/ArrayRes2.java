/*
 * Holds one array resource identifier, assigned in a static initializer.
 */
package app.res;

public final class ArrayRes2 {
  public static final int arrays_weeks;

  static {
    arrays_weeks = 2130903045;
  }
}
