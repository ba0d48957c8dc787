/*
 * Base class for runner checks that hold a preference store and a reporter. isTriggered is final
 * and depends only on the reporter's current settings value, so every subclass is triggered by the
 * same rule whatever its own logic does.
 */
package app.security;

import com.aheaditec.talsec_security.security.runner.DefaultReporter;
import com.aheaditec.talsec_security.security.runner.Reporter;
import com.aheaditec.talsec_security.security.runner.RunnerCheck;
import com.aheaditec.talsec_security.security.runner.RunnerEnvironment;

import storage.PreferenceStore;
import util.HeaderUtil;

public abstract class BaseRunnerCheck extends RunnerCheck {
    public final PreferenceStore probe;
    public final Reporter reporter;

    static {
        HeaderUtil.preload("55A6300F7E5F160FFC6CB7618852DF30BC3B75EFBA784F1938772E", "550EA2328FE0F6B783E062B0CD6FA6");
    }

    public BaseRunnerCheck(RunnerEnvironment environment, PreferenceStore probe, DefaultReporter reporter) {
        super(environment);
        this.probe = probe;
        this.reporter = reporter;
    }

    @Override
    public final boolean isTriggered() {
        // The cast cannot fail for objects built through this constructor, because its reporter
        // parameter is typed as DefaultReporter.
        return RunnerCheck.isActive(((DefaultReporter) this.reporter).settings.getValue());
    }
}
