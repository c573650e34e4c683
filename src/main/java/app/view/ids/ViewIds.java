/*
 * Declares a flat table of int constants marked @IdRes, so Android lint treats each value as a
 * view id resource wherever it is passed to an id-typed parameter such as View.findViewById. There
 * are no methods and no mutable state: every member is a static final int set from a literal. Each
 * is therefore a constant expression that javac copies into any class reading it, so a changed
 * value reaches callers only after they are recompiled as well. Names appear in ASCII order, and
 * the values rise strictly along that same order, so no two names share a value.
 */
package app.view.ids;

import androidx.annotation.IdRes;

/** View id collection. */
public final class ViewIds {
  /**
   * Capital letters sort before the underscore and lowercase letters in ASCII, which is why the
   * uppercase names lead the table; BLOCK through BOTTOM_START take the five consecutive values
   * 2131296257 to 2131296261. The enclosing class is final and declares no constructor, so Java
   * supplies a public no-argument one; an instance would carry nothing, since every member is
   * static.
   */
  @IdRes public static final int BLOCK = 2131296257;

  @IdRes public static final int BOTH = 2131296258;

  @IdRes public static final int BOTTOM = 2131296259;

  @IdRes public static final int BOTTOM_END = 2131296260;

  @IdRes public static final int BOTTOM_START = 2131296261;

  /**
   * NONE jumps to 2131296268 right after BOTTOM_START's 2131296261, so the values do not form a
   * dense range, and adding one to a neighbour's value does not give the next name's id.
   */
  @IdRes public static final int NONE = 2131296268;

  @IdRes public static final int NORMAL = 2131296269;

  @IdRes public static final int SELECT = 2131296270;

  /**
   * TOP (2131296274) and the lowercase top (2131297251) are separate fields because Java names are
   * case-sensitive; using one in place of the other still compiles but addresses a different id.
   * The same holds for NONE and none, NORMAL and normal, and BOTTOM and bottom.
   */
  @IdRes public static final int TOP = 2131296274;

  @IdRes public static final int TOP_END = 2131296275;

  @IdRes public static final int TOP_START = 2131296276;

  @IdRes public static final int TRIANGLE = 2131296277;

  @IdRes public static final int accessibility_action_clickable_span = 2131296279;

  /**
   * The 32 accessibility_custom_action_ constants fill 2131296280 through 2131296311 without a gap
   * (2131296311 − 2131296280 + 1 = 32), yet they follow the string order of their suffixes rather
   * than numeric order, so _10 comes straight after _1.
   */
  @IdRes public static final int accessibility_custom_action_0 = 2131296280;

  @IdRes public static final int accessibility_custom_action_1 = 2131296281;

  @IdRes public static final int accessibility_custom_action_10 = 2131296282;

  @IdRes public static final int accessibility_custom_action_11 = 2131296283;

  @IdRes public static final int accessibility_custom_action_12 = 2131296284;

  @IdRes public static final int accessibility_custom_action_13 = 2131296285;

  @IdRes public static final int accessibility_custom_action_14 = 2131296286;

  @IdRes public static final int accessibility_custom_action_15 = 2131296287;

  @IdRes public static final int accessibility_custom_action_16 = 2131296288;

  @IdRes public static final int accessibility_custom_action_17 = 2131296289;

  @IdRes public static final int accessibility_custom_action_18 = 2131296290;

  @IdRes public static final int accessibility_custom_action_19 = 2131296291;

  /**
   * Because "10" through "19" sort ahead of "2", _2 holds 2131296292, twelve above _0's 2131296280
   * rather than two; code that picks one of these constants by index needs an explicit table, not
   * arithmetic on the base value.
   */
  @IdRes public static final int accessibility_custom_action_2 = 2131296292;

  @IdRes public static final int accessibility_custom_action_20 = 2131296293;

  @IdRes public static final int accessibility_custom_action_21 = 2131296294;

  @IdRes public static final int accessibility_custom_action_22 = 2131296295;

  @IdRes public static final int accessibility_custom_action_23 = 2131296296;

  @IdRes public static final int accessibility_custom_action_24 = 2131296297;

  @IdRes public static final int accessibility_custom_action_25 = 2131296298;

  @IdRes public static final int accessibility_custom_action_26 = 2131296299;

  @IdRes public static final int accessibility_custom_action_27 = 2131296300;

  @IdRes public static final int accessibility_custom_action_28 = 2131296301;

  @IdRes public static final int accessibility_custom_action_29 = 2131296302;

  @IdRes public static final int accessibility_custom_action_3 = 2131296303;

  @IdRes public static final int accessibility_custom_action_30 = 2131296304;

  @IdRes public static final int accessibility_custom_action_31 = 2131296305;

  @IdRes public static final int accessibility_custom_action_4 = 2131296306;

  @IdRes public static final int accessibility_custom_action_5 = 2131296307;

  @IdRes public static final int accessibility_custom_action_6 = 2131296308;

  @IdRes public static final int accessibility_custom_action_7 = 2131296309;

  @IdRes public static final int accessibility_custom_action_8 = 2131296310;

  @IdRes public static final int accessibility_custom_action_9 = 2131296311;

  /**
   * action_bar continues directly from the last accessibility value, 2131296311 + 1 = 2131296312,
   * and the action_ names through activity_chooser_view_content fill 19 consecutive values up to
   * 2131296330.
   */
  @IdRes public static final int action_bar = 2131296312;

  @IdRes public static final int action_bar_activity_content = 2131296313;

  @IdRes public static final int action_bar_container = 2131296314;

  @IdRes public static final int action_bar_root = 2131296315;

  @IdRes public static final int action_bar_spinner = 2131296316;

  @IdRes public static final int action_bar_subtitle = 2131296317;

  @IdRes public static final int action_bar_title = 2131296318;

  @IdRes public static final int action_container = 2131296319;

  @IdRes public static final int action_context_bar = 2131296320;

  @IdRes public static final int action_divider = 2131296321;

  @IdRes public static final int action_image = 2131296322;

  @IdRes public static final int action_menu_divider = 2131296323;

  @IdRes public static final int action_menu_presenter = 2131296324;

  @IdRes public static final int action_mode_bar = 2131296325;

  @IdRes public static final int action_mode_bar_stub = 2131296326;

  @IdRes public static final int action_mode_close_button = 2131296327;

  @IdRes public static final int action_text = 2131296328;

  @IdRes public static final int actions = 2131296329;

  @IdRes public static final int activity_chooser_view_content = 2131296330;

  @IdRes public static final int add = 2131296331;

  @IdRes public static final int album = 2131296332;

  @IdRes public static final int alertTitle = 2131296333;

  @IdRes public static final int alignBounds = 2131296334;

  @IdRes public static final int alignMargins = 2131296335;

  /**
   * always (2131296337) skips one value after alignMargins (2131296335), and async (2131296341)
   * skips three more, so a name's position in the table cannot be inferred from its number.
   */
  @IdRes public static final int always = 2131296337;

  @IdRes public static final int async = 2131296341;

  @IdRes public static final int auto = 2131296342;

  @IdRes public static final int base_popup_content_root = 2131296348;

  @IdRes public static final int beginning = 2131296349;

  @IdRes public static final int blocking = 2131296351;

  @IdRes public static final int bottom = 2131296353;

  /**
   * btnCancel (2131296355), btn_cancel (2131296361), cancel (2131296390), cancel_button
   * (2131296391) and tv_cancel (2131297296) are five different ids. btnCancel sorts first because
   * the capital C (67) is below the underscore (95).
   */
  @IdRes public static final int btnCancel = 2131296355;

  @IdRes public static final int btnSubmit = 2131296356;

  @IdRes public static final int btn_cancel = 2131296361;

  @IdRes public static final int btn_login = 2131296371;

  @IdRes public static final int btn_ok = 2131296373;

  @IdRes public static final int btn_quick_reply_1 = 2131296376;

  @IdRes public static final int btn_quick_reply_2 = 2131296377;

  @IdRes public static final int btn_send = 2131296379;

  @IdRes public static final int buttonPanel = 2131296389;

  @IdRes public static final int cancel = 2131296390;

  @IdRes public static final int cancel_button = 2131296391;

  /**
   * center at 2131296591 sits 200 above cancel_button's 2131296391, the widest step up to this
   * point in the table.
   */
  @IdRes public static final int center = 2131296591;

  @IdRes public static final int centerCrop = 2131296592;

  @IdRes public static final int centerInside = 2131296593;

  /**
   * check_agreement sorts ahead of checkbox because the underscore (95) is below 'b' (98), which
   * is why its value, 2131296600, is smaller than checkbox's 2131296602.
   */
  @IdRes public static final int check_agreement = 2131296600;

  @IdRes public static final int check_reject = 2131296601;

  @IdRes public static final int checkbox = 2131296602;

  @IdRes public static final int checked = 2131296603;

  @IdRes public static final int chip = 2131296604;

  @IdRes public static final int chip_group = 2131296605;

  @IdRes public static final int chronometer = 2131296606;

  @IdRes public static final int clear_text = 2131296608;

  @IdRes public static final int collapseActionView = 2131296612;

  @IdRes public static final int confirm_button = 2131296614;

  @IdRes public static final int container = 2131296615;

  @IdRes public static final int container_equip = 2131296618;

  @IdRes public static final int content = 2131296626;

  @IdRes public static final int contentPanel = 2131296627;

  @IdRes public static final int content_container = 2131296629;

  @IdRes public static final int coordinator = 2131296632;

  @IdRes public static final int custom = 2131296633;

  @IdRes public static final int customPanel = 2131296634;

  @IdRes public static final int cut = 2131296635;

  @IdRes public static final int date_picker_actions = 2131296636;

  @IdRes public static final int day = 2131296637;

  @IdRes public static final int decor_content_parent = 2131296638;

  @IdRes public static final int default_activity_button = 2131296639;

  @IdRes public static final int design_bottom_sheet = 2131296640;

  @IdRes public static final int design_menu_item_action_area = 2131296641;

  @IdRes public static final int design_menu_item_action_area_stub = 2131296642;

  @IdRes public static final int design_menu_item_text = 2131296643;

  @IdRes public static final int design_navigation_view = 2131296644;

  /**
   * Being constant expressions, these fields can serve as case labels in a switch on a view id;
   * two labels with the same value would not compile, and the strictly rising values rule that
   * out. dialog_button through dialog_title take five consecutive values, 2131296645 to
   * 2131296649.
   */
  @IdRes public static final int dialog_button = 2131296645;

  @IdRes public static final int dialog_button_negative = 2131296646;

  @IdRes public static final int dialog_button_positive = 2131296647;

  @IdRes public static final int dialog_message = 2131296648;

  @IdRes public static final int dialog_title = 2131296649;

  @IdRes public static final int disableHome = 2131296652;

  @IdRes public static final int divider_bottom = 2131296655;

  @IdRes public static final int divider_top = 2131296656;

  @IdRes public static final int dropdown_menu = 2131296657;

  /**
   * ed_input through ed_vertify run from 2131296662 to 2131296668 with a single skip between
   * ed_mail (2131296663) and ed_pass (2131296665).
   */
  @IdRes public static final int ed_input = 2131296662;

  @IdRes public static final int ed_mail = 2131296663;

  @IdRes public static final int ed_pass = 2131296665;

  @IdRes public static final int ed_phone = 2131296666;

  @IdRes public static final int ed_search = 2131296667;

  @IdRes public static final int ed_vertify = 2131296668;

  @IdRes public static final int edit_query = 2131296671;

  @IdRes public static final int empty_search = 2131296673;

  @IdRes public static final int end = 2131296674;

  @IdRes public static final int entering = 2131296677;

  @IdRes public static final int exiting = 2131296679;

  @IdRes public static final int expand_activities_button = 2131296680;

  @IdRes public static final int expanded_menu = 2131296682;

  @IdRes public static final int fade = 2131296683;

  /**
   * fill sorts before filled because a prefix sorts first, and filled before filter_chip because
   * 'l' is below 't'; their values, 2131296684, 2131296687 and 2131296688, rise in step.
   */
  @IdRes public static final int fill = 2131296684;

  @IdRes public static final int filled = 2131296687;

  @IdRes public static final int filter_chip = 2131296688;

  /**
   * The capitals after fit sort as C, E, S, X, giving 2131296690, 2131296691, 2131296692 and
   * 2131296694, and fixed (2131296695) follows because 't' is below 'x'.
   */
  @IdRes public static final int fitCenter = 2131296690;

  @IdRes public static final int fitEnd = 2131296691;

  @IdRes public static final int fitStart = 2131296692;

  @IdRes public static final int fitXY = 2131296694;

  @IdRes public static final int fixed = 2131296695;

  @IdRes public static final int forever = 2131296700;

  @IdRes public static final int fragment_container_view_tag = 2131296701;

  @IdRes public static final int friend_circle_imageview_tag = 2131296702;

  @IdRes public static final int ghost_view = 2131296704;

  @IdRes public static final int ghost_view_holder = 2131296705;

  @IdRes public static final int glide_custom_view_target_tag = 2131296709;

  @IdRes public static final int glide_tag_id = 2131296710;

  @IdRes public static final int gone = 2131296711;

  @IdRes public static final int group_divider = 2131296713;

  @IdRes public static final int heightToWidth = 2131296715;

  @IdRes public static final int home = 2131296717;

  @IdRes public static final int homeAsUp = 2131296718;

  @IdRes public static final int horizontal = 2131296719;

  @IdRes public static final int hour = 2131296720;

  @IdRes public static final int icon = 2131296721;

  @IdRes public static final int icon_group = 2131296724;

  @IdRes public static final int id_empty_view = 2131296726;

  @IdRes public static final int ifRoom = 2131296727;

  @IdRes public static final int image = 2131296728;

  @IdRes public static final int info = 2131296749;

  @IdRes public static final int invisible = 2131296751;

  @IdRes public static final int italic = 2131296752;

  @IdRes public static final int item_touch_helper_previous_elevation = 2131296760;

  /**
   * The iv_ names run from 2131296763 to 2131296830 in uneven steps; iv_icon (2131296794) precedes
   * iv_img (2131296795) because 'c' is below 'm'.
   */
  @IdRes public static final int iv_back = 2131296763;

  @IdRes public static final int iv_bg = 2131296764;

  @IdRes public static final int iv_clear = 2131296769;

  @IdRes public static final int iv_close = 2131296770;

  @IdRes public static final int iv_comment = 2131296771;

  @IdRes public static final int iv_cover = 2131296772;

  @IdRes public static final int iv_default = 2131296774;

  @IdRes public static final int iv_emoji = 2131296777;

  @IdRes public static final int iv_equip = 2131296778;

  @IdRes public static final int iv_fav = 2131296781;

  @IdRes public static final int iv_fire = 2131296783;

  @IdRes public static final int iv_flash_controller = 2131296784;

  @IdRes public static final int iv_gender = 2131296786;

  @IdRes public static final int iv_icon = 2131296794;

  @IdRes public static final int iv_img = 2131296795;

  @IdRes public static final int iv_mantra = 2131296800;

  @IdRes public static final int iv_notify = 2131296805;

  @IdRes public static final int iv_open_album = 2131296806;

  @IdRes public static final int iv_rotate = 2131296823;

  @IdRes public static final int iv_share = 2131296830;

  @IdRes public static final int labeled = 2131296850;

  @IdRes public static final int largeLabel = 2131296852;

  @IdRes public static final int layout_avatar = 2131296861;

  @IdRes public static final int layout_comment = 2131296868;

  @IdRes public static final int layout_container = 2131296870;

  @IdRes public static final int layout_content = 2131296871;

  @IdRes public static final int layout_crop = 2131296875;

  @IdRes public static final int layout_detail = 2131296879;

  @IdRes public static final int layout_fav = 2131296894;

  @IdRes public static final int layout_flash = 2131296898;

  /**
   * layout_history (2131296917) comes before layout_history_container (2131296918), since a prefix
   * sorts first, and both come before layout_hot (2131296919), since 'i' is below 'o'.
   */
  @IdRes public static final int layout_history = 2131296917;

  @IdRes public static final int layout_history_container = 2131296918;

  @IdRes public static final int layout_hot = 2131296919;

  @IdRes public static final int layout_input = 2131296922;

  @IdRes public static final int layout_progress = 2131296936;

  /**
   * The four layout_row_ constants are consecutive from 2131296942, and with single-digit suffixes
   * row n is 2131296941 + n; for row 3 that gives 2131296944. A two-digit suffix would sort
   * between _1 and _2, as it does in the accessibility set, and that formula would no longer hold.
   */
  @IdRes public static final int layout_row_1 = 2131296942;

  @IdRes public static final int layout_row_2 = 2131296943;

  @IdRes public static final int layout_row_3 = 2131296944;

  @IdRes public static final int layout_row_4 = 2131296945;

  @IdRes public static final int layout_share = 2131296950;

  @IdRes public static final int layout_tag = 2131296955;

  @IdRes public static final int layout_vertify = 2131296969;

  @IdRes public static final int left = 2131296978;

  @IdRes public static final int limit_layout = 2131296979;

  @IdRes public static final int line1 = 2131296980;

  @IdRes public static final int line3 = 2131296981;

  @IdRes public static final int listMode = 2131296983;

  @IdRes public static final int list_item = 2131296984;

  @IdRes public static final int masked = 2131296991;

  @IdRes public static final int measureHeight = 2131296996;

  @IdRes public static final int measureMax = 2131296997;

  @IdRes public static final int measureMin = 2131296998;

  @IdRes public static final int measureWidth = 2131296999;

  @IdRes public static final int message = 2131297000;

  @IdRes public static final int middle = 2131297001;

  @IdRes public static final int min = 2131297002;

  @IdRes public static final int mini = 2131297003;

  /**
   * The mode_ values 2131297004 to 2131297007 follow alphabetical order (both, left, none, right),
   * not any left-to-right layout order.
   */
  @IdRes public static final int mode_both = 2131297004;

  @IdRes public static final int mode_left = 2131297005;

  @IdRes public static final int mode_none = 2131297006;

  @IdRes public static final int mode_right = 2131297007;

  /**
   * The month_ names take seven consecutive values, 2131297008 to 2131297014, and the 20 mtrl_
   * names that follow continue without a gap up to 2131297034.
   */
  @IdRes public static final int month = 2131297008;

  @IdRes public static final int month_grid = 2131297009;

  @IdRes public static final int month_navigation_bar = 2131297010;

  @IdRes public static final int month_navigation_fragment_toggle = 2131297011;

  @IdRes public static final int month_navigation_next = 2131297012;

  @IdRes public static final int month_navigation_previous = 2131297013;

  @IdRes public static final int month_title = 2131297014;

  @IdRes public static final int mtrl_calendar_day_selector_frame = 2131297015;

  @IdRes public static final int mtrl_calendar_days_of_week = 2131297016;

  @IdRes public static final int mtrl_calendar_frame = 2131297017;

  @IdRes public static final int mtrl_calendar_main_pane = 2131297018;

  @IdRes public static final int mtrl_calendar_months = 2131297019;

  @IdRes public static final int mtrl_calendar_selection_frame = 2131297020;

  @IdRes public static final int mtrl_calendar_text_input_frame = 2131297021;

  @IdRes public static final int mtrl_calendar_year_selector_frame = 2131297022;

  @IdRes public static final int mtrl_card_checked_layer_id = 2131297023;

  @IdRes public static final int mtrl_child_content_container = 2131297024;

  @IdRes public static final int mtrl_internal_children_alpha_tag = 2131297025;

  @IdRes public static final int mtrl_picker_fullscreen = 2131297026;

  @IdRes public static final int mtrl_picker_header = 2131297027;

  @IdRes public static final int mtrl_picker_header_selection_text = 2131297028;

  @IdRes public static final int mtrl_picker_header_title_and_selection = 2131297029;

  @IdRes public static final int mtrl_picker_header_toggle = 2131297030;

  @IdRes public static final int mtrl_picker_text_input_date = 2131297031;

  @IdRes public static final int mtrl_picker_text_input_range_end = 2131297032;

  @IdRes public static final int mtrl_picker_text_input_range_start = 2131297033;

  @IdRes public static final int mtrl_picker_title_text = 2131297034;

  @IdRes public static final int multiply = 2131297035;

  @IdRes public static final int navigation_header_container = 2131297036;

  @IdRes public static final int never = 2131297037;

  /**
   * none and normal sit 771 above NONE and NORMAL (2131297039 − 2131296268 = 771), but that offset
   * is no rule: bottom minus BOTTOM is 2131296353 − 2131296259 = 94.
   */
  @IdRes public static final int none = 2131297039;

  @IdRes public static final int normal = 2131297040;

  @IdRes public static final int notification_background = 2131297045;

  @IdRes public static final int notification_main_column = 2131297046;

  @IdRes public static final int notification_main_column_container = 2131297047;

  @IdRes public static final int off = 2131297050;

  @IdRes public static final int on = 2131297051;

  /**
   * The digit 1 (49) is below 'p' (112), so options1 to options3 take 2131297055 to 2131297057 and
   * optionspicker follows at 2131297058.
   */
  @IdRes public static final int options1 = 2131297055;

  @IdRes public static final int options2 = 2131297056;

  @IdRes public static final int options3 = 2131297057;

  @IdRes public static final int optionspicker = 2131297058;

  @IdRes public static final int outline = 2131297059;

  @IdRes public static final int outmost_container = 2131297060;

  @IdRes public static final int oval = 2131297061;

  @IdRes public static final int packed = 2131297062;

  @IdRes public static final int parallax = 2131297063;

  @IdRes public static final int parent = 2131297064;

  @IdRes public static final int parentPanel = 2131297065;

  @IdRes public static final int parent_matrix = 2131297066;

  @IdRes public static final int password_toggle = 2131297067;

  @IdRes public static final int percent = 2131297070;

  @IdRes public static final int pin = 2131297071;

  @IdRes public static final int point = 2131297072;

  /**
   * progress (2131297074) comes first as the shared prefix, then progressBar1 (2131297075) because
   * 'B' is below the underscore, then progress_circular (2131297076), then progress_horizontal
   * (2131297081).
   */
  @IdRes public static final int progress = 2131297074;

  @IdRes public static final int progressBar1 = 2131297075;

  @IdRes public static final int progress_circular = 2131297076;

  @IdRes public static final int progress_horizontal = 2131297081;

  @IdRes public static final int prv_layout_container = 2131297083;

  @IdRes public static final int prv_pull_refresh = 2131297084;

  @IdRes public static final int prv_rv_content = 2131297085;

  @IdRes public static final int radio = 2131297098;

  @IdRes public static final int radio_group = 2131297099;

  /**
   * The underscore is below 'a', so rect_twill (2131297101) comes between rect (2131297100) and
   * rectangle (2131297102).
   */
  @IdRes public static final int rect = 2131297100;

  @IdRes public static final int rect_twill = 2131297101;

  @IdRes public static final int rectangle = 2131297102;

  @IdRes public static final int recycler_view_item_click = 2131297104;

  @IdRes public static final int recycler_view_item_long_click = 2131297105;

  @IdRes public static final int recycler_view_tag = 2131297106;

  @IdRes public static final int right = 2131297108;

  @IdRes public static final int right_icon = 2131297109;

  @IdRes public static final int right_side = 2131297110;

  @IdRes public static final int round = 2131297121;

  @IdRes public static final int rounded = 2131297122;

  @IdRes public static final int rv_box = 2131297124;

  @IdRes public static final int rv_content = 2131297125;

  @IdRes public static final int rv_topbar = 2131297127;

  @IdRes public static final int save_non_transition_alpha = 2131297128;

  @IdRes public static final int save_overlay_view = 2131297129;

  @IdRes public static final int scale = 2131297130;

  @IdRes public static final int screen = 2131297131;

  /**
   * The capitals D, U and V sort below lowercase 'a', so scrollIndicatorDown, scrollIndicatorUp
   * and scrollView (2131297133 to 2131297135) all precede scrollable (2131297137).
   */
  @IdRes public static final int scrollIndicatorDown = 2131297133;

  @IdRes public static final int scrollIndicatorUp = 2131297134;

  @IdRes public static final int scrollView = 2131297135;

  @IdRes public static final int scrollable = 2131297137;

  /**
   * The ten search_ names are consecutive, 2131297139 through 2131297148.
   */
  @IdRes public static final int search_badge = 2131297139;

  @IdRes public static final int search_bar = 2131297140;

  @IdRes public static final int search_button = 2131297141;

  @IdRes public static final int search_close_btn = 2131297142;

  @IdRes public static final int search_edit_frame = 2131297143;

  @IdRes public static final int search_go_btn = 2131297144;

  @IdRes public static final int search_mag_icon = 2131297145;

  @IdRes public static final int search_plate = 2131297146;

  @IdRes public static final int search_src_text = 2131297147;

  @IdRes public static final int search_voice_btn = 2131297148;

  @IdRes public static final int second = 2131297149;

  @IdRes public static final int select_dialog_listview = 2131297152;

  @IdRes public static final int selected = 2131297153;

  @IdRes public static final int shoot = 2131297158;

  @IdRes public static final int shortcut = 2131297159;

  @IdRes public static final int showCustom = 2131297160;

  @IdRes public static final int showHome = 2131297161;

  @IdRes public static final int showTitle = 2131297162;

  @IdRes public static final int slide = 2131297164;

  @IdRes public static final int smallLabel = 2131297165;

  @IdRes public static final int snackbar_action = 2131297166;

  @IdRes public static final int snackbar_text = 2131297167;

  @IdRes public static final int spacer = 2131297172;

  @IdRes public static final int split_action_bar = 2131297173;

  @IdRes public static final int spread = 2131297174;

  @IdRes public static final int spread_inside = 2131297175;

  @IdRes public static final int src_atop = 2131297176;

  @IdRes public static final int src_in = 2131297177;

  @IdRes public static final int src_over = 2131297178;

  @IdRes public static final int start = 2131297180;

  @IdRes public static final int statusbar_placeholder = 2131297181;

  @IdRes public static final int stretch = 2131297183;

  @IdRes public static final int stub_content = 2131297184;

  @IdRes public static final int submenuarrow = 2131297190;

  @IdRes public static final int submit_area = 2131297191;

  @IdRes public static final int tabMode = 2131297195;

  /**
   * The 13 tag_ names from tag_accessibility_actions to tag_unhandled_key_listeners fill
   * 2131297197 to 2131297209 without a gap; tag_vp_height_save then lands on 2131297211, one value
   * further on.
   */
  @IdRes public static final int tag_accessibility_actions = 2131297197;

  @IdRes public static final int tag_accessibility_clickable_spans = 2131297198;

  @IdRes public static final int tag_accessibility_heading = 2131297199;

  @IdRes public static final int tag_accessibility_pane_title = 2131297200;

  @IdRes public static final int tag_banner_view = 2131297201;

  @IdRes public static final int tag_edit_textwatchadapter = 2131297202;

  @IdRes public static final int tag_equip_tree_viewholder = 2131297203;

  @IdRes public static final int tag_fill_view = 2131297204;

  @IdRes public static final int tag_fill_view_recycler_bin = 2131297205;

  @IdRes public static final int tag_screen_reader_focusable = 2131297206;

  @IdRes public static final int tag_transition_group = 2131297207;

  @IdRes public static final int tag_unhandled_key_event_manager = 2131297208;

  @IdRes public static final int tag_unhandled_key_listeners = 2131297209;

  @IdRes public static final int tag_vp_height_save = 2131297211;

  @IdRes public static final int test_checkbox_android_button_tint = 2131297212;

  @IdRes public static final int test_checkbox_app_button_tint = 2131297213;

  /**
   * Since '2' (50) is below 'S' (83), which is below '_' (95), which is below 'i' (105), the order
   * runs text, text2, textSpacerNoButtons, textSpacerNoTitle, text_input_end_icon,
   * text_input_start_icon, textinput_counter, with values 2131297214, 2131297215, 2131297218,
   * 2131297219, 2131297226, 2131297227 and 2131297233.
   */
  @IdRes public static final int text = 2131297214;

  @IdRes public static final int text2 = 2131297215;

  @IdRes public static final int textSpacerNoButtons = 2131297218;

  @IdRes public static final int textSpacerNoTitle = 2131297219;

  @IdRes public static final int text_input_end_icon = 2131297226;

  @IdRes public static final int text_input_start_icon = 2131297227;

  @IdRes public static final int textinput_counter = 2131297233;

  @IdRes public static final int textinput_error = 2131297234;

  @IdRes public static final int textinput_helper_text = 2131297235;

  @IdRes public static final int time = 2131297236;

  @IdRes public static final int timepicker = 2131297237;

  /**
   * title (2131297238) and titleDividerNoCustom (2131297239) are followed by the nine consecutive
   * title_bar_ names (2131297240 to 2131297248), and then by title_template at 2131297249.
   */
  @IdRes public static final int title = 2131297238;

  @IdRes public static final int titleDividerNoCustom = 2131297239;

  @IdRes public static final int title_bar_icon_left = 2131297240;

  @IdRes public static final int title_bar_icon_right = 2131297241;

  @IdRes public static final int title_bar_layout_left = 2131297242;

  @IdRes public static final int title_bar_layout_right = 2131297243;

  @IdRes public static final int title_bar_root = 2131297244;

  @IdRes public static final int title_bar_text_left = 2131297245;

  @IdRes public static final int title_bar_text_right = 2131297246;

  @IdRes public static final int title_bar_title = 2131297247;

  @IdRes public static final int title_bar_view = 2131297248;

  @IdRes public static final int title_template = 2131297249;

  @IdRes public static final int top = 2131297251;

  @IdRes public static final int topPanel = 2131297252;

  @IdRes public static final int touch_outside = 2131297253;

  /**
   * The five transition_ names take the consecutive values 2131297254 to 2131297258.
   */
  @IdRes public static final int transition_current_scene = 2131297254;

  @IdRes public static final int transition_layout_save = 2131297255;

  @IdRes public static final int transition_position = 2131297256;

  @IdRes public static final int transition_scene_layoutid_cache = 2131297257;

  @IdRes public static final int transition_transform = 2131297258;

  /**
   * tvTitle (2131297263) sorts before every tv_ name because 'T' is below the underscore. It is a
   * different id from title (2131297238) and from title_bar_title (2131297247).
   */
  @IdRes public static final int tvTitle = 2131297263;

  /**
   * The 40 tv_ names span 2131297265 to 2131297504 in uneven steps.
   */
  @IdRes public static final int tv_action = 2131297265;

  @IdRes public static final int tv_article_title = 2131297273;

  @IdRes public static final int tv_author = 2131297280;

  @IdRes public static final int tv_cancel = 2131297296;

  @IdRes public static final int tv_clear = 2131297302;

  @IdRes public static final int tv_comment_count = 2131297305;

  @IdRes public static final int tv_common_empty = 2131297306;

  @IdRes public static final int tv_confirm = 2131297307;

  @IdRes public static final int tv_contact = 2131297308;

  @IdRes public static final int tv_content = 2131297309;

  @IdRes public static final int tv_del = 2131297326;

  @IdRes public static final int tv_desc = 2131297328;

  @IdRes public static final int tv_fav_count = 2131297336;

  @IdRes public static final int tv_hero = 2131297377;

  @IdRes public static final int tv_hot = 2131297380;

  /**
   * tv_load_more (2131297404) precedes tv_loading (2131297405) because the underscore (95) is
   * below 'i' (105).
   */
  @IdRes public static final int tv_load_more = 2131297404;

  @IdRes public static final int tv_loading = 2131297405;

  @IdRes public static final int tv_login_with_vertify = 2131297408;

  @IdRes public static final int tv_name = 2131297416;

  @IdRes public static final int tv_nick = 2131297422;

  @IdRes public static final int tv_ok = 2131297426;

  @IdRes public static final int tv_phone_prefix = 2131297436;

  @IdRes public static final int tv_problem = 2131297441;

  @IdRes public static final int tv_progress = 2131297443;

  @IdRes public static final int tv_read = 2131297447;

  @IdRes public static final int tv_reload = 2131297451;

  @IdRes public static final int tv_reply = 2131297452;

  /**
   * The four tv_report_ names are consecutive, 2131297453 to 2131297456.
   */
  @IdRes public static final int tv_report_abuse = 2131297453;

  @IdRes public static final int tv_report_ad = 2131297454;

  @IdRes public static final int tv_report_fraud = 2131297455;

  @IdRes public static final int tv_report_porn = 2131297456;

  @IdRes public static final int tv_search = 2131297463;

  @IdRes public static final int tv_send = 2131297464;

  @IdRes public static final int tv_share_count = 2131297467;

  @IdRes public static final int tv_star = 2131297472;

  @IdRes public static final int tv_sub_comment = 2131297475;

  @IdRes public static final int tv_tab_title = 2131297478;

  @IdRes public static final int tv_tag = 2131297479;

  @IdRes public static final int tv_time = 2131297488;

  @IdRes public static final int tv_vertify_code = 2131297504;

  @IdRes public static final int twill = 2131297513;

  @IdRes public static final int unchecked = 2131297516;

  @IdRes public static final int uniform = 2131297517;

  /**
   * The seven unisdk__ names take 2131297518 to 2131297524. They sit between uniform (2131297517),
   * because 'f' is below 's', and unlabeled (2131297525), because "uni" sorts before "unl".
   */
  @IdRes public static final int unisdk__alert_btn_divider = 2131297518;

  @IdRes public static final int unisdk__alert_dialog_footer = 2131297519;

  @IdRes public static final int unisdk__alert_dialog_selector = 2131297520;

  @IdRes public static final int unisdk__alert_message = 2131297521;

  @IdRes public static final int unisdk__alert_negative = 2131297522;

  @IdRes public static final int unisdk__alert_positive = 2131297523;

  @IdRes public static final int unisdk__alert_title = 2131297524;

  @IdRes public static final int unlabeled = 2131297525;

  @IdRes public static final int up = 2131297526;

  @IdRes public static final int useLogo = 2131297527;

  /**
   * The view_ names span 2131297533 to 2131297560 with irregular gaps, so no view_ id can be
   * derived from another.
   */
  @IdRes public static final int vertical = 2131297530;

  @IdRes public static final int view_avatar = 2131297533;

  @IdRes public static final int view_background = 2131297536;

  @IdRes public static final int view_camera = 2131297541;

  @IdRes public static final int view_divider = 2131297543;

  @IdRes public static final int view_drawer = 2131297545;

  @IdRes public static final int view_indicator = 2131297548;

  @IdRes public static final int view_offset_helper = 2131297552;

  @IdRes public static final int view_pager = 2131297553;

  @IdRes public static final int view_progress = 2131297555;

  @IdRes public static final int view_pull_fresh = 2131297556;

  @IdRes public static final int view_qrcontroller = 2131297558;

  @IdRes public static final int view_scan = 2131297560;

  /**
   * visible (2131297570) precedes visible_removing_fragment_view_tag (2131297571), since a name
   * sorts before any longer name that starts with it.
   */
  @IdRes public static final int visible = 2131297570;

  @IdRes public static final int visible_removing_fragment_view_tag = 2131297571;

  @IdRes public static final int vp_content = 2131297572;

  @IdRes public static final int vp_indicator = 2131297574;

  @IdRes public static final int web_view = 2131297576;

  @IdRes public static final int widget_banner = 2131297578;

  /**
   * widthToHeight (2131297579) comes before withText (2131297580) because "wid" sorts before
   * "wit".
   */
  @IdRes public static final int widthToHeight = 2131297579;

  @IdRes public static final int withText = 2131297580;

  @IdRes public static final int wrap = 2131297581;

  @IdRes public static final int wrap_content = 2131297582;

  /**
   * year holds the largest value, 2131297583. The table spans 2131297583 − 2131296257 + 1 = 1327
   * values across 478 names, so most numbers in that range match no name here.
   */
  @IdRes public static final int year = 2131297583;
}
