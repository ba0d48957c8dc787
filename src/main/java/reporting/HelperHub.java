/*
 * Bundles small, independent implementations of many callback interfaces: emoji-aware deletion of
 * text around the cursor for an input connection, stack trace trimming that collapses repeated
 * blocks of frames, parsing of settings JSON into SettingsData, a module version selection policy,
 * a weak listener factory, and an error consumer that forwards throwables to ErrorHooks. The class
 * has no instance fields, so the static INSTANCE can serve every interface at once.
 */
package reporting;

import analytics.EventLogger;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.biometric.TaskCallback;
import androidx.databinding.CreateWeakListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.WeakListener;
import androidx.databinding.WeakPropertyListener;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.StringHelper;
import androidx.profileinstaller.ResultCallback;

import breadcrumbs.BreadcrumbSource;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;

import dynamite.SelectionResult;
import dynamite.VersionPolicy;
import dynamite.VersionSource;

import exceptions.ErrorNotHandledException;

import functions.ValueConsumer;
import functions.ValuePredicate;

import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import plugins.ErrorHooks;

import sessions.SessionData;
import sessions.SettingsTransform;

import settingsdata.AppSettings;
import settingsdata.FeatureFlags;
import settingsdata.SettingsData;

import strings.StringConcat;

import tasks.Task;
import tasks.TaskContinuation;

import trimming.TrimmingStrategy;

/**
 * Набор небольших реализаций разных интерфейсов.
 */
public final class HelperHub implements CreateWeakListener, ResultCallback, SettingsTransform, TaskContinuation, ValueConsumer,
        ValuePredicate, VersionPolicy, BreadcrumbSource, EventLogger, TrimmingStrategy {

    public static final HelperHub INSTANCE = new HelperHub();

    public static HelperHub sharedInstance;

    /**
     * Удаляет текст вокруг курсора и расширяет диапазон до границ затронутых эмодзи-спанов.
     */
    public static boolean handleDeleteSurroundingText(InputConnection inputConnection, Editable editable, int before, int after, boolean inCodePoints) {
        // Negative lengths or a missing editable or connection make the method return false
        // without editing anything.
        if (editable == null || inputConnection == null || before < 0 || after < 0) {
            return false;
        }

        int beforeLength;
        int afterLength;

        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);

        // Selection reports -1 when the editable has no selection at all.
        if (start == -1 || end == -1) {
            return false;
        }

        // Only a collapsed cursor is handled; a range selection returns false.
        if (start != end) {
            return false;
        }

        // Длины заданы в кодовых точках: суррогатная пара считается одним символом
        if (inCodePoints) {
            int charsToDelete = Math.max(before, 0);
            int totalLen = editable.length();

            int deletionStart = -1;

            // Walks left from the cursor counting code points: a BMP char counts once, and a low
            // surrogate sets expectScalar so the next char must be a high surrogate for the pair
            // to count as one, while an unpaired surrogate stops the walk with deletionStart left
            // at -1. Example: 'a' followed by a surrogate pair (3 chars), cursor 3, before 1:
            // index 2 is low so expectScalar is set, index 1 is high so the count reaches 0, and
            // deletionStart becomes 1.
            if (start >= 0 && totalLen >= start && charsToDelete >= 0) {
                int count = start;

                boolean expectScalar = false;

                while (true) {
                    if (charsToDelete == 0) {
                        deletionStart = count;
                        break;
                    }

                    count--;

                    // Running past the start clamps deletionStart to 0 even if fewer code points
                    // existed than requested, unless a low surrogate is still waiting for its high
                    // half.
                    if (count < 0) {
                        if (!expectScalar) {
                            deletionStart = 0;
                        }
                        break;
                    }

                    char currentChar = editable.charAt(count);

                    if (expectScalar) {
                        if (!Character.isHighSurrogate(currentChar)) {
                            break;
                        }
                        charsToDelete--;
                        expectScalar = false;
                    } else if (!Character.isSurrogate(currentChar)) {
                        charsToDelete--;
                    } else if (Character.isHighSurrogate(currentChar)) {
                        break;
                    } else {
                        expectScalar = true;
                    }
                }
            }

            beforeLength = deletionStart;

            int afterChars = Math.max(after, 0);
            int maxLen = editable.length();

            int deletionEnd = -1;

            // Mirror walk to the right: a high surrogate sets expectScalar and the next char must
            // be a low surrogate, a lone low surrogate aborts, and reaching the end clamps to the
            // text length unless a pair was left half read.
            if (end >= 0 && maxLen >= end && afterChars >= 0) {
                int count = end;

                boolean expectScalar = false;

                while (true) {
                    if (afterChars == 0) {
                        deletionEnd = count;
                        break;
                    }

                    if (count >= maxLen) {
                        if (!expectScalar) {
                            deletionEnd = maxLen;
                        }
                        break;
                    }

                    char currentChar = editable.charAt(count);

                    if (expectScalar) {
                        if (!Character.isLowSurrogate(currentChar)) {
                            break;
                        }
                        afterChars--;
                        count++;
                        expectScalar = false;
                    } else if (!Character.isSurrogate(currentChar)) {
                        afterChars--;
                        count++;
                    } else if (Character.isLowSurrogate(currentChar)) {
                        break;
                    } else {
                        count++;
                        expectScalar = true;
                    }
                }
            }

            // Either walk stopping at a broken surrogate sequence leaves -1, and nothing is
            // deleted.
            if (beforeLength == -1 || deletionEnd == -1) {
                return false;
            }

            afterLength = deletionEnd;
        } else {
            // In UTF-16 unit mode the range is simply clamped to the bounds of the text.
            beforeLength = Math.max(start - before, 0);
            afterLength = Math.min(end + after, editable.length());
        }

        EmojiSpan[] spans = editable.getSpans(beforeLength, afterLength, EmojiSpan.class);

        // Only deletions that touch an emoji span are handled here; otherwise the method returns
        // false without editing.
        if (spans == null || spans.length <= 0) {
            return false;
        }

        // Widens the range to cover every intersecting span so no emoji is deleted partially.
        // Example: a range from 5 to 6 inside a span from 3 to 7 becomes 3 to 7.
        for (EmojiSpan span : spans) {
            int spanStart = editable.getSpanStart(span);

            int spanEnd = editable.getSpanEnd(span);

            beforeLength = Math.min(spanStart, beforeLength);

            afterLength = Math.max(spanEnd, afterLength);
        }

        // Clamps again so the delete range stays within the text.
        beforeLength = Math.max(beforeLength, 0);
        afterLength = Math.min(afterLength, editable.length());

        // Wrapping the delete in a batch edit lets the input connection treat it as a single
        // change.
        inputConnection.beginBatchEdit();

        editable.delete(beforeLength, afterLength);

        inputConnection.endBatchEdit();

        return true;
    }

    @Override
    public void registerHandler(TaskCallback handler) {
    }

    @Override
    public void accept(Object obj) {
        // The argument must be a Throwable, otherwise the cast fails with ClassCastException; it
        // is wrapped in ErrorNotHandledException before reaching the global error hooks.
        Throwable throwable = (Throwable) obj;
        ErrorHooks.onError(new ErrorNotHandledException(throwable));
    }

    @Override
    public void onResult(int code, Serializable data) {
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        // Maps each frame to the index where it was last seen, so a repeat can be tested against
        // the block lying between the two occurrences.
        HashMap lastIndexByElement = new HashMap();
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int repeatCount = 1;
        int trimmedLength = 0;
        int index = 0;
        while (index < stackTrace.length) {
            StackTraceElement element = stackTrace[index];
            Integer previousIndex = (Integer) lastIndexByElement.get(element);
            int currentIndex = index;
            // Повтор: блок от прошлого вхождения до текущего совпадает со следующим блоком той же длины
            if (previousIndex != null
                    && index + (index - previousIndex.intValue()) <= stackTrace.length
                    && Arrays.equals(Arrays.copyOfRange(stackTrace, previousIndex.intValue(), index),
                            Arrays.copyOfRange(stackTrace, index, index + (index - previousIndex.intValue())))) {
                int blockLength = index - previousIndex.intValue();
                // repeatCount starts at 1 and copying stops at 10, so at most nine further copies
                // of a block in a row are kept and later repeats are dropped. Example: frames A B
                // A B A B: at index 2 the block A B equals the next A B, is copied, and the scan
                // moves on to index 4, which repeats again; all six frames survive.
                if (repeatCount < 10) {
                    System.arraycopy(stackTrace, index, trimmed, trimmedLength, blockLength);
                    trimmedLength += blockLength;
                    ++repeatCount;
                }
                // Skips the rest of the matched block; the ++index below supplies the final step.
                index += blockLength - 1;
            }
            else {
                trimmed[trimmedLength] = stackTrace[index];
                ++trimmedLength;
                repeatCount = 1;
            }
            // Recorded for repeats too, so the next comparison uses the latest occurrence.
            lastIndexByElement.put(element, currentIndex);
            ++index;
        }
        StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // The original array is returned when nothing was dropped, so callers get no extra copy.
        return trimmedLength < stackTrace.length ? result : stackTrace;
    }

    @Override
    public SettingsData buildFromJson(CurrentTimeProvider timeProvider, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        // cache_duration, in seconds with a default of 3600, matters only when expires_at is
        // absent.
        int cacheDuration = json.optInt("cache_duration", 3600);
        // fabric, app and features are required: getJSONObject throws JSONException when one is
        // missing, which aborts the parse.
        JSONObject fabric = json.getJSONObject("fabric");
        JSONObject app = json.getJSONObject("app");
        String status = app.getString("status");
        // Status "new" selects the base update endpoint; any other status appends the bundle id to
        // it.
        boolean isNew = "new".equals(status);
        String bundleId = fabric.getString("bundle_id");
        String orgId = fabric.getString("org_id");
        Locale locale = Locale.US;
        String updateUrl = isNew ? "https://update.crashlytics.com/spi/v1/platforms/android/apps" : StringConcat.concat("https://update.crashlytics.com/spi/v1/platforms/android/apps/", bundleId);
        Locale usLocale = Locale.US;
        // Both report endpoints embed bundle_id; update_required and the two upload variants
        // default to false and 0.
        AppSettings appSettings = new AppSettings(status, updateUrl, StringHelper.concat("https://reports.crashlytics.com/spi/v1/platforms/android/apps/", bundleId, "/reports"), StringHelper.concat("https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/", bundleId, "/minidumps"), orgId, app.optBoolean("update_required", false), app.optInt("report_upload_variant", 0), app.optInt("native_report_upload_variant", 0));
        SessionData sessionData = new SessionData(8);
        JSONObject features = json.getJSONObject("features");
        // collect_reports defaults to true when absent.
        FeatureFlags featureFlags = new FeatureFlags(features.optBoolean("collect_reports", true));
        // An explicit expires_at wins; otherwise expiry is the current wall-clock millis plus
        // cache_duration times 1000. Example: cache_duration 60 with no expires_at gives now +
        // 60000 ms.
        return new SettingsData(json.has("expires_at") ? json.optLong("expires_at") : ((long) cacheDuration) * 1000L + System.currentTimeMillis(), appSettings, sessionData, featureFlags);
    }

    @Override
    public SelectionResult selectModule(Context context, String moduleId, VersionSource versions) {
        SelectionResult result = new SelectionResult();
        result.localVersion = versions.getLocalVersion(context, moduleId);
        // A nonzero local version sets selection to -1 without querying the remote source; with no
        // local version the remote is queried and selection becomes 1 only if that version is
        // nonzero, otherwise selection is left as constructed.
        if (result.localVersion == 0) {
            result.remoteVersion = versions.getRemoteVersion(context, moduleId, true);
            if (result.remoteVersion != 0) {
                result.selection = 1;
            }
        }
        else {
            result.selection = -1;
        }
        return result;
    }

    @Override
    public WeakListener create(ViewDataBinding binding, int localFieldId, ReferenceQueue referenceQueue) {
        // Returns the listener held by a new WeakPropertyListener rather than the wrapper itself.
        return new WeakPropertyListener(binding, localFieldId, referenceQueue).mListener;
    }

    @Override
    public void logEvent(Bundle bundle) {
    }

    @Override
    public Object then(Task task) {
        return null;
    }

    @Override
    public boolean test(Object obj) {
        throw null;
    }
}
