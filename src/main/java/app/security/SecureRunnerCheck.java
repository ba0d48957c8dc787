/*
 * A BaseRunnerCheck whose initialize runs a task through RunnerCheck.execute and sets flag bit 32
 * on the reporter. It passes the outcome to handleResult under a fixed label and, when the outcome
 * is valid, reports a second label with the settings value. isTriggered is inherited, so whether
 * this check counts as triggered still depends only on that settings value.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec_security.security.runner.DefaultReporter;
import com.aheaditec.talsec_security.security.runner.ReportSettings;
import com.aheaditec.talsec_security.security.runner.RunnerCheck;
import com.aheaditec.talsec_security.security.runner.RunnerEnvironment;

import storage.PreferenceStore;
import strings.StringDecoder;
import util.HeaderUtil;

public final class SecureRunnerCheck extends BaseRunnerCheck {

    public final ServiceFactory policy;

    static {
        HeaderUtil.preload("43A729536A420618F74CBD3C8A56DD38B4217B", "43362A9A5A15EC43A147BEFF342192A6A38EB488");
    }

    public SecureRunnerCheck(RunnerEnvironment environment, PreferenceStore probe, DefaultReporter reporter, ServiceFactory policy) {
        super(environment, probe, reporter);
        this.policy = policy;
    }

    @Override
    public final void initialize(Context context) {
        CheckResult result = RunnerCheck.execute(new com.taldavo.sdk.internal.b.o_2(14, this, context));
        DefaultReporter reporter = (DefaultReporter) this.reporter;
        RunnerCheck.setFlag(reporter.flags, 32);
        ReportSettings source = reporter.settings;
        source.getValue();
        handleResult(StringDecoder.decode(StringDecoder.fromHex("55920C60F15175A10C7F59ADB9E701")), result);
        // needsRecovery sends the settings value through reportStatus even when the result is
        // invalid. Only the final report below depends on isValid.
        if (result.needsRecovery()) reportStatus(StringDecoder.decode(StringDecoder.fromHex("55920C60F15175A10C7F59ADB9E701")), source.getValue());
        if (!result.isValid()) {
            return;
        }
        Integer value = source.getValue();
        reporter.report(StringDecoder.decode(StringDecoder.fromHex("55A6300F7E5F160FFC6CB7618852DF30BC3B75EFBA784F1938772E")), value);
    }
}
