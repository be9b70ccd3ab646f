/*
 * Maps Android layout resource ids to binding objects for the androidx data binding runtime. A
 * static table turns each known R.layout id into a local number from 1 to 124. getDataBinder
 * switches on that number, checks the root view's tag against the one expected string of the form
 * "layout/<name>_0", and constructs the matching binding class over the view. Numbers up to 100
 * are handled inside getDataBinder and the rest in createBindingAbove100, which applies the same
 * tag rule. getLayoutId goes the other way, from a tag to an R.layout id by reflection, and
 * convertBrIdToString turns a BR field value back into the field's name. Unlisted layouts produce
 * null or 0, while a listed layout with a missing or wrong tag throws; collectDependencies names
 * one further mapper, from the androidx base adapters package.
 */
package com.telmerix.activityscheduler;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ShimmerListBinding2;
import app.databinding.MessageSwitchBinding;
import app.databinding.SwitchRowBinding;
import app.databinding.RecyclerContainerBinding;
import app.databinding.WebProgressBindingImpl;
import app.databinding.HealthRetryListBinding;
import app.databinding.ActivitySheetBinding;
import app.databinding.FilterBinding;
import app.databinding.SettingsFormBinding;
import app.databinding.LoginFormBinding2;
import app.databinding.ProgressListBinding2;
import app.databinding.FormActivityBinding2;
import app.databinding.HealthScreeningManageActivityBinding;
import app.databinding.ContactListBindingImpl;
import app.databinding.ActivityResultItemBinding;
import app.databinding.ProfileFormBindingImpl;
import app.databinding.RecyclerRetryLayoutBinding;
import app.databinding.FormFieldsBinding;
import app.databinding.EmptyStateBindingImpl;
import app.databinding.EventDetailFragmentBinding;
import app.databinding.DetailTextBinding;
import app.databinding.ScoreCardBinding;
import app.databinding.EmbeddedScoreBindingImpl;
import app.databinding.EmbeddedScoreCardBinding;
import app.databinding.MyTeamsBindingImpl;
import app.databinding.FabRecyclerBindingImpl;
import app.databinding.EventItemBinding;
import app.databinding.IconBinding;
import app.databinding.AllTeamCardBindingImpl;
import app.databinding.FrameOnlyBinding;
import app.databinding.CardItemBinding2;
import app.databinding.MatchCardBindingImpl;
import app.databinding.TabPagerFragmentBinding;
import app.databinding.AdminSelectTeamBinding;
import app.databinding.ToolbarBindingImpl;
import app.databinding.AttendanceEditBindingImpl;
import app.databinding.SimpleItemBinding;
import app.databinding.NewAttReportBindingImpl;
import app.databinding.StatusTextBindingImpl;
import app.databinding.ArrowLabelBinding;
import app.databinding.ReportListBinding2;
import app.databinding.CountItemBindingImpl;
import app.databinding.LabeledRowBinding;
import app.databinding.ReportListBinding3;
import app.databinding.ScheduleItemBinding4;
import app.databinding.ReportSummaryBinding;
import app.databinding.StudentListBinding;
import app.databinding.IconLabelBindingImpl;
import app.databinding.AbsenceReportBindingImpl;
import app.databinding.DirectMessageChatBinding2;
import app.databinding.MessageItemBindingImpl;
import app.databinding.MessageItemBindingImpl2;
import app.databinding.MessageItemBinding;
import app.databinding.MessageItemBinding2;
import app.databinding.DirectMessageContactsBindingImpl;
import app.databinding.SubscriptionGroupItemBinding;
import app.databinding.MessageItemBinding4;
import app.databinding.MessageCenterBinding2;
import app.databinding.AppBarToolbarBinding;
import app.databinding.TabPagerBinding2;
import app.databinding.ActivityFormBindingImpl;
import app.databinding.MessageDetailBindingImpl;
import app.databinding.MessageItemBinding6;
import app.databinding.MessageCenterBindingImpl;
import app.databinding.BroadcastButtonsBindingImpl;
import app.databinding.MessageReportBindingImpl;
import app.databinding.MessageCardBinding;
import app.databinding.ItemCardBindingImpl;
import app.databinding.SubscriptionSelectionBinding;
import app.databinding.AboutBinding;
import app.databinding.CalendarEventItemBinding;
import app.databinding.CalendarFragmentBinding;
import app.databinding.CalendarEventBinding4;
import app.databinding.HeaderBindingImpl;
import app.databinding.LoadingErrorBindingImpl;
import app.databinding.SelectableItemBinding;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SearchListBindingImpl;
import app.databinding.RefreshListBindingImpl;
import app.databinding.StaffRosterBinding;
import app.databinding.HomeDrawerBindingImpl;
import app.databinding.CalendarDialogBinding2;
import app.databinding.RecyclerOverlayBinding;
import app.databinding.CardTransitionBinding;
import app.databinding.RefreshItemBinding;
import app.databinding.LoginFragmentBinding;
import app.databinding.SettingsItemBindingImpl;
import app.databinding.TitledListBindingImpl;
import app.databinding.CardItemBinding3;
import app.databinding.SchoolDetailBinding;
import app.databinding.RosterListBindingImpl;
import app.databinding.RosterBinding2;
import app.databinding.GradeCardBinding;
import app.databinding.GradeCardBinding2;
import app.databinding.StaffListBinding;
import app.databinding.ScheduleItemBinding3;
import app.databinding.SchoolItemBinding;
import app.databinding.EmptyStateListBinding2;
import app.databinding.TeamScoreBinding;
import app.databinding.CaptureScoreBindingImpl;
import app.databinding.ContainerBindingImpl;
import app.databinding.SearchSelectBinding;
import app.databinding.ExpandableListBinding;
import app.databinding.ContainerBindingImpl2;
import app.databinding.RosterSearchBinding;
import app.databinding.ScheduleCardBinding;
import app.databinding.LogoBinding;
import app.databinding.ContainerBinding;
import app.databinding.RecyclerSelectStateBindingImpl;
import app.databinding.SetupHistoryItemBinding;
import app.databinding.SimpleCardBinding;
import app.databinding.ErrorStateBinding;
import app.databinding.PromptWordingBinding2;
import app.databinding.TitleSubtitleBindingImpl;
import app.databinding.TextItemBinding;
import app.databinding.SubmissionItemBinding;
import app.databinding.PairTitleBindingImpl;
import app.databinding.ItemCardBinding;
import app.databinding.SearchListBinding2;
import app.databinding.StatusCardBinding;
import app.databinding.DateItemBinding;
import app.databinding.PagerTabsBindingImpl;
import app.databinding.TempPickerBinding2;
import app.databinding.HeaderCardBinding;

import strings.StringConcat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every lookup reads the static layoutIds table, so one instance or many
 * behave the same. Toward callers it keeps three answers apart: a binding for a layout it lists,
 * null for a layout it does not list, and an exception when a listed layout arrives with a root
 * view whose tag does not match. Adding a layout takes three matched edits: a put in the static
 * block, a case under that number in the switch that covers it, and an import for the binding
 * class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout resource ids and values are the local case numbers used by the two
     * switches. SparseIntArray.get returns 0 for a missing key, so 0 means "not handled here", and
     * no entry may be given 0 or a negative number. The reference is final but the entries are
     * not; a put from anywhere else would change which layouts both getDataBinder and getLayoutId
     * accept. The constructor argument is only an initial capacity, and the array grows as puts
     * arrive.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(123);

    static {
        // R.layout ids are large values spread far apart, so this block renumbers them into the
        // small range 1 to 124, and the switches key on those small numbers instead. Each local
        // number must appear once here and have one case, in getDataBinder for 1 to 100 or in
        // createBindingAbove100 for 101 to 124. Example: R.layout.blacklist_fragment maps to 1, so
        // getDataBinder reaches case 1, which expects the tag "layout/blacklist_fragment_0".
        layoutIds.put(R.layout.blacklist_fragment, 1);
        layoutIds.put(R.layout.custom_question_item, 2);
        // custom_question_item and custom_question_item_green are separate resources with separate
        // numbers. Each case compares the whole tag with equals, so a view inflated from one of
        // them and passed with the other's id fails with IllegalArgumentException instead of
        // binding the wrong class.
        layoutIds.put(R.layout.custom_question_item_green, 3);
        layoutIds.put(R.layout.custom_questions_fragment, 4);
        layoutIds.put(R.layout.fragment_webview, 5);
        layoutIds.put(R.layout.health_screening_data_fragment, 6);
        layoutIds.put(R.layout.health_screening_dialog_fragment_manage_profile, 7);
        layoutIds.put(R.layout.health_screening_filter_fragment, 8);
        layoutIds.put(R.layout.health_screening_forgot_password_fragment, 9);
        layoutIds.put(R.layout.health_screening_fragment_add_account, 10);
        layoutIds.put(R.layout.health_screening_fragment_manage_profile, 11);
        layoutIds.put(R.layout.health_screening_main_activity, 12);
        layoutIds.put(R.layout.health_screening_manage_activity, 13);
        layoutIds.put(R.layout.health_screening_manage_profile_item, 14);
        layoutIds.put(R.layout.health_screening_print_form_fragment, 15);
        layoutIds.put(R.layout.health_screening_profile_fragment, 16);
        layoutIds.put(R.layout.health_screening_report_fragment, 17);
        layoutIds.put(R.layout.health_screening_sign_in_fragment, 18);
        // The myteams_ entries run from 19 to 33 without gaps. If a number were reused for two
        // layouts, both would land on one case that accepts only one tag, and the other layout
        // would fail its tag check on every call.
        layoutIds.put(R.layout.myteams_comment_fragment, 19);
        layoutIds.put(R.layout.myteams_event_detail_fragment, 20);
        layoutIds.put(R.layout.myteams_event_detail_item, 21);
        layoutIds.put(R.layout.myteams_multi_opponent_item, 22);
        layoutIds.put(R.layout.myteams_multi_opponent_item_2, 23);
        layoutIds.put(R.layout.myteams_multi_opponent_legacy_item, 24);
        layoutIds.put(R.layout.myteams_schedule_detail_fragment, 25);
        layoutIds.put(R.layout.myteams_schedule_fragment, 26);
        layoutIds.put(R.layout.myteams_schedule_item, 27);
        layoutIds.put(R.layout.myteams_schedule_school_logo_item, 28);
        layoutIds.put(R.layout.myteams_select_team_dialog_fragment, 29);
        layoutIds.put(R.layout.myteams_select_team_fragment, 30);
        layoutIds.put(R.layout.myteams_select_team_item, 31);
        layoutIds.put(R.layout.myteams_single_opponent_layout, 32);
        layoutIds.put(R.layout.myteams_single_team_fragment, 33);
        layoutIds.put(R.layout.newadmin_select_team_fragment, 34);
        layoutIds.put(R.layout.newatt_attendance_activity, 35);
        layoutIds.put(R.layout.newatt_attendance_fragment, 36);
        layoutIds.put(R.layout.newatt_attendance_item, 37);
        layoutIds.put(R.layout.newatt_report_detail_fragment, 38);
        layoutIds.put(R.layout.newatt_report_detail_item, 39);
        layoutIds.put(R.layout.newatt_report_detail_summary_item, 40);
        layoutIds.put(R.layout.newatt_report_filter_fragment, 41);
        layoutIds.put(R.layout.newatt_report_filter_item, 42);
        layoutIds.put(R.layout.newatt_report_header, 43);
        layoutIds.put(R.layout.newatt_report_list_fragment, 44);
        layoutIds.put(R.layout.newatt_report_list_item, 45);
        layoutIds.put(R.layout.newatt_report_main_fragment, 46);
        layoutIds.put(R.layout.newatt_report_student_view_fragment, 47);
        layoutIds.put(R.layout.newatt_report_student_view_item, 48);
        layoutIds.put(R.layout.newatt_report_with_event_fragment, 49);
        // Numbers follow the order of these puts, not any property of the resource ids. Lookup
        // goes by key, so reordering these lines changes nothing as long as each layout keeps the
        // number its case label expects.
        layoutIds.put(R.layout.newmc_direct_message_chat_fragment, 50);
        layoutIds.put(R.layout.newmc_direct_message_chat_mine_ext_item, 51);
        layoutIds.put(R.layout.newmc_direct_message_chat_mine_item, 52);
        layoutIds.put(R.layout.newmc_direct_message_chat_theirs_ext_item, 53);
        layoutIds.put(R.layout.newmc_direct_message_chat_theirs_item, 54);
        layoutIds.put(R.layout.newmc_direct_message_contacts_fragment, 55);
        layoutIds.put(R.layout.newmc_direct_message_contacts_item, 56);
        layoutIds.put(R.layout.newmc_direct_message_item, 57);
        layoutIds.put(R.layout.newmc_direct_message_list_fragment, 58);
        layoutIds.put(R.layout.newmc_main_activity, 59);
        layoutIds.put(R.layout.newmc_main_fragment, 60);
        layoutIds.put(R.layout.newmc_message_create_fragment, 61);
        layoutIds.put(R.layout.newmc_message_detail_fragment, 62);
        layoutIds.put(R.layout.newmc_message_item, 63);
        layoutIds.put(R.layout.newmc_message_list_fragment, 64);
        layoutIds.put(R.layout.newmc_message_option_dialog, 65);
        layoutIds.put(R.layout.newmc_message_report_fragment, 66);
        layoutIds.put(R.layout.newmc_message_report_item, 67);
        layoutIds.put(R.layout.newmc_subscription_item, 68);
        layoutIds.put(R.layout.newmc_subscription_list_fragment, 69);
        layoutIds.put(R.layout.newpv_about_fragment, 70);
        layoutIds.put(R.layout.newpv_calendar_detail_dialog, 71);
        layoutIds.put(R.layout.newpv_calendar_fragment, 72);
        layoutIds.put(R.layout.newpv_calendar_item, 73);
        layoutIds.put(R.layout.newpv_calendar_item_header, 74);
        layoutIds.put(R.layout.newpv_calendar_paging_load_state_item, 75);
        layoutIds.put(R.layout.newpv_category_item, 76);
        layoutIds.put(R.layout.newpv_choose_school_fragment, 77);
        layoutIds.put(R.layout.newpv_choose_state_fragment, 78);
        layoutIds.put(R.layout.newpv_coop_roster_container_layout, 79);
        layoutIds.put(R.layout.newpv_coop_rosters_fragment, 80);
        layoutIds.put(R.layout.newpv_dashboard_activity, 81);
        layoutIds.put(R.layout.newpv_date_picker_dialog_fragment, 82);
        layoutIds.put(R.layout.newpv_grid_menu_fragment, 83);
        layoutIds.put(R.layout.newpv_grid_menu_item, 84);
        layoutIds.put(R.layout.newpv_item_load_more, 85);
        layoutIds.put(R.layout.newpv_mobile_login_fragment, 86);
        layoutIds.put(R.layout.newpv_nav_header, 87);
        layoutIds.put(R.layout.newpv_preset_dialog_fragment, 88);
        layoutIds.put(R.layout.newpv_preset_schedule_item, 89);
        layoutIds.put(R.layout.newpv_reset_password_fragment, 90);
        layoutIds.put(R.layout.newpv_roster_container_layout, 91);
        layoutIds.put(R.layout.newpv_rosters_fragment, 92);
        layoutIds.put(R.layout.newpv_rosters_item, 93);
        // The trailing "_2" belongs to the resource name newpv_rosters_item_2, so its root tag is
        // "layout/newpv_rosters_item_2_0", which is distinct from the tag of newpv_rosters_item at
        // 93.
        layoutIds.put(R.layout.newpv_rosters_item_2, 94);
        layoutIds.put(R.layout.newpv_rosters_staff_fragment, 95);
        layoutIds.put(R.layout.newpv_schedule_item, 96);
        layoutIds.put(R.layout.newpv_school_item, 97);
        layoutIds.put(R.layout.newpv_score_container_layout, 98);
        layoutIds.put(R.layout.newpv_scores_fragment, 99);
        layoutIds.put(R.layout.newpv_scores_item, 100);
        layoutIds.put(R.layout.newpv_scores_separator_item, 101);
        layoutIds.put(R.layout.newpv_select_activities_fragment, 102);
        layoutIds.put(R.layout.newpv_select_category_fragment, 103);
        layoutIds.put(R.layout.newpv_select_school_activity, 104);
        layoutIds.put(R.layout.newpv_select_team_fragment, 105);
        layoutIds.put(R.layout.newpv_select_team_item, 106);
        layoutIds.put(R.layout.newpv_setup_activity, 107);
        layoutIds.put(R.layout.newpv_setup_history_activity, 108);
        layoutIds.put(R.layout.newpv_setup_history_fragment, 109);
        layoutIds.put(R.layout.newpv_setup_history_item, 110);
        layoutIds.put(R.layout.newpv_state_item, 111);
        layoutIds.put(R.layout.preference_health_retry_layout, 112);
        layoutIds.put(R.layout.prompt_wording_dialog_layout, 113);
        layoutIds.put(R.layout.rv_row_item, 114);
        layoutIds.put(R.layout.rv_row_section, 115);
        layoutIds.put(R.layout.screening_data_item, 116);
        layoutIds.put(R.layout.screening_report_answer_item, 117);
        layoutIds.put(R.layout.screening_report_item, 118);
        layoutIds.put(R.layout.select_vnn_team_fragment, 119);
        layoutIds.put(R.layout.select_vnn_team_item, 120);
        layoutIds.put(R.layout.submission_history_item, 121);
        layoutIds.put(R.layout.tab_layout, 122);
        layoutIds.put(R.layout.temperature_picker_layout, 123);
        // newpv_choose_school_item takes 124 even though it sits among the newpv_choose_ names
        // near 77, which shows that a new layout can simply take the next free number. Its case is
        // the last one in createBindingAbove100. The stored values therefore run from 1 to 124
        // with none missing, and the two switches together have a case for each of them.
        layoutIds.put(R.layout.newpv_choose_school_item, 124);
    }

    /**
     * Returns a new list on each call, holding one new instance of the mapper from
     * androidx.databinding.library.baseAdapters. Layouts that this class does not list are left to
     * other mappers, while this class itself answers null or 0 for them. Because the list is built
     * per call, a caller that changes it does not affect later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added below. Adding another dependency needs
        // only another add, since ArrayList grows past its initial capacity.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Resolves in two steps. First the layout id is translated through layoutIds. Then the root
     * view's tag is checked against the one string its case accepts, so the tag only confirms the
     * translation and never selects a different binding. Nothing is cached, so each successful
     * call constructs a new binding over the given view. Errors depend on the input: an unlisted
     * id returns null, a listed id whose view has no tag throws RuntimeException, and a listed id
     * with any other tag throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For an id this mapper never registered, get yields the default 0. Example:
        // R.layout.tab_layout yields 122, which is above 100 and so reaches createBindingAbove100
        // through the default branch below.
        int localizedLayoutId = layoutIds.get(layoutId);
        // This test runs before the tag is read, so an unlisted layout returns null even when its
        // view has no tag; only layouts this mapper lists are held to the tag rule.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is read once and the same object goes to both switches. A tag that is not a
        // String never equals a string literal, so for any listed layout it ends in
        // IllegalArgumentException.
        Object tag = view.getTag();
        // Without this check a null tag would reach the layout's case, fail equals, and throw
        // IllegalArgumentException with "Received: null". This check reports a missing tag as its
        // own RuntimeException before any case runs.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Every case has the same shape: an exact equals against "layout/<layout name>_0", which
        // constructs the binding on success and throws otherwise. The literal is on the left of
        // equals, so the tag is never dereferenced. No case falls through into the next, because
        // each branch ends in return or throw.
        switch (localizedLayoutId) {
            case 1:
                // With R.layout.blacklist_fragment the lookup gives 1 and this comparison runs. A
                // root view tagged "layout/blacklist_fragment_0" passes and gets
                // ShimmerListBinding2. The same view passed with R.layout.custom_question_item
                // reaches case 2 instead and throws there.
                if ("layout/blacklist_fragment_0".equals(tag)) {
                    return new ShimmerListBinding2(dataBindingComponent, view);
                }
                // The message names the layout this case expects and includes whatever tag
                // arrived; StringConcat.concat builds it from the fixed text and the tag object.
                // So a view tagged for another layout, passed with R.layout.blacklist_fragment,
                // gets a message that names blacklist_fragment together with the tag it actually
                // carried.
                throw new IllegalArgumentException(StringConcat.concat("The tag for blacklist_fragment is invalid. Received: ", tag));
            case 2:
                if ("layout/custom_question_item_0".equals(tag)) {
                    return new MessageSwitchBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for custom_question_item is invalid. Received: ", tag));
            case 3:
                if ("layout/custom_question_item_green_0".equals(tag)) {
                    return new SwitchRowBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for custom_question_item_green is invalid. Received: ", tag));
            case 4:
                if ("layout/custom_questions_fragment_0".equals(tag)) {
                    return new RecyclerContainerBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for custom_questions_fragment is invalid. Received: ", tag));
            case 5:
                if ("layout/fragment_webview_0".equals(tag)) {
                    return new WebProgressBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for fragment_webview is invalid. Received: ", tag));
            case 6:
                if ("layout/health_screening_data_fragment_0".equals(tag)) {
                    return new HealthRetryListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_data_fragment is invalid. Received: ", tag));
            case 7:
                if ("layout/health_screening_dialog_fragment_manage_profile_0".equals(tag)) {
                    return new ActivitySheetBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_dialog_fragment_manage_profile is invalid. Received: ", tag));
            case 8:
                if ("layout/health_screening_filter_fragment_0".equals(tag)) {
                    return new FilterBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_filter_fragment is invalid. Received: ", tag));
            case 9:
                if ("layout/health_screening_forgot_password_fragment_0".equals(tag)) {
                    return new SettingsFormBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_forgot_password_fragment is invalid. Received: ", tag));
            case 10:
                if ("layout/health_screening_fragment_add_account_0".equals(tag)) {
                    return new LoginFormBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_fragment_add_account is invalid. Received: ", tag));
            case 11:
                if ("layout/health_screening_fragment_manage_profile_0".equals(tag)) {
                    return new ProgressListBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_fragment_manage_profile is invalid. Received: ", tag));
            case 12:
                if ("layout/health_screening_main_activity_0".equals(tag)) {
                    return new FormActivityBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_main_activity is invalid. Received: ", tag));
            case 13:
                if ("layout/health_screening_manage_activity_0".equals(tag)) {
                    return new HealthScreeningManageActivityBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_manage_activity is invalid. Received: ", tag));
            case 14:
                if ("layout/health_screening_manage_profile_item_0".equals(tag)) {
                    return new ContactListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_manage_profile_item is invalid. Received: ", tag));
            case 15:
                if ("layout/health_screening_print_form_fragment_0".equals(tag)) {
                    return new ActivityResultItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_print_form_fragment is invalid. Received: ", tag));
            case 16:
                if ("layout/health_screening_profile_fragment_0".equals(tag)) {
                    return new ProfileFormBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_profile_fragment is invalid. Received: ", tag));
            case 17:
                if ("layout/health_screening_report_fragment_0".equals(tag)) {
                    return new RecyclerRetryLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_report_fragment is invalid. Received: ", tag));
            case 18:
                if ("layout/health_screening_sign_in_fragment_0".equals(tag)) {
                    return new FormFieldsBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for health_screening_sign_in_fragment is invalid. Received: ", tag));
            case 19:
                if ("layout/myteams_comment_fragment_0".equals(tag)) {
                    return new EmptyStateBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_comment_fragment is invalid. Received: ", tag));
            case 20:
                if ("layout/myteams_event_detail_fragment_0".equals(tag)) {
                    return new EventDetailFragmentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_event_detail_fragment is invalid. Received: ", tag));
            case 21:
                if ("layout/myteams_event_detail_item_0".equals(tag)) {
                    return new DetailTextBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_event_detail_item is invalid. Received: ", tag));
            case 22:
                if ("layout/myteams_multi_opponent_item_0".equals(tag)) {
                    return new ScoreCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_multi_opponent_item is invalid. Received: ", tag));
            case 23:
                // The "_2" is part of the layout name myteams_multi_opponent_item_2 and "_0" is
                // the root suffix, so the expected tag ends in "_2_0". getLayoutId strips only the
                // final "_0", so it resolves this tag to the field myteams_multi_opponent_item_2
                // and not to myteams_multi_opponent_item.
                if ("layout/myteams_multi_opponent_item_2_0".equals(tag)) {
                    return new EmbeddedScoreBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_multi_opponent_item_2 is invalid. Received: ", tag));
            case 24:
                if ("layout/myteams_multi_opponent_legacy_item_0".equals(tag)) {
                    return new EmbeddedScoreCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_multi_opponent_legacy_item is invalid. Received: ", tag));
            case 25:
                if ("layout/myteams_schedule_detail_fragment_0".equals(tag)) {
                    return new MyTeamsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_schedule_detail_fragment is invalid. Received: ", tag));
            case 26:
                if ("layout/myteams_schedule_fragment_0".equals(tag)) {
                    return new FabRecyclerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_schedule_fragment is invalid. Received: ", tag));
            case 27:
                if ("layout/myteams_schedule_item_0".equals(tag)) {
                    return new EventItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_schedule_item is invalid. Received: ", tag));
            case 28:
                if ("layout/myteams_schedule_school_logo_item_0".equals(tag)) {
                    return new IconBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_schedule_school_logo_item is invalid. Received: ", tag));
            case 29:
                // Cases 29 to 31 serve three myteams_select_team layouts: a dialog fragment, a
                // fragment and an item. All three tags share the text
                // "layout/myteams_select_team_", and only what follows decides which one passes,
                // so "layout/myteams_select_team_item_0" is accepted by case 31 and by no other.
                if ("layout/myteams_select_team_dialog_fragment_0".equals(tag)) {
                    return new AllTeamCardBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_select_team_dialog_fragment is invalid. Received: ", tag));
            case 30:
                if ("layout/myteams_select_team_fragment_0".equals(tag)) {
                    return new FrameOnlyBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_select_team_fragment is invalid. Received: ", tag));
            case 31:
                if ("layout/myteams_select_team_item_0".equals(tag)) {
                    return new CardItemBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_select_team_item is invalid. Received: ", tag));
            case 32:
                if ("layout/myteams_single_opponent_layout_0".equals(tag)) {
                    return new MatchCardBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_single_opponent_layout is invalid. Received: ", tag));
            case 33:
                if ("layout/myteams_single_team_fragment_0".equals(tag)) {
                    return new TabPagerFragmentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for myteams_single_team_fragment is invalid. Received: ", tag));
            case 34:
                // newadmin_select_team_fragment is one of three select-team fragment layouts with
                // their own numbers, alongside newpv_select_team_fragment at 105 and
                // select_vnn_team_fragment at 119. Each builds a different binding class, so code
                // that inflates one of them must pass that layout's own id, or the tag check
                // throws.
                if ("layout/newadmin_select_team_fragment_0".equals(tag)) {
                    return new AdminSelectTeamBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newadmin_select_team_fragment is invalid. Received: ", tag));
            case 35:
                if ("layout/newatt_attendance_activity_0".equals(tag)) {
                    return new ToolbarBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_attendance_activity is invalid. Received: ", tag));
            case 36:
                if ("layout/newatt_attendance_fragment_0".equals(tag)) {
                    return new AttendanceEditBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_attendance_fragment is invalid. Received: ", tag));
            case 37:
                if ("layout/newatt_attendance_item_0".equals(tag)) {
                    return new SimpleItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_attendance_item is invalid. Received: ", tag));
            case 38:
                if ("layout/newatt_report_detail_fragment_0".equals(tag)) {
                    return new NewAttReportBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_detail_fragment is invalid. Received: ", tag));
            case 39:
                if ("layout/newatt_report_detail_item_0".equals(tag)) {
                    return new StatusTextBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_detail_item is invalid. Received: ", tag));
            case 40:
                if ("layout/newatt_report_detail_summary_item_0".equals(tag)) {
                    return new ArrowLabelBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_detail_summary_item is invalid. Received: ", tag));
            case 41:
                if ("layout/newatt_report_filter_fragment_0".equals(tag)) {
                    return new ReportListBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_filter_fragment is invalid. Received: ", tag));
            case 42:
                if ("layout/newatt_report_filter_item_0".equals(tag)) {
                    return new CountItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_filter_item is invalid. Received: ", tag));
            case 43:
                if ("layout/newatt_report_header_0".equals(tag)) {
                    return new LabeledRowBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_header is invalid. Received: ", tag));
            case 44:
                if ("layout/newatt_report_list_fragment_0".equals(tag)) {
                    return new ReportListBinding3(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_list_fragment is invalid. Received: ", tag));
            case 45:
                if ("layout/newatt_report_list_item_0".equals(tag)) {
                    return new ScheduleItemBinding4(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_list_item is invalid. Received: ", tag));
            case 46:
                if ("layout/newatt_report_main_fragment_0".equals(tag)) {
                    return new ReportSummaryBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_main_fragment is invalid. Received: ", tag));
            case 47:
                if ("layout/newatt_report_student_view_fragment_0".equals(tag)) {
                    return new StudentListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_student_view_fragment is invalid. Received: ", tag));
            case 48:
                if ("layout/newatt_report_student_view_item_0".equals(tag)) {
                    return new IconLabelBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_student_view_item is invalid. Received: ", tag));
            case 49:
                if ("layout/newatt_report_with_event_fragment_0".equals(tag)) {
                    return new AbsenceReportBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newatt_report_with_event_fragment is invalid. Received: ", tag));
            case 50:
                if ("layout/newmc_direct_message_chat_fragment_0".equals(tag)) {
                    return new DirectMessageChatBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_chat_fragment is invalid. Received: ", tag));
            case 51:
                if ("layout/newmc_direct_message_chat_mine_ext_item_0".equals(tag)) {
                    // Cases 51 to 54 cover four chat item layouts whose names differ only in
                    // "mine" or "theirs" and an optional "_ext". Matching is on the full tag
                    // string, so a view tagged "layout/newmc_direct_message_chat_mine_item_0" is
                    // accepted only under case 52 and never under 51.
                    return new MessageItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_chat_mine_ext_item is invalid. Received: ", tag));
            case 52:
                if ("layout/newmc_direct_message_chat_mine_item_0".equals(tag)) {
                    return new MessageItemBindingImpl2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_chat_mine_item is invalid. Received: ", tag));
            case 53:
                if ("layout/newmc_direct_message_chat_theirs_ext_item_0".equals(tag)) {
                    return new MessageItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_chat_theirs_ext_item is invalid. Received: ", tag));
            case 54:
                if ("layout/newmc_direct_message_chat_theirs_item_0".equals(tag)) {
                    return new MessageItemBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_chat_theirs_item is invalid. Received: ", tag));
            case 55:
                if ("layout/newmc_direct_message_contacts_fragment_0".equals(tag)) {
                    return new DirectMessageContactsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_contacts_fragment is invalid. Received: ", tag));
            case 56:
                if ("layout/newmc_direct_message_contacts_item_0".equals(tag)) {
                    return new SubscriptionGroupItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_contacts_item is invalid. Received: ", tag));
            case 57:
                if ("layout/newmc_direct_message_item_0".equals(tag)) {
                    return new MessageItemBinding4(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_item is invalid. Received: ", tag));
            case 58:
                if ("layout/newmc_direct_message_list_fragment_0".equals(tag)) {
                    return new MessageCenterBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_direct_message_list_fragment is invalid. Received: ", tag));
            case 59:
                if ("layout/newmc_main_activity_0".equals(tag)) {
                    return new AppBarToolbarBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_main_activity is invalid. Received: ", tag));
            case 60:
                if ("layout/newmc_main_fragment_0".equals(tag)) {
                    return new TabPagerBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_main_fragment is invalid. Received: ", tag));
            case 61:
                if ("layout/newmc_message_create_fragment_0".equals(tag)) {
                    return new ActivityFormBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_create_fragment is invalid. Received: ", tag));
            case 62:
                if ("layout/newmc_message_detail_fragment_0".equals(tag)) {
                    return new MessageDetailBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_detail_fragment is invalid. Received: ", tag));
            case 63:
                if ("layout/newmc_message_item_0".equals(tag)) {
                    return new MessageItemBinding6(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_item is invalid. Received: ", tag));
            case 64:
                if ("layout/newmc_message_list_fragment_0".equals(tag)) {
                    return new MessageCenterBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_list_fragment is invalid. Received: ", tag));
            case 65:
                if ("layout/newmc_message_option_dialog_0".equals(tag)) {
                    return new BroadcastButtonsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_option_dialog is invalid. Received: ", tag));
            case 66:
                if ("layout/newmc_message_report_fragment_0".equals(tag)) {
                    return new MessageReportBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_report_fragment is invalid. Received: ", tag));
            case 67:
                if ("layout/newmc_message_report_item_0".equals(tag)) {
                    return new MessageCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_message_report_item is invalid. Received: ", tag));
            case 68:
                if ("layout/newmc_subscription_item_0".equals(tag)) {
                    return new ItemCardBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_subscription_item is invalid. Received: ", tag));
            case 69:
                if ("layout/newmc_subscription_list_fragment_0".equals(tag)) {
                    return new SubscriptionSelectionBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newmc_subscription_list_fragment is invalid. Received: ", tag));
            case 70:
                if ("layout/newpv_about_fragment_0".equals(tag)) {
                    return new AboutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_about_fragment is invalid. Received: ", tag));
            case 71:
                if ("layout/newpv_calendar_detail_dialog_0".equals(tag)) {
                    return new CalendarEventItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_calendar_detail_dialog is invalid. Received: ", tag));
            case 72:
                if ("layout/newpv_calendar_fragment_0".equals(tag)) {
                    return new CalendarFragmentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_calendar_fragment is invalid. Received: ", tag));
            case 73:
                // A matching prefix is not enough: the header layout's tag
                // "layout/newpv_calendar_item_header_0" does not equal
                // "layout/newpv_calendar_item_0", so a header view passed with
                // R.layout.newpv_calendar_item throws here and does not bind as
                // CalendarEventBinding4.
                if ("layout/newpv_calendar_item_0".equals(tag)) {
                    return new CalendarEventBinding4(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_calendar_item is invalid. Received: ", tag));
            case 74:
                if ("layout/newpv_calendar_item_header_0".equals(tag)) {
                    return new HeaderBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_calendar_item_header is invalid. Received: ", tag));
            case 75:
                if ("layout/newpv_calendar_paging_load_state_item_0".equals(tag)) {
                    return new LoadingErrorBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_calendar_paging_load_state_item is invalid. Received: ", tag));
            case 76:
                if ("layout/newpv_category_item_0".equals(tag)) {
                    return new SelectableItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_category_item is invalid. Received: ", tag));
            case 77:
                if ("layout/newpv_choose_school_fragment_0".equals(tag)) {
                    return new SearchBarBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_choose_school_fragment is invalid. Received: ", tag));
            case 78:
                if ("layout/newpv_choose_state_fragment_0".equals(tag)) {
                    return new SearchListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_choose_state_fragment is invalid. Received: ", tag));
            case 79:
                // newpv_coop_roster_container_layout at 79 and newpv_roster_container_layout at 91
                // are separate entries building different bindings, RefreshListBindingImpl and
                // RosterListBindingImpl, even though their names differ only by "coop_".
                if ("layout/newpv_coop_roster_container_layout_0".equals(tag)) {
                    return new RefreshListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_coop_roster_container_layout is invalid. Received: ", tag));
            case 80:
                if ("layout/newpv_coop_rosters_fragment_0".equals(tag)) {
                    return new StaffRosterBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_coop_rosters_fragment is invalid. Received: ", tag));
            case 81:
                if ("layout/newpv_dashboard_activity_0".equals(tag)) {
                    return new HomeDrawerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_dashboard_activity is invalid. Received: ", tag));
            case 82:
                if ("layout/newpv_date_picker_dialog_fragment_0".equals(tag)) {
                    return new CalendarDialogBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_date_picker_dialog_fragment is invalid. Received: ", tag));
            case 83:
                if ("layout/newpv_grid_menu_fragment_0".equals(tag)) {
                    return new RecyclerOverlayBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_grid_menu_fragment is invalid. Received: ", tag));
            case 84:
                if ("layout/newpv_grid_menu_item_0".equals(tag)) {
                    return new CardTransitionBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_grid_menu_item is invalid. Received: ", tag));
            case 85:
                if ("layout/newpv_item_load_more_0".equals(tag)) {
                    return new RefreshItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_item_load_more is invalid. Received: ", tag));
            case 86:
                if ("layout/newpv_mobile_login_fragment_0".equals(tag)) {
                    return new LoginFragmentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_mobile_login_fragment is invalid. Received: ", tag));
            case 87:
                if ("layout/newpv_nav_header_0".equals(tag)) {
                    return new SettingsItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_nav_header is invalid. Received: ", tag));
            case 88:
                if ("layout/newpv_preset_dialog_fragment_0".equals(tag)) {
                    return new TitledListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_preset_dialog_fragment is invalid. Received: ", tag));
            case 89:
                if ("layout/newpv_preset_schedule_item_0".equals(tag)) {
                    return new CardItemBinding3(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_preset_schedule_item is invalid. Received: ", tag));
            case 90:
                if ("layout/newpv_reset_password_fragment_0".equals(tag)) {
                    return new SchoolDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_reset_password_fragment is invalid. Received: ", tag));
            case 91:
                if ("layout/newpv_roster_container_layout_0".equals(tag)) {
                    return new RosterListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_roster_container_layout is invalid. Received: ", tag));
            case 92:
                if ("layout/newpv_rosters_fragment_0".equals(tag)) {
                    return new RosterBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_rosters_fragment is invalid. Received: ", tag));
            case 93:
                if ("layout/newpv_rosters_item_0".equals(tag)) {
                    return new GradeCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_rosters_item is invalid. Received: ", tag));
            case 94:
                if ("layout/newpv_rosters_item_2_0".equals(tag)) {
                    return new GradeCardBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_rosters_item_2 is invalid. Received: ", tag));
            case 95:
                if ("layout/newpv_rosters_staff_fragment_0".equals(tag)) {
                    return new StaffListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_rosters_staff_fragment is invalid. Received: ", tag));
            case 96:
                if ("layout/newpv_schedule_item_0".equals(tag)) {
                    return new ScheduleItemBinding3(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_schedule_item is invalid. Received: ", tag));
            case 97:
                if ("layout/newpv_school_item_0".equals(tag)) {
                    return new SchoolItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_school_item is invalid. Received: ", tag));
            case 98:
                if ("layout/newpv_score_container_layout_0".equals(tag)) {
                    return new EmptyStateListBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_score_container_layout is invalid. Received: ", tag));
            case 99:
                if ("layout/newpv_scores_fragment_0".equals(tag)) {
                    return new TeamScoreBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_scores_fragment is invalid. Received: ", tag));
            case 100:
                // 100 is the last number this switch owns. The related newpv_scores_separator_item
                // at 101 resolves in createBindingAbove100, so renumbering either layout can move
                // its case from one method to the other, and the case must move along with it.
                if ("layout/newpv_scores_item_0".equals(tag)) {
                    return new CaptureScoreBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_scores_item is invalid. Received: ", tag));
            // Only numbers from 101 to 124 can arrive here: values of 0 or less returned earlier,
            // and 1 to 100 have cases above. The tag, already known not to be null, is passed on
            // so that the helper applies the same rule.
            default:
                // Layouts numbered above 100 are resolved separately.
                return createBindingAbove100(dataBindingComponent, view, localizedLayoutId, tag);
        }
    }

    /**
     * Works back from a tag to a layout id without a reverse table. It rebuilds the R.layout field
     * name from the tag, reads that field by reflection, and keeps the result only if layoutIds
     * lists it. A real R.layout field for a layout this mapper does not list still yields 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // The root tag is "layout/<name>_0"; the id is that R.layout field, if this mapper lists it.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            // 0 is the answer for any tag this mapper cannot place, including null, tags of other
            // resource kinds, and tags that do not end in "_0". Callers must read 0 as "not
            // found", not as a resource id.
            return 0;
        }
        try {
            // 7 is the length of "layout/" and 2 the length of "_0". Example:
            // "layout/tab_layout_0" has length 19, so substring(7, 17) gives "tab_layout". A tag
            // that passes both checks above has at least 9 characters, because the "/" ending
            // "layout/" cannot also be the "_" of "_0"; so the end index is never below the start.
            // getInt is called with null because R.layout fields are static.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // The id read from R is checked against layoutIds, so layouts that are not bound here
            // still give 0. For "layout/tab_layout_0" the lookup yields 122, which is positive, so
            // the R.layout.tab_layout value itself is returned, not 122.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // Covers NoSuchFieldException, raised when no R.layout field has that name, and
            // IllegalAccessException. Both give the same 0 as a malformed tag.
            return 0;
        }
    }

    /**
     * Finds the name of a BR constant by scanning every public field of BR through reflection and
     * comparing each field's int value. The cost grows with the number of BR fields. If two fields
     * share a value, the name returned depends on the order getFields yields, which Java does not
     * fix. null means no field matched.
     */
    @Override
    public String convertBrIdToString(int localId) {
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                // getInt is called with null as the instance, which reads the field as a static
                // value.
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An inaccessible field ends the whole search with null instead of moving on to
                // the next field, so a matching field later in the array is not reached.
                return null;
            }
        }
        // Reached when the loop ends without a match, so callers get the same null for an unknown
        // id as for the access failure above.
        return null;
    }

    /**
     * The overload for layouts whose root is given as several views. For a layout this mapper
     * lists, its only work is to require that the first root view carries a tag. It then returns
     * null, as it does for unlisted layouts, for null or empty arrays and for tagged views, so no
     * binding ever comes from this overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // The conditions are ordered so that views[0] is read only after the array is known to be
        // non-null and non-empty, and only for a listed layout; the views of an unlisted layout
        // are never inspected.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Continues the dispatch of getDataBinder for local numbers 101 to 124, with the same rule per
     * case and the same exceptions. It is public and can be called directly. It expects a number
     * already translated through layoutIds, not a raw R.layout id, and it does not check the tag
     * for null itself, so a null tag passed directly ends in the matching case's
     * IllegalArgumentException.
     */
    public final ViewDataBinding createBindingAbove100(DataBindingComponent dataBindingComponent, View view, int localizedLayoutId, Object tag) {
        // A value outside 101 to 124, such as a number from 1 to 100 or an untranslated R.layout
        // id, matches no case here and reaches the default branch.
        switch (localizedLayoutId) {
            case 101:
                // newpv_scores_separator_item resolves here, while newpv_scores_item, at 100,
                // resolves in getDataBinder. A root view tagged for the separator but passed with
                // R.layout.newpv_scores_item therefore throws from getDataBinder and never reaches
                // this method.
                if ("layout/newpv_scores_separator_item_0".equals(tag)) {
                    return new ContainerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_scores_separator_item is invalid. Received: ", tag));
            case 102:
                if ("layout/newpv_select_activities_fragment_0".equals(tag)) {
                    return new SearchSelectBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_select_activities_fragment is invalid. Received: ", tag));
            case 103:
                if ("layout/newpv_select_category_fragment_0".equals(tag)) {
                    return new ExpandableListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_select_category_fragment is invalid. Received: ", tag));
            case 104:
                if ("layout/newpv_select_school_activity_0".equals(tag)) {
                    return new ContainerBindingImpl2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_select_school_activity is invalid. Received: ", tag));
            case 105:
                if ("layout/newpv_select_team_fragment_0".equals(tag)) {
                    return new RosterSearchBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_select_team_fragment is invalid. Received: ", tag));
            case 106:
                if ("layout/newpv_select_team_item_0".equals(tag)) {
                    return new ScheduleCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_select_team_item is invalid. Received: ", tag));
            case 107:
                if ("layout/newpv_setup_activity_0".equals(tag)) {
                    return new LogoBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_setup_activity is invalid. Received: ", tag));
            case 108:
                // Cases 108 to 110 cover the setup history activity, fragment and item, each with
                // its own tag and binding class. An activity root passed with the fragment's id
                // fails at case 109 rather than binding as RecyclerSelectStateBindingImpl.
                if ("layout/newpv_setup_history_activity_0".equals(tag)) {
                    return new ContainerBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_setup_history_activity is invalid. Received: ", tag));
            case 109:
                if ("layout/newpv_setup_history_fragment_0".equals(tag)) {
                    return new RecyclerSelectStateBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_setup_history_fragment is invalid. Received: ", tag));
            case 110:
                if ("layout/newpv_setup_history_item_0".equals(tag)) {
                    return new SetupHistoryItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_setup_history_item is invalid. Received: ", tag));
            case 111:
                if ("layout/newpv_state_item_0".equals(tag)) {
                    return new SimpleCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_state_item is invalid. Received: ", tag));
            case 112:
                if ("layout/preference_health_retry_layout_0".equals(tag)) {
                    return new ErrorStateBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for preference_health_retry_layout is invalid. Received: ", tag));
            case 113:
                if ("layout/prompt_wording_dialog_layout_0".equals(tag)) {
                    return new PromptWordingBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for prompt_wording_dialog_layout is invalid. Received: ", tag));
            case 114:
                if ("layout/rv_row_item_0".equals(tag)) {
                    return new TitleSubtitleBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for rv_row_item is invalid. Received: ", tag));
            case 115:
                // rv_row_item at 114 and rv_row_section at 115 differ only after "rv_row_". A
                // section view must be passed with R.layout.rv_row_section to get TextItemBinding;
                // passing it with the item's id throws at case 114.
                if ("layout/rv_row_section_0".equals(tag)) {
                    return new TextItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for rv_row_section is invalid. Received: ", tag));
            case 116:
                if ("layout/screening_data_item_0".equals(tag)) {
                    return new SubmissionItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for screening_data_item is invalid. Received: ", tag));
            case 117:
                if ("layout/screening_report_answer_item_0".equals(tag)) {
                    return new PairTitleBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for screening_report_answer_item is invalid. Received: ", tag));
            case 118:
                if ("layout/screening_report_item_0".equals(tag)) {
                    return new ItemCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for screening_report_item is invalid. Received: ", tag));
            case 119:
                if ("layout/select_vnn_team_fragment_0".equals(tag)) {
                    return new SearchListBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for select_vnn_team_fragment is invalid. Received: ", tag));
            case 120:
                if ("layout/select_vnn_team_item_0".equals(tag)) {
                    return new StatusCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for select_vnn_team_item is invalid. Received: ", tag));
            case 121:
                if ("layout/submission_history_item_0".equals(tag)) {
                    return new DateItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for submission_history_item is invalid. Received: ", tag));
            case 122:
                // Full trace: R.layout.tab_layout gives 122 in layoutIds. getDataBinder finds that
                // positive, confirms a tag exists, falls into its default branch and calls this
                // method with 122 and the tag. A tag of "layout/tab_layout_0" here returns a
                // PagerTabsBindingImpl over the view.
                if ("layout/tab_layout_0".equals(tag)) {
                    return new PagerTabsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for tab_layout is invalid. Received: ", tag));
            case 123:
                if ("layout/temperature_picker_layout_0".equals(tag)) {
                    return new TempPickerBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for temperature_picker_layout is invalid. Received: ", tag));
            case 124:
                // 124 is the highest stored number, so this is the last case that any value from
                // layoutIds can reach. A layout added after it would take 125 and needs its own
                // case in this switch.
                if ("layout/newpv_choose_school_item_0".equals(tag)) {
                    return new HeaderCardBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(StringConcat.concat("The tag for newpv_choose_school_item is invalid. Received: ", tag));
            default:
                // Returning null here matches the answer getDataBinder gives for an unlisted
                // layout, so a direct caller passing a number without a case is told "not handled"
                // instead of getting an exception.
                return null;
        }
    }
}
