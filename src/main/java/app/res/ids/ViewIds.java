/*
 * Holds int constants that give each named view id a fixed number, with no methods and no state;
 * callers read them as ViewIds.NAME. Each field is a static final int set from a literal, so the
 * Java compiler copies the number into every class that uses it, and a changed value reaches a
 * user only after that user is recompiled. The values rise strictly from the first field to the
 * last, which makes every value distinct. The names are in plain character-code order, which is
 * why uppercase names come first and why digits, capitals and underscores decide where a name
 * lands.
 */
package app.res.ids;

/**
 * View id constants of the app's resources.
 */
public final class ViewIds {

    /**
     * The uppercase names come first because capital letters sort before lowercase ones by
     * character code; BLOCK through TRIANGLE run from 2131296257 to 2131296277, and numbers such
     * as 2131296262 to 2131296267 belong to no field in this class.
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    public static final int BOTTOM = 2131296259;
    /**
     * BOTTOM_END and BOTTOM_START take the two values right after BOTTOM, 2131296260 and
     * 2131296261, and TOP_END and TOP_START follow TOP the same way, because each longer name
     * sorts directly after its prefix.
     */
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * NONE and none, NORMAL and normal, TOP and top, and BOTTOM and bottom are separate fields,
     * since Java names are case-sensitive, and they hold different numbers: NONE is 2131296268
     * while none is 2131297039, so changing the case of a name in a lookup or a switch selects a
     * different id.
     */
    public static final int NONE = 2131296268;
    public static final int NORMAL = 2131296269;
    public static final int SELECT = 2131296270;
    public static final int TOP = 2131296274;
    public static final int TOP_END = 2131296275;
    public static final int TOP_START = 2131296276;
    public static final int TRIANGLE = 2131296277;
    public static final int accessibility_action_clickable_span = 2131296279;
    /**
     * The 32 custom action ids, suffixes 0 to 31, fill the consecutive values 2131296280 through
     * 2131296311, but in text order of their names, so _10 to _19 sit between _1 and _2.
     */
    public static final int accessibility_custom_action_0 = 2131296280;
    public static final int accessibility_custom_action_1 = 2131296281;
    public static final int accessibility_custom_action_10 = 2131296282;
    public static final int accessibility_custom_action_11 = 2131296283;
    public static final int accessibility_custom_action_12 = 2131296284;
    public static final int accessibility_custom_action_13 = 2131296285;
    public static final int accessibility_custom_action_14 = 2131296286;
    public static final int accessibility_custom_action_15 = 2131296287;
    public static final int accessibility_custom_action_16 = 2131296288;
    public static final int accessibility_custom_action_17 = 2131296289;
    public static final int accessibility_custom_action_18 = 2131296290;
    public static final int accessibility_custom_action_19 = 2131296291;
    /**
     * Because of that text order, the id for index n is not accessibility_custom_action_0 plus n:
     * _0 plus 2 gives 2131296282, which is _10, while _2 is 2131296292, so a lookup by index has
     * to go through the named fields.
     */
    public static final int accessibility_custom_action_2 = 2131296292;
    public static final int accessibility_custom_action_20 = 2131296293;
    public static final int accessibility_custom_action_21 = 2131296294;
    public static final int accessibility_custom_action_22 = 2131296295;
    public static final int accessibility_custom_action_23 = 2131296296;
    public static final int accessibility_custom_action_24 = 2131296297;
    public static final int accessibility_custom_action_25 = 2131296298;
    public static final int accessibility_custom_action_26 = 2131296299;
    public static final int accessibility_custom_action_27 = 2131296300;
    public static final int accessibility_custom_action_28 = 2131296301;
    public static final int accessibility_custom_action_29 = 2131296302;
    public static final int accessibility_custom_action_3 = 2131296303;
    public static final int accessibility_custom_action_30 = 2131296304;
    public static final int accessibility_custom_action_31 = 2131296305;
    public static final int accessibility_custom_action_4 = 2131296306;
    public static final int accessibility_custom_action_5 = 2131296307;
    public static final int accessibility_custom_action_6 = 2131296308;
    public static final int accessibility_custom_action_7 = 2131296309;
    public static final int accessibility_custom_action_8 = 2131296310;
    public static final int accessibility_custom_action_9 = 2131296311;
    /**
     * Names sharing a prefix get neighbouring values: action_bar through action_bar_title are
     * 2131296312 to 2131296318 with no gap, and the other action_ names follow straight on up to
     * actions at 2131296329.
     */
    public static final int action_bar = 2131296312;
    public static final int action_bar_activity_content = 2131296313;
    public static final int action_bar_container = 2131296314;
    public static final int action_bar_root = 2131296315;
    public static final int action_bar_spinner = 2131296316;
    public static final int action_bar_subtitle = 2131296317;
    public static final int action_bar_title = 2131296318;
    public static final int action_container = 2131296319;
    public static final int action_context_bar = 2131296320;
    public static final int action_divider = 2131296321;
    public static final int action_image = 2131296322;
    public static final int action_menu_divider = 2131296323;
    public static final int action_menu_presenter = 2131296324;
    public static final int action_mode_bar = 2131296325;
    public static final int action_mode_bar_stub = 2131296326;
    public static final int action_mode_close_button = 2131296327;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    /**
     * add is 2131296331 and alertTitle is 2131296333; the skipped 2131296332 belongs to no field
     * here, as with every other gap, so a number lying between two neighbours need not name
     * anything in this class.
     */
    public static final int add = 2131296331;
    public static final int alertTitle = 2131296333;
    public static final int alignBounds = 2131296334;
    public static final int alignMargins = 2131296335;
    public static final int always = 2131296337;
    public static final int async = 2131296341;
    public static final int auto = 2131296342;
    public static final int base_popup_content_root = 2131296348;
    public static final int beginning = 2131296349;
    public static final int blocking = 2131296351;
    public static final int bottom = 2131296353;
    public static final int btnCancel = 2131296355;
    public static final int btnSubmit = 2131296356;
    public static final int buttonPanel = 2131296389;
    public static final int cancel_button = 2131296391;
    /**
     * The widest gap in the class lies here: cancel_button is 2131296391 and center is 2131296591,
     * 200 apart, with no field of this class in between.
     */
    public static final int center = 2131296591;
    public static final int centerCrop = 2131296592;
    public static final int centerInside = 2131296593;
    public static final int checkbox = 2131296602;
    public static final int checked = 2131296603;
    public static final int chip = 2131296604;
    public static final int chip_group = 2131296605;
    public static final int chronometer = 2131296606;
    public static final int clear_text = 2131296608;
    public static final int collapseActionView = 2131296612;
    public static final int confirm_button = 2131296614;
    public static final int container = 2131296615;
    /**
     * content, contentPanel and content_container show the character-code order: capital P sorts
     * before the underscore, so contentPanel is 2131296627 and content_container is 2131296629.
     */
    public static final int content = 2131296626;
    public static final int contentPanel = 2131296627;
    public static final int content_container = 2131296629;
    public static final int coordinator = 2131296632;
    public static final int custom = 2131296633;
    public static final int customPanel = 2131296634;
    public static final int cut = 2131296635;
    public static final int date_picker_actions = 2131296636;
    public static final int day = 2131296637;
    public static final int decor_content_parent = 2131296638;
    public static final int default_activity_button = 2131296639;
    public static final int design_bottom_sheet = 2131296640;
    public static final int design_menu_item_action_area = 2131296641;
    public static final int design_menu_item_action_area_stub = 2131296642;
    public static final int design_menu_item_text = 2131296643;
    public static final int design_navigation_view = 2131296644;
    public static final int dialog_button = 2131296645;
    public static final int disableHome = 2131296652;
    public static final int dropdown_menu = 2131296657;
    public static final int edit_query = 2131296671;
    public static final int end = 2131296674;
    public static final int entering = 2131296677;
    public static final int exiting = 2131296679;
    public static final int expand_activities_button = 2131296680;
    public static final int expanded_menu = 2131296682;
    public static final int fade = 2131296683;
    public static final int fill = 2131296684;
    public static final int filled = 2131296687;
    public static final int filter_chip = 2131296688;
    public static final int fitCenter = 2131296690;
    public static final int fitEnd = 2131296691;
    public static final int fitStart = 2131296692;
    public static final int fitXY = 2131296694;
    public static final int fixed = 2131296695;
    public static final int forever = 2131296700;
    public static final int fragment_container_view_tag = 2131296701;
    public static final int ghost_view = 2131296704;
    public static final int ghost_view_holder = 2131296705;
    public static final int glide_custom_view_target_tag = 2131296709;
    public static final int glide_tag_id = 2131296710;
    public static final int gone = 2131296711;
    public static final int group_divider = 2131296713;
    public static final int heightToWidth = 2131296715;
    public static final int home = 2131296717;
    public static final int homeAsUp = 2131296718;
    public static final int horizontal = 2131296719;
    public static final int hour = 2131296720;
    public static final int icon = 2131296721;
    public static final int icon_group = 2131296724;
    public static final int id_empty_view = 2131296726;
    public static final int ifRoom = 2131296727;
    public static final int image = 2131296728;
    public static final int info = 2131296749;
    public static final int invisible = 2131296751;
    public static final int italic = 2131296752;
    public static final int item_touch_helper_previous_elevation = 2131296760;
    /**
     * The iv_ fields are spread thinly, six of them between iv_default at 2131296774 and iv_rotate
     * at 2131296823, a span of fifty numbers.
     */
    public static final int iv_default = 2131296774;
    public static final int iv_fire = 2131296783;
    public static final int iv_flash_controller = 2131296784;
    public static final int iv_icon = 2131296794;
    public static final int iv_open_album = 2131296806;
    public static final int iv_rotate = 2131296823;
    public static final int labeled = 2131296850;
    public static final int largeLabel = 2131296852;
    public static final int layout_container = 2131296870;
    public static final int layout_crop = 2131296875;
    public static final int layout_flash = 2131296898;
    /**
     * layout_row_1 to layout_row_4 are the consecutive values 2131296942 to 2131296945, so for
     * these four the id of row r equals layout_row_1 plus r minus 1; for r = 3 that gives
     * 2131296944, which is layout_row_3.
     */
    public static final int layout_row_1 = 2131296942;
    public static final int layout_row_2 = 2131296943;
    public static final int layout_row_3 = 2131296944;
    public static final int layout_row_4 = 2131296945;
    public static final int left = 2131296978;
    /**
     * line1 and line3 are the adjacent values 2131296980 and 2131296981, so the digits in a name
     * are no guide to its number.
     */
    public static final int line1 = 2131296980;
    public static final int line3 = 2131296981;
    public static final int listMode = 2131296983;
    public static final int list_item = 2131296984;
    public static final int masked = 2131296991;
    /**
     * measureHeight, measureMax, measureMin and measureWidth take 2131296996 to 2131296999 in
     * plain alphabetical order of the word after measure.
     */
    public static final int measureHeight = 2131296996;
    public static final int measureMax = 2131296997;
    public static final int measureMin = 2131296998;
    public static final int measureWidth = 2131296999;
    public static final int message = 2131297000;
    public static final int middle = 2131297001;
    public static final int min = 2131297002;
    public static final int mini = 2131297003;
    /**
     * The four mode_ ids run 2131297004 to 2131297007 in the name order both, left, none, right,
     * so mode_none lies between mode_left and mode_right, and mapping a mode to an id by offset
     * from one of them gives these numbers only in that order.
     */
    public static final int mode_both = 2131297004;
    public static final int mode_left = 2131297005;
    public static final int mode_none = 2131297006;
    public static final int mode_right = 2131297007;
    public static final int month = 2131297008;
    public static final int month_grid = 2131297009;
    public static final int month_navigation_bar = 2131297010;
    public static final int month_navigation_fragment_toggle = 2131297011;
    public static final int month_navigation_next = 2131297012;
    public static final int month_navigation_previous = 2131297013;
    public static final int month_title = 2131297014;
    /**
     * The mtrl_ names form one unbroken run, 2131297015 through 2131297034, twenty values for
     * twenty fields; since each number is written out as a literal, deleting one field leaves a
     * hole rather than shifting the others.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297015;
    public static final int mtrl_calendar_days_of_week = 2131297016;
    public static final int mtrl_calendar_frame = 2131297017;
    public static final int mtrl_calendar_main_pane = 2131297018;
    public static final int mtrl_calendar_months = 2131297019;
    public static final int mtrl_calendar_selection_frame = 2131297020;
    public static final int mtrl_calendar_text_input_frame = 2131297021;
    public static final int mtrl_calendar_year_selector_frame = 2131297022;
    public static final int mtrl_card_checked_layer_id = 2131297023;
    public static final int mtrl_child_content_container = 2131297024;
    public static final int mtrl_internal_children_alpha_tag = 2131297025;
    public static final int mtrl_picker_fullscreen = 2131297026;
    public static final int mtrl_picker_header = 2131297027;
    public static final int mtrl_picker_header_selection_text = 2131297028;
    public static final int mtrl_picker_header_title_and_selection = 2131297029;
    public static final int mtrl_picker_header_toggle = 2131297030;
    public static final int mtrl_picker_text_input_date = 2131297031;
    public static final int mtrl_picker_text_input_range_end = 2131297032;
    public static final int mtrl_picker_text_input_range_start = 2131297033;
    public static final int mtrl_picker_title_text = 2131297034;
    public static final int multiply = 2131297035;
    public static final int navigation_header_container = 2131297036;
    public static final int never = 2131297037;
    public static final int none = 2131297039;
    public static final int normal = 2131297040;
    public static final int notification_background = 2131297045;
    public static final int notification_main_column = 2131297046;
    public static final int notification_main_column_container = 2131297047;
    public static final int off = 2131297050;
    public static final int on = 2131297051;
    /**
     * options1, options2 and options3 are 2131297055 to 2131297057, and optionspicker follows at
     * 2131297058 because the digit sorts before the letter p.
     */
    public static final int options1 = 2131297055;
    public static final int options2 = 2131297056;
    public static final int options3 = 2131297057;
    public static final int optionspicker = 2131297058;
    public static final int outline = 2131297059;
    public static final int outmost_container = 2131297060;
    public static final int oval = 2131297061;
    public static final int packed = 2131297062;
    public static final int parallax = 2131297063;
    public static final int parent = 2131297064;
    public static final int parentPanel = 2131297065;
    public static final int parent_matrix = 2131297066;
    public static final int password_toggle = 2131297067;
    public static final int percent = 2131297070;
    public static final int pin = 2131297071;
    public static final int progressBar1 = 2131297075;
    public static final int progress_circular = 2131297076;
    public static final int progress_horizontal = 2131297081;
    /**
     * prv_layout_container, prv_pull_refresh and prv_rv_content are the three consecutive values
     * 2131297083 to 2131297085.
     */
    public static final int prv_layout_container = 2131297083;
    public static final int prv_pull_refresh = 2131297084;
    public static final int prv_rv_content = 2131297085;
    public static final int radio = 2131297098;
    public static final int rect = 2131297100;
    public static final int rect_twill = 2131297101;
    public static final int rectangle = 2131297102;
    public static final int recycler_view_item_click = 2131297104;
    public static final int recycler_view_item_long_click = 2131297105;
    public static final int recycler_view_tag = 2131297106;
    public static final int right = 2131297108;
    public static final int right_icon = 2131297109;
    public static final int right_side = 2131297110;
    public static final int round = 2131297121;
    public static final int rounded = 2131297122;
    public static final int rv_topbar = 2131297127;
    public static final int save_non_transition_alpha = 2131297128;
    public static final int save_overlay_view = 2131297129;
    public static final int scale = 2131297130;
    public static final int screen = 2131297131;
    public static final int scrollIndicatorDown = 2131297133;
    public static final int scrollIndicatorUp = 2131297134;
    public static final int scrollView = 2131297135;
    public static final int scrollable = 2131297137;
    /**
     * The ten search_ fields run unbroken from search_badge at 2131297139 to search_voice_btn at
     * 2131297148.
     */
    public static final int search_badge = 2131297139;
    public static final int search_bar = 2131297140;
    public static final int search_button = 2131297141;
    public static final int search_close_btn = 2131297142;
    public static final int search_edit_frame = 2131297143;
    public static final int search_go_btn = 2131297144;
    public static final int search_mag_icon = 2131297145;
    public static final int search_plate = 2131297146;
    public static final int search_src_text = 2131297147;
    public static final int search_voice_btn = 2131297148;
    public static final int second = 2131297149;
    public static final int select_dialog_listview = 2131297152;
    public static final int selected = 2131297153;
    public static final int shortcut = 2131297159;
    public static final int showCustom = 2131297160;
    public static final int showHome = 2131297161;
    public static final int showTitle = 2131297162;
    public static final int slide = 2131297164;
    public static final int smallLabel = 2131297165;
    public static final int snackbar_action = 2131297166;
    public static final int snackbar_text = 2131297167;
    public static final int spacer = 2131297172;
    public static final int split_action_bar = 2131297173;
    public static final int spread = 2131297174;
    public static final int spread_inside = 2131297175;
    public static final int src_atop = 2131297176;
    public static final int src_in = 2131297177;
    public static final int src_over = 2131297178;
    public static final int start = 2131297180;
    public static final int statusbar_placeholder = 2131297181;
    public static final int stretch = 2131297183;
    public static final int submenuarrow = 2131297190;
    public static final int submit_area = 2131297191;
    public static final int tabMode = 2131297195;
    /**
     * Fields whose names begin with tag_ are ordinary int values like the rest, nothing in this
     * class sets them apart, and tag_vp_height_save at 2131297211 leaves 2131297210 unused after
     * tag_unhandled_key_listeners.
     */
    public static final int tag_accessibility_actions = 2131297197;
    public static final int tag_accessibility_clickable_spans = 2131297198;
    public static final int tag_accessibility_heading = 2131297199;
    public static final int tag_accessibility_pane_title = 2131297200;
    public static final int tag_banner_view = 2131297201;
    public static final int tag_edit_textwatchadapter = 2131297202;
    public static final int tag_equip_tree_viewholder = 2131297203;
    public static final int tag_fill_view = 2131297204;
    public static final int tag_fill_view_recycler_bin = 2131297205;
    public static final int tag_screen_reader_focusable = 2131297206;
    public static final int tag_transition_group = 2131297207;
    public static final int tag_unhandled_key_event_manager = 2131297208;
    public static final int tag_unhandled_key_listeners = 2131297209;
    public static final int tag_vp_height_save = 2131297211;
    public static final int test_checkbox_android_button_tint = 2131297212;
    public static final int test_checkbox_app_button_tint = 2131297213;
    /**
     * text and text2 are 2131297214 and 2131297215; textSpacerNoButtons follows at 2131297218 and
     * text_input_end_icon at 2131297226, then textinput_counter at 2131297233, because capital S
     * sorts before the underscore and the underscore before lowercase i.
     */
    public static final int text = 2131297214;
    public static final int text2 = 2131297215;
    public static final int textSpacerNoButtons = 2131297218;
    public static final int textSpacerNoTitle = 2131297219;
    public static final int text_input_end_icon = 2131297226;
    public static final int text_input_start_icon = 2131297227;
    public static final int textinput_counter = 2131297233;
    public static final int textinput_error = 2131297234;
    public static final int textinput_helper_text = 2131297235;
    public static final int time = 2131297236;
    public static final int timepicker = 2131297237;
    public static final int title = 2131297238;
    public static final int titleDividerNoCustom = 2131297239;
    /**
     * The nine title_bar_ fields take the unbroken run 2131297240 through 2131297248, from
     * title_bar_icon_left to title_bar_view, in name order rather than grouped by the left or
     * right in their names.
     */
    public static final int title_bar_icon_left = 2131297240;
    public static final int title_bar_icon_right = 2131297241;
    public static final int title_bar_layout_left = 2131297242;
    public static final int title_bar_layout_right = 2131297243;
    public static final int title_bar_root = 2131297244;
    public static final int title_bar_text_left = 2131297245;
    public static final int title_bar_text_right = 2131297246;
    public static final int title_bar_title = 2131297247;
    public static final int title_bar_view = 2131297248;
    public static final int title_template = 2131297249;
    /**
     * top, topPanel and touch_outside are 2131297251 to 2131297253, and the five transition_ ids
     * that follow run unbroken from 2131297254 to 2131297258.
     */
    public static final int top = 2131297251;
    public static final int topPanel = 2131297252;
    public static final int touch_outside = 2131297253;
    public static final int transition_current_scene = 2131297254;
    public static final int transition_layout_save = 2131297255;
    public static final int transition_position = 2131297256;
    public static final int transition_scene_layoutid_cache = 2131297257;
    public static final int transition_transform = 2131297258;
    /**
     * tvTitle comes before every tv_ name because capital T sorts before the underscore; the tv_
     * values then spread widely, from 2131297265 for tv_action to 2131297478 for tv_tab_title,
     * with many unused numbers between.
     */
    public static final int tvTitle = 2131297263;
    public static final int tv_action = 2131297265;
    public static final int tv_cancel = 2131297296;
    public static final int tv_common_empty = 2131297306;
    public static final int tv_confirm = 2131297307;
    public static final int tv_del = 2131297326;
    public static final int tv_load_more = 2131297404;
    public static final int tv_ok = 2131297426;
    public static final int tv_reload = 2131297451;
    public static final int tv_tab_title = 2131297478;
    public static final int twill = 2131297513;
    public static final int unchecked = 2131297516;
    public static final int uniform = 2131297517;
    /**
     * The seven unisdk__ names, double underscore as written, take 2131297518 to 2131297524,
     * between uniform at 2131297517 and unlabeled at 2131297525.
     */
    public static final int unisdk__alert_btn_divider = 2131297518;
    public static final int unisdk__alert_dialog_footer = 2131297519;
    public static final int unisdk__alert_dialog_selector = 2131297520;
    public static final int unisdk__alert_message = 2131297521;
    public static final int unisdk__alert_negative = 2131297522;
    public static final int unisdk__alert_positive = 2131297523;
    public static final int unisdk__alert_title = 2131297524;
    public static final int unlabeled = 2131297525;
    public static final int up = 2131297526;
    public static final int useLogo = 2131297527;
    public static final int vertical = 2131297530;
    public static final int view_camera = 2131297541;
    public static final int view_drawer = 2131297545;
    public static final int view_offset_helper = 2131297552;
    public static final int view_qrcontroller = 2131297558;
    public static final int view_scan = 2131297560;
    public static final int visible = 2131297570;
    public static final int visible_removing_fragment_view_tag = 2131297571;
    public static final int widget_banner = 2131297578;
    public static final int widthToHeight = 2131297579;
    public static final int withText = 2131297580;
    public static final int wrap = 2131297581;
    public static final int wrap_content = 2131297582;
    /**
     * year holds the largest value, ending the unbroken run from widget_banner at 2131297578;
     * since the values rise strictly downward every field is distinct, so any set of them can be
     * case labels in one switch without a duplicate-label compile error.
     */
    public static final int year = 2131297583;
}
