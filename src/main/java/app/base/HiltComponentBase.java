package app.base;

import app.navargs.AdminSelectTeamInjector;
import app.navargs.DatePickerInjector;
import app.messages.ChatFragmentInjector;
import app.messages.ContactsFragmentInjector;
import app.messages.ListFragmentInjector;
import app.attendance.FragmentInjector;
import app.message.navigation.MessageCenterMainBinder;
import app.message.navigation.MessageCreateBinder;
import app.message.navigation.MessageDetailBinder;
import app.message.navigation.MessageListBinder;
import app.messages.report.MessageReportInjector;
import app.report.nav.ReportDetailFragmentInjector;
import app.report.nav.ReportFilterFragmentInjector;
import app.report.nav.ReportFragmentVisitor;
import app.report.nav.ReportListFragmentVisitor;
import app.report.nav.ReportStudentFragmentVisitor;
import app.report.nav.ReportWithEventFragmentVisitor;

/**
 * Joins the injector and entry point interfaces of one Hilt component.
 */
public abstract class HiltComponentBase implements
        dagger.hilt.android.components.FragmentComponent,
        AdminSelectTeamInjector,
        DatePickerInjector,
        FragmentInjector,
        ReportDetailFragmentInjector,
        ReportFilterFragmentInjector,
        ReportFragmentVisitor,
        ReportListFragmentVisitor,
        ReportStudentFragmentVisitor,
        ReportWithEventFragmentVisitor,
        school.dashboard.injection.FragmentInjector,
        ChatFragmentInjector,
        ContactsFragmentInjector,
        ListFragmentInjector,
        MessageCenterMainBinder,
        MessageCreateBinder,
        MessageDetailBinder,
        MessageListBinder,
        app.message.navigation.MessageSettingsBinder,
        MessageReportInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
