/*
 * Holds animation resource identifiers as int fields. Most are compile-time constants, so Java
 * copies their values into any class that reads them at compile time. Changing a value here
 * therefore means recompiling those readers as well. Two fields are blank finals set in the static
 * block instead, so their values are read at run time.
 */
package app.res2;

public final class AnimRes2 {
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  public static final int anim_drag_alpha_out = 2130771980;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;

  /**
   * The values jump from the previous field's 2130771992 to 2130772033 here, so the ids are not
   * one unbroken run and cannot be found by offset across this point.
   */
  public static final int design_bottom_sheet_slide_in = 2130772033;

  public static final int design_bottom_sheet_slide_out = 2130772034;

  public static final int design_snackbar_in = 2130772035;

  public static final int design_snackbar_out = 2130772036;

  public static final int fragment_close_enter = 2130772037;

  public static final int fragment_close_exit = 2130772038;

  public static final int fragment_fade_enter = 2130772039;

  public static final int fragment_fade_exit = 2130772040;

  public static final int fragment_fast_out_extra_slow_in = 2130772041;

  public static final int fragment_open_enter = 2130772042;

  public static final int fragment_open_exit = 2130772043;

  public static final int mtrl_bottom_sheet_slide_in = 2130772044;

  public static final int mtrl_bottom_sheet_slide_out = 2130772045;

  public static final int mtrl_card_lowers_interpolator = 2130772046;

  public static final int pickerview_dialog_scale_in = 2130772047;

  public static final int pickerview_dialog_scale_out = 2130772048;

  public static final int pickerview_slide_in_bottom = 2130772049;

  public static final int pickerview_slide_out_bottom = 2130772050;

  public static final int search_layout_animation = 2130772051;

  public static final int search_layout_animation_detail = 2130772052;

  /**
   * A blank final, not a constant, so it cannot be used as a switch case label. Its value,
   * 2130772053, still fits between the neighbouring 2130772052 and 2130772054.
   */
  public static final int slide_left_in;

  public static final int slide_left_out = 2130772054;

  public static final int slide_right_in = 2130772055;

  public static final int slide_right_out;

  static {
    slide_right_out = 2130772056;
    slide_left_in = 2130772053;
  }
}
