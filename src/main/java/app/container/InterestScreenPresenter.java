/*
 * Wires app start-up and the interest survey of onboarding. initialize starts the session, remote
 * config, analytics, playback tracking, reminders and the two state managers in a fixed order, and
 * installs a listener on the onboarding playable. When that listener fires while onboarding is
 * active, it reads the first answer of the "interest_selection" survey and maps it to an Objective
 * by comparing it with string-resource ids. It then saves a goal list led by the matching GoalType
 * and reports the answer to analytics. The static accessors let the anonymous listener reach
 * private members of the enclosing instance.
 */
package app.container;

import kotlin.jvm.internal.Intrinsics;

import catalog.Objective;

import com.ralvalor.flow.R;

import goal.GoalType;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.NoWhenBranchMatchedException;

import app.analytics3.AnalyticsEvents;
import app.ab.flowstate.FlowStateAbTest;
import app.config.remote.RemoteConfig;
import app.flow.state.FlowStateManager;
import app.goals.UserProfileStore;
import app.belsalin.BelsaLin;
import app.premium.PremiumManager;
import app.reminder.ReminderManager;
import app.session.SessionStarter;
import app.survey.SurveyAnswerSource;
import app.preferences.Preferences;
import strings.StringManager;
import playback.Playable;
import playback4.PlaybackTracker;

public final class InterestScreenPresenter implements AppDependencies {
    private final AnalyticsEvents analyticsEventSender;
    private final ReminderManager dailyReminderManager;
    private final Playable onBoardingManager;
    private final RemoteConfig remoteConfig;
    private final PlaybackTracker sessionPlayTimeManager;
    private final StringManager stringManager;
    private final SurveyAnswerSource surveyManager;
    private final Preferences onBoardingInputManager;
    private final SessionStarter sessionJvmManager;
    private final UserProfileStore userProfileRepository;
    private final PremiumManager premiumUserManager;
    private final FlowStateAbTest abTestManager;
    private final FlowStateManager flowStateManager;
    private final BelsaLin hookManager;

    /**
     * Every dependency is required; each is null-checked before any field is assigned, so a null
     * argument fails fast and names the parameter.
     */
    public InterestScreenPresenter(AnalyticsEvents analyticsEventSender, ReminderManager dailyReminderManager, Playable onBoardingManager, RemoteConfig remoteConfig, PlaybackTracker sessionPlayTimeManager, StringManager stringManager, SurveyAnswerSource surveyManager, Preferences onBoardingInputManager, SessionStarter sessionJvmManager, UserProfileStore userProfileRepository, PremiumManager premiumUserManager, FlowStateAbTest abTestManager, FlowStateManager flowStateManager, BelsaLin hookManager) {
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        Intrinsics.checkNotNullParameter(dailyReminderManager, "dailyReminderManager");
        Intrinsics.checkNotNullParameter(onBoardingManager, "onBoardingManager");
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        Intrinsics.checkNotNullParameter(sessionPlayTimeManager, "sessionPlayTimeManager");
        Intrinsics.checkNotNullParameter(stringManager, "stringManager");
        Intrinsics.checkNotNullParameter(surveyManager, "surveyManager");
        Intrinsics.checkNotNullParameter(onBoardingInputManager, "onBoardingInputManager");
        Intrinsics.checkNotNullParameter(sessionJvmManager, "sessionJvmManager");
        Intrinsics.checkNotNullParameter(userProfileRepository, "userProfileRepository");
        Intrinsics.checkNotNullParameter(premiumUserManager, "premiumUserManager");
        Intrinsics.checkNotNullParameter(abTestManager, "abTestManager");
        Intrinsics.checkNotNullParameter(flowStateManager, "flowStateManager");
        Intrinsics.checkNotNullParameter(hookManager, "hookManager");
        this.analyticsEventSender = analyticsEventSender;
        this.dailyReminderManager = dailyReminderManager;
        this.onBoardingManager = onBoardingManager;
        this.remoteConfig = remoteConfig;
        this.sessionPlayTimeManager = sessionPlayTimeManager;
        this.stringManager = stringManager;
        this.surveyManager = surveyManager;
        this.onBoardingInputManager = onBoardingInputManager;
        this.sessionJvmManager = sessionJvmManager;
        this.userProfileRepository = userProfileRepository;
        this.premiumUserManager = premiumUserManager;
        this.abTestManager = abTestManager;
        this.flowStateManager = flowStateManager;
        this.hookManager = hookManager;
    }

    /**
     * Static bridge used by the listener built in createOnBoardingCallback; it and the three
     * accessors below only forward to private members of the given presenter.
     */
    public static final void applyInterest(InterestScreenPresenter presenter, Objective interest) {
        presenter.saveInterest(interest);
    }

    public static final String getCustomInterestId(InterestScreenPresenter presenter) {
        return presenter.resolveCustomInterestId();
    }

    public static final Objective getSelectedInterest(InterestScreenPresenter presenter) {
        return presenter.resolveSelectedInterest();
    }

    public static final AnalyticsEvents getAnalyticsEventSender(InterestScreenPresenter presenter) {
        return presenter.analyticsEventSender;
    }

    public static final Playable getOnBoardingManager(InterestScreenPresenter presenter) {
        return presenter.onBoardingManager;
    }

    /**
     * Builds a goal order with the chosen goal first, then every other GoalType in declaration
     * order, each exactly once, and stores it. For example, if GoalType declares SLEEP, RELAX,
     * FOCUS, then FOCUS saves [FOCUS, SLEEP, RELAX] and a null interest saves [SLEEP, RELAX,
     * FOCUS].
     */
    private final void saveInterest(Objective interest) {
        List<GoalType> selectedGoalList = new ArrayList<>();
        GoalType goalType;
        // No interest selected falls back to sleep
        if (interest == null) {
            goalType = GoalType.SLEEP;
        } else {
            switch (interest) {
                case SLEEP:
                    goalType = GoalType.SLEEP;
                    break;
                case RELAX:
                    goalType = GoalType.RELAX;
                    break;
                case FOCUS:
                    goalType = GoalType.FOCUS;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        selectedGoalList.add(goalType);
        // The contains check skips the goal already placed first, so the list never holds a
        // duplicate.
        for (GoalType type : GoalType.values()) {
            if (!selectedGoalList.contains(type)) {
                selectedGoalList.add(type);
            }
        }

        this.userProfileRepository.saveItems(selectedGoalList);
    }

    private final Playable.Listener createOnBoardingCallback() {
        return new Playable.Listener() {
            @Override
            public void onEvent() {
                // The listener acts only while the onboarding playable reports itself active;
                // events at other times are ignored.
                if (InterestScreenPresenter.getOnBoardingManager(InterestScreenPresenter.this).isActive()) {
                    Objective interest = InterestScreenPresenter.getSelectedInterest(InterestScreenPresenter.this);
                    // Goals are saved before analytics is sent, and for a null interest this still
                    // stores SLEEP first.
                    InterestScreenPresenter.applyInterest(InterestScreenPresenter.this, interest);
                    // A null interest stands for the "other" answer, so the value stored under the
                    // custom-interest key is reported instead of an objective.
                    if (interest == null) {
                        String customInterestId = InterestScreenPresenter.getCustomInterestId(InterestScreenPresenter.this);
                        InterestScreenPresenter.getAnalyticsEventSender(InterestScreenPresenter.this).onSurveyOtherAnswered(customInterestId);
                    } else {
                        InterestScreenPresenter.getAnalyticsEventSender(InterestScreenPresenter.this).onObjectiveSurveyAnswered(AnalyticsEvents.Objective.Companion.fromObjective(interest));
                    }
                }

            }
        };
    }

    /**
     * Reads the preference key from a string resource, then returns whatever onboarding input
     * holds under that key.
     */
    private final String resolveCustomInterestId() {
        String fullCustomInterestIdKey = this.getString(R.string.dynamic_screen_custom_interest_id);
        return this.onBoardingInputManager.getValue(fullCustomInterestIdKey);
    }

    /**
     * Only the first answer of "interest_selection" counts, and it is compared with the sleep,
     * relax, focus and other ids in that order. The other id maps to null. Anything matching none
     * of the four, including the null from an empty answer list, throws IllegalStateException out
     * of the listener.
     */
    private final Objective resolveSelectedInterest() {
        String selectedAnswerId = (String) CollectionsKt.firstOrNull(this.surveyManager.getAnswers("interest_selection"));
        Objective selectedInterest;
        if (Intrinsics.areEqual(selectedAnswerId, this.getString(R.string.dynamic_screen_interest_survey_answer_id_sleep))) {
            selectedInterest = Objective.SLEEP;
        } else if (Intrinsics.areEqual(selectedAnswerId, this.getString(R.string.dynamic_screen_interest_survey_answer_id_relax))) {
            selectedInterest = Objective.RELAX;
        } else if (Intrinsics.areEqual(selectedAnswerId, this.getString(R.string.dynamic_screen_interest_survey_answer_id_focus))) {
            selectedInterest = Objective.FOCUS;
        } else {
            if (!Intrinsics.areEqual(selectedAnswerId, this.getString(R.string.dynamic_screen_interest_survey_answer_id_other))) {
                throw new IllegalStateException("Unknown answerId: " + selectedAnswerId);
            }

            selectedInterest = null;
        }

        return selectedInterest;
    }

    /**
     * Passes each manager its own current value back: the reminder time is set to the stored
     * reminder time, and the hook is scheduled at its own timestamp.
     */
    private final void scheduleReminders() {
        ReminderManager reminderManager = this.dailyReminderManager;
        reminderManager.setReminderTime(reminderManager.getReminderTime());
        BelsaLin hookManager = this.hookManager;
        hookManager.schedule(hookManager.getTimestamp());
    }

    private final String getString(int resId) {
        return this.stringManager.getString(resId);
    }

    /**
     * The onboarding listener is installed before playback tracking starts and before the A/B test
     * and flow-state managers initialize. Premium status is read once here and reported right
     * after the launch event.
     */
    @Override
    public void initialize() {
        this.sessionJvmManager.startSession();
        this.remoteConfig.initialize();
        this.analyticsEventSender.onAppLaunched();
        this.analyticsEventSender.onPremiumStatusReported(this.premiumUserManager.isPremium());
        this.onBoardingManager.setListener(this.createOnBoardingCallback());
        this.sessionPlayTimeManager.start();
        this.scheduleReminders();
        this.abTestManager.initialize();
        this.flowStateManager.initialize();
    }
}
