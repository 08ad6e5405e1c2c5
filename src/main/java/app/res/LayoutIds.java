/*
 * Holds named int layout ids as public static final fields. As with the drawable ids, they are
 * split between constants declared with their value and blank finals set in the static
 * initializer. Values run from 2131361792 to 2131361835, rising in declaration order with no
 * repeats.
 */
package app.res;

/**
 * This is a holder class only; every member shown is static.
 */
public final class LayoutIds {
	/**
	 * Blank final set to 2131361792 in the static block, the lowest value here, while the next
	 * field declares 2131361793 inline. Both places must be read to see the full order.
	 */
	public static final int abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = 2131361793;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar = 2131361796;
	public static final int abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view = 2131361798;
	public static final int abc_activity_chooser_view_list_item = 2131361799;
	public static final int abc_alert_dialog_button_bar_material = 2131361800;
	public static final int abc_alert_dialog_material = 2131361801;
	public static final int abc_alert_dialog_title_material = 2131361802;
	public static final int abc_cascading_menu_item_layout;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_header_item_layout;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = 2131361812;
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view;
	public static final int abc_select_dialog_material = 2131361818;
	public static final int abc_tooltip;
	/**
	 * Values jump from 2131361819 (abc_tooltip, set in the static block) to 2131361824 here. No
	 * field in this class holds 2131361820 through 2131361823.
	 */
	public static final int custom_dialog = 2131361824;
	public static final int notification_action = 2131361825;
	public static final int notification_action_tombstone = 2131361826;
	public static final int notification_template_custom_big = 2131361827;
	public static final int notification_template_icon_group = 2131361828;
	public static final int notification_template_part_chronometer = 2131361829;
	public static final int notification_template_part_time = 2131361830;
	/**
	 * The sequence skips 2131361831, which follows the 2131361830 of
	 * notification_template_part_time.
	 */
	public static final int select_dialog_item_material = 2131361832;
	public static final int select_dialog_multichoice_material = 2131361833;
	public static final int select_dialog_singlechoice_material = 2131361834;
	/**
	 * This field is blank although it comes after constants. Its value, 2131361835, the highest in
	 * the class, is set at the end of the static block, so the fields with declared values do not
	 * all come last.
	 */
	public static final int support_simple_spinner_dropdown_item;

	// Assigned at class initialization so these ids are not inlined as compile-time constants
	static {
		// These twenty assignments run when LayoutIds is initialized, and readers fetch the values
		// from this class at run time. Recompiling this class alone therefore updates these ids
		// for every caller, unlike the inline constants, which are copied into each caller.
		abc_action_bar_title_item = 2131361792;
		abc_action_menu_item_layout = 2131361794;
		abc_action_menu_layout = 2131361795;
		abc_action_mode_close_item_material = 2131361797;
		abc_cascading_menu_item_layout = 2131361803;
		abc_dialog_title_material = 2131361804;
		abc_expanded_menu_layout = 2131361805;
		abc_list_menu_item_checkbox = 2131361806;
		abc_list_menu_item_icon = 2131361807;
		abc_list_menu_item_layout = 2131361808;
		abc_list_menu_item_radio = 2131361809;
		abc_popup_menu_header_item_layout = 2131361810;
		abc_popup_menu_item_layout = 2131361811;
		abc_screen_simple = 2131361813;
		abc_screen_simple_overlay_action_mode = 2131361814;
		abc_screen_toolbar = 2131361815;
		abc_search_dropdown_item_icons_2line = 2131361816;
		abc_search_view = 2131361817;
		abc_tooltip = 2131361819;
		support_simple_spinner_dropdown_item = 2131361835;
	}
}
