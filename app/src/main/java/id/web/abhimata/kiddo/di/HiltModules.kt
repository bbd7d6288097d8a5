/*
 * Assembles the app's Hilt graph from three module interfaces, each installed in a different
 * component. AppModules pulls the network, database and HTTP-client modules into the singleton
 * component, so their bindings live as long as the application. ViewModelBindings and
 * ViewModelKeys list, for the same twenty-eight view models, the modules that supply each view
 * model and the modules that supply its key. HiltViewModelFactory first checks a requested view
 * model's class name against the key set, then takes its provider from the bindings. So a view
 * model added to the app must be listed in both, under whichever of its two packages it lives in.
 */
package id.web.abhimata.kiddo.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.components.SingletonComponent
import id.web.abhimata.kiddo.ui.viewmodel.AnnouncementDetailViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.AnnouncementsViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.ChaptersViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.ChatHistoryViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.ChatViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.ClassAnnouncementDetailViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.EmailDetailViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.GenerateQuizViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.HomeViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.MaterialDetailViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.NavigationViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.SourcesViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.SubjectDetailViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TaskArchiveViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TaskDetailViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TaskFormViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TaskReviewViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TasksViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TestManagementViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TestPrepViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodel.TimetableViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodels.AuthViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodels.FamilyViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodels.ProfileViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodels.QuizViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodels.ScoresViewModel_HiltModules
import id.web.abhimata.kiddo.ui.viewmodels.SubjectsViewModel_HiltModules

/**
 * Joins what core compiled without annotation processing: Hilt's aggregation cannot see those
 * modules, so they are included here by name.
 */
@Module(includes = [NetworkModule::class, DatabaseModule::class, NetworkClientModule::class])
@InstallIn(SingletonComponent::class)
interface AppModules

/** The checked-in view-model bindings, read by HiltViewModelFactory. */
@Module(
    includes = [
        AnnouncementDetailViewModel_HiltModules.BindsModule::class,
        AnnouncementsViewModel_HiltModules.BindsModule::class,
        ChaptersViewModel_HiltModules.BindsModule::class,
        ChatHistoryViewModel_HiltModules.BindsModule::class,
        ChatViewModel_HiltModules.BindsModule::class,
        ClassAnnouncementDetailViewModel_HiltModules.BindsModule::class,
        EmailDetailViewModel_HiltModules.BindsModule::class,
        GenerateQuizViewModel_HiltModules.BindsModule::class,
        HomeViewModel_HiltModules.BindsModule::class,
        MaterialDetailViewModel_HiltModules.BindsModule::class,
        NavigationViewModel_HiltModules.BindsModule::class,
        NotificationsViewModel_HiltModules.BindsModule::class,
        SourcesViewModel_HiltModules.BindsModule::class,
        SubjectDetailViewModel_HiltModules.BindsModule::class,
        TaskArchiveViewModel_HiltModules.BindsModule::class,
        TaskDetailViewModel_HiltModules.BindsModule::class,
        TaskFormViewModel_HiltModules.BindsModule::class,
        TaskReviewViewModel_HiltModules.BindsModule::class,
        TasksViewModel_HiltModules.BindsModule::class,
        TestManagementViewModel_HiltModules.BindsModule::class,
        TestPrepViewModel_HiltModules.BindsModule::class,
        TimetableViewModel_HiltModules.BindsModule::class,
        AuthViewModel_HiltModules.BindsModule::class,
        FamilyViewModel_HiltModules.BindsModule::class,
        ProfileViewModel_HiltModules.BindsModule::class,
        QuizViewModel_HiltModules.BindsModule::class,
        ScoresViewModel_HiltModules.BindsModule::class,
        SubjectsViewModel_HiltModules.BindsModule::class,
    ]
)
/**
 * The BindsModules go into ViewModelComponent, which Hilt creates for each view model instance, so
 * each view model's dependencies are resolved when that view model is created. Only the view
 * models named here can be obtained through Hilt. If a key is listed in ViewModelKeys but its
 * BindsModule is left out here, asking for that view model fails at runtime, not at build time.
 * The order of the entries carries no meaning.
 */
@InstallIn(ViewModelComponent::class)
interface ViewModelBindings

/** The keys of the checked-in view models. */
@Module(
    includes = [
        AnnouncementDetailViewModel_HiltModules.KeyModule::class,
        AnnouncementsViewModel_HiltModules.KeyModule::class,
        ChaptersViewModel_HiltModules.KeyModule::class,
        ChatHistoryViewModel_HiltModules.KeyModule::class,
        ChatViewModel_HiltModules.KeyModule::class,
        ClassAnnouncementDetailViewModel_HiltModules.KeyModule::class,
        EmailDetailViewModel_HiltModules.KeyModule::class,
        GenerateQuizViewModel_HiltModules.KeyModule::class,
        HomeViewModel_HiltModules.KeyModule::class,
        MaterialDetailViewModel_HiltModules.KeyModule::class,
        NavigationViewModel_HiltModules.KeyModule::class,
        NotificationsViewModel_HiltModules.KeyModule::class,
        SourcesViewModel_HiltModules.KeyModule::class,
        SubjectDetailViewModel_HiltModules.KeyModule::class,
        TaskArchiveViewModel_HiltModules.KeyModule::class,
        TaskDetailViewModel_HiltModules.KeyModule::class,
        TaskFormViewModel_HiltModules.KeyModule::class,
        TaskReviewViewModel_HiltModules.KeyModule::class,
        TasksViewModel_HiltModules.KeyModule::class,
        TestManagementViewModel_HiltModules.KeyModule::class,
        TestPrepViewModel_HiltModules.KeyModule::class,
        TimetableViewModel_HiltModules.KeyModule::class,
        AuthViewModel_HiltModules.KeyModule::class,
        FamilyViewModel_HiltModules.KeyModule::class,
        ProfileViewModel_HiltModules.KeyModule::class,
        QuizViewModel_HiltModules.KeyModule::class,
        ScoresViewModel_HiltModules.KeyModule::class,
        SubjectsViewModel_HiltModules.KeyModule::class,
    ]
)
/**
 * The KeyModules go into ActivityRetainedComponent, which outlives configuration changes, so the
 * key set is read each time a view model is requested in that scope. A view model left out of this
 * list is not treated as a Hilt view model. The factory then falls back to default creation, which
 * fails for a view model whose constructor takes injected arguments. Keep this list and
 * ViewModelBindings in step, with one entry per view model in each.
 */
@InstallIn(ActivityRetainedComponent::class)
interface ViewModelKeys
