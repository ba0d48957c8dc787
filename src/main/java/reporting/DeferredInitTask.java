/*
 * Callable that, when run, races two data-collection permission tasks taken from the arbiter and
 * chains a settings load followed by an app-settings step onto whichever task settles the race,
 * both on the supplied executor. When sendReports is set it also queues a core initialization task
 * on the core's background executor. call() only schedules this work and returns null without
 * waiting for any task, so the caller learns nothing about their outcome.
 */
package reporting;

import androidx.biometric.TaskCallback;
import androidx.biometric.TaskCompleter;

import appcore.App;

import com.google.firebase.crashlytics.internal.common.ContinuationExecutor;
import com.google.firebase.crashlytics.internal.common.CoreInitTask;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;
import com.google.firebase.crashlytics.internal.common.TaskUtils;
import com.google.firebase.messaging.AppSettingsContinuation;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import onboarding.Onboarding;
import onboarding.SettingsTaskContinuation;

import settings.SettingsController;

import tasks.InlineExecutor;
import tasks.PendingTask;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

/**
 * Ждёт разрешения на сбор данных, затем запускает цепочку задач с настройками;
 * при флаге sendReports дополнительно выполняет задачу ядра в его исполнителе.
 */
public final class DeferredInitTask implements Callable {

    public final Onboarding settingsRequest;

    public final ExecutorService executor;

    public final SettingsController dataStore;

    public final boolean sendReports;

    public final CrashlyticsCore crashlyticsCore;

    public DeferredInitTask(
            Onboarding settingsRequest,
            ExecutorService executor,
            SettingsController dataStore,
            boolean sendReports,
            CrashlyticsCore crashlyticsCore
    ) {
        this.settingsRequest = settingsRequest;
        this.executor = executor;
        this.dataStore = dataStore;
        this.sendReports = sendReports;
        this.crashlyticsCore = crashlyticsCore;
    }

    @Override
    public final Object call() {
        Onboarding settingsRequest = this.settingsRequest;
        App app = (App) settingsRequest.app;
        app.checkNotDeleted();
        String appId = app.options.applicationId;
        DataCollectionArbiter arbiter = (DataCollectionArbiter) settingsRequest.dataCollectionArbiter;
        // The approved task is read directly, while the enabled task is read inside
        // arbiter.taskLock.
        PendingTask approvedTask = ((TaskCompletionSource) arbiter.dataCollectionExplicitlyApproved).task;
        PendingTask enabledTask;
        synchronized (arbiter.taskLock) {
            enabledTask = ((TaskCompletionSource) arbiter.dataCollectionEnabledTask).task;
        }
        ContinuationExecutor sharedExecutor = TaskUtils.executor;

        // Результат берётся от той задачи, которая завершится первой
        TaskCompletionSource raceSource = new TaskCompletionSource();
        // Both permission tasks share one callback and one completion source, so raceSource.task
        // is the single task the settings chain depends on.
        TaskCallback raceCallback = new TaskCallback(raceSource, 21);
        InlineExecutor directExecutor = TaskExecutors.direct;
        approvedTask.continueWith(directExecutor, raceCallback);
        enabledTask.continueWith(directExecutor, raceCallback);
        PendingTask firstCompleted = raceSource.task;

        SettingsController dataStore;
        // This one dataStore instance is shared by the settings continuation, the app-settings
        // continuation and, when reporting is on, the core task.
        SettingsTaskContinuation settingsContinuation = new SettingsTaskContinuation(dataStore = this.dataStore, 0);
        ExecutorService executor = this.executor;
        // The app-settings step is attached with onSuccessTask after the settings step, and both
        // run on this.executor; the resulting task is not kept.
        firstCompleted.onSuccessTask(executor, settingsContinuation)
                .onSuccessTask(executor, new AppSettingsContinuation(settingsRequest, appId, dataStore, executor));

        if (sendReports) {
            CrashlyticsCore crashlyticsCore = this.crashlyticsCore;
            CoreInitTask coreTask = new CoreInitTask(1, crashlyticsCore, dataStore);
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            // The completion source is created here and never returned, so nothing outside can
            // observe whether the core task succeeded.
            TaskCompleter taskCompleter = new TaskCompleter(coreTask, taskCompletionSource, 2, false);
            crashlyticsCore.backgroundExecutor.execute(taskCompleter);
        }

        // Returning null is the whole result: the work above is asynchronous.
        return null;
    }

}
