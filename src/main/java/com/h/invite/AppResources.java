/*
 * Holds string-resource ids as int constants. Invite.InviteBuilder.buildHtml passes the email_part
 * ids to Context.getString, one for each gap between the EmailContent texts, to build the invite
 * email's HTML. The values are compile-time constants, so they are copied into callers when those
 * are compiled. Each must name a string resource present in the app, or getString throws
 * Resources.NotFoundException.
 */
package com.h.invite;

public final class AppResources {

    /**
     * Grouping the ids in a nested class lets callers import it as StringResources, as Invite
     * does.
     */
    public static final class StringResources {
        /**
         * The values are literals rather than references to the generated R class, so nothing
         * updates them when the resources change. They are listed by name, which is why
         * email_part10 and email_part11 sit right after email_part1 and hold the next values.
         * buildHtml picks each id by name, so this ordering does not affect the email. Gaps, as
         * from accept to app_name, mean not every id in the range has a name here.
         */
        public static final int
                abc_action_bar_home_description = 2131623936,
                abc_action_bar_home_description_format = 2131623937,
                abc_action_bar_home_subtitle_description_format = 2131623938,
                abc_action_bar_up_description = 2131623939,
                abc_action_menu_overflow_description = 2131623940,
                abc_action_mode_done = 2131623941,
                abc_activity_chooser_view_see_all = 2131623942,
                abc_activitychooserview_choose_application = 2131623943,
                abc_capital_off = 2131623944,
                abc_capital_on = 2131623945,
                abc_font_family_body_1_material = 2131623946,
                abc_font_family_body_2_material = 2131623947,
                abc_font_family_button_material = 2131623948,
                abc_font_family_caption_material = 2131623949,
                abc_font_family_display_1_material = 2131623950,
                abc_font_family_display_2_material = 2131623951,
                abc_font_family_display_3_material = 2131623952,
                abc_font_family_display_4_material = 2131623953,
                abc_font_family_headline_material = 2131623954,
                abc_font_family_menu_material = 2131623955,
                abc_font_family_subhead_material = 2131623956,
                abc_font_family_title_material = 2131623957,
                abc_search_hint = 2131623958,
                abc_searchview_description_clear = 2131623959,
                abc_searchview_description_query = 2131623960,
                abc_searchview_description_search = 2131623961,
                abc_searchview_description_submit = 2131623962,
                abc_searchview_description_voice = 2131623963,
                abc_shareactionprovider_share_with = 2131623964,
                abc_shareactionprovider_share_with_application = 2131623965,
                abc_toolbar_collapse_description = 2131623966,
                accept = 2131623967,
                app_name = 2131623977,
                common_google_play_services_enable_button = 2131623983,
                common_google_play_services_enable_text = 2131623984,
                common_google_play_services_enable_title = 2131623985,
                common_google_play_services_install_button = 2131623986,
                common_google_play_services_install_text = 2131623987,
                common_google_play_services_install_title = 2131623988,
                common_google_play_services_notification_ticker = 2131623989,
                common_google_play_services_unknown_issue = 2131623990,
                common_google_play_services_unsupported_text = 2131623991,
                common_google_play_services_update_button = 2131623992,
                common_google_play_services_update_text = 2131623993,
                common_google_play_services_update_title = 2131623994,
                common_google_play_services_updating_text = 2131623995,
                common_google_play_services_wear_update_text = 2131623996,
                common_open_on_phone = 2131623997,
                common_signin_button_text = 2131623998,
                common_signin_button_text_long = 2131623999,
                create_calendar_message = 2131624000,
                create_calendar_title = 2131624001,
                debug_menu_ad_information = 2131624002,
                debug_menu_creative_preview = 2131624003,
                debug_menu_title = 2131624004,
                debug_menu_troubleshooting = 2131624005,
                decline = 2131624006,
                email_part1 = 2131624010,
                email_part10 = 2131624011,
                email_part11 = 2131624012,
                email_part2 = 2131624013,
                email_part3 = 2131624014,
                email_part4 = 2131624015,
                email_part5 = 2131624016,
                email_part6 = 2131624017,
                email_part7 = 2131624018,
                email_part8 = 2131624019,
                email_part9 = 2131624020,
                search_menu_title = 2131624110,
                status_bar_notification_info_overflow = 2131624122,
                store_picture_message = 2131624123,
                store_picture_title = 2131624124,
                template = 2131624134;
    }


}
