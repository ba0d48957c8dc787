/*
 * Bundles many unrelated single-method behaviours in one class and picks the behaviour by the kind
 * passed to the constructor. apply serializes messages or event extensions to bytes, maps Pexip
 * responses, reads transport contexts from SQLite or tests a cursor for rows. createComponent
 * builds registrar components and executors, and getDeviceInfo reads the installer, SDK levels or
 * device type. The remaining methods give fixed answers or forward to the network log or the retry
 * rule. Each branch casts its argument without checking, so callers must pass the type the kind
 * expects.
 */
package com.taldavo.sdk.internal.consumer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.appcompat.widget.z2_2;

import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipResponseMapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipResponse;
import com.google.android.material.textfield.b0_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.crashlytics.internal.common.i0_2;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;
import com.google.protobuf.q_2;

import checks.StateCheck;
import components.ComponentFactory;
import components.LazyValue;
import components.QualifiedType;
import events.EventExtension;
import eventstore.StoreFunction;
import extensions.ExtensionPoint;
import listeners.FailureListener;
import listeners.ResultListener;
import operations.ContinuationInput;
import platforminfo.LibraryVersion;
import platforminfo.LibraryVersionRegistry;
import platforminfo.UserAgentPublisher;
import priority.PriorityMapping;
import proto.ProtoMessage;
import reactive.Condition;
import reactive.Mapper;
import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.Task;
import taskutil.TaskUtils;
import transport.TransportContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ComponentDispatcher
        implements Condition,
                   HttpLoggingInterceptor.Logger,
                   Mapper,
                   b0_2,
                   ComponentFactory,
                   Continuation,
                   ExtensionPoint,
                   ResultListener,
                   SuccessContinuation,
                   FailureListener,
                   StateCheck,
                   StoreFunction {
    /**
     * Set once and final, so one instance always takes the same branches. A kind that a switch
     * does not name, for example 3 in apply, takes that switch's default branch.
     */
    public final int kind;

    public ComponentDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public Object apply(Object object) {
        // Each branch casts the argument to the type it needs, so an object of the wrong type for
        // the kind fails with ClassCastException.
        switch (this.kind) {
            case 18: {
                q_2 message = (ProtoMessage) object;
                try {
                    // The array is sized from message.h() and the writer is built over that exact
                    // array. The check below throws when the writer's f field does not equal that
                    // length.
                    int n2 = message.h();
                    byte[] byArray = new byte[n2];
                    com.google.protobuf.f_2 codedOutputStream = new com.google.protobuf.f_2(n2, byArray);
                    message.i(codedOutputStream);
                    if (n2 - codedOutputStream.f != 0) {
                        throw new IllegalStateException("Did not write as much data as expected.");
                    }
                    return byArray;
                } catch (IOException iOException) {
                    // The IOException is wrapped in an unchecked RuntimeException because this
                    // override declares no checked exceptions.
                    throw new RuntimeException(androidx.emoji2.text.q_2.d(ProtoMessage.class, new StringBuilder("Serializing "), " to a byte array threw an IOException (should never happen)."), iOException);
                }
            }
            case 2: {
                PexipResponse pexipResponse = (PexipResponse) object;
                return PexipResponseMapper.map(pexipResponse);
            }
            case 12: {
                EventExtension extension = (EventExtension) object;
                z2_2 jsonFormat = com.google.firebase.messaging.o_2.a;
                jsonFormat.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // An IOException is swallowed, so the method returns whatever bytes were
                    // written before it, possibly an empty array.
                    jsonFormat.j(extension, byteArrayOutputStream);
                } catch (IOException iOException) {
                }
                byte[] bytes = byteArrayOutputStream.toByteArray();
                return bytes;
            }
            case 27: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                // Selects the transport contexts referenced by at least one event, once each
                // because of DISTINCT.
                Cursor cursor = sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                ArrayList arrayList;
                try {
                    arrayList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        z2_2 builder = TransportContext.builder();
                        builder.C(cursor.getString(1));
                        builder.d = PriorityMapping.valueOf(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text, and a null column stays null instead
                        // of being decoded.
                        builder.c = extras == null ? null : Base64.decode(extras, 0);
                        arrayList.add(builder.d());
                    }
                } finally {
                    // Closed in finally so the cursor is released even when a row fails to
                    // convert.
                    cursor.close();
                }
                return arrayList;
            }
            default: {
                Cursor cursor = (Cursor) object;
                // In the default kind the result is true when the cursor has at least one row and
                // false for an empty result.
                return cursor.getCount() > 0;
            }
        }
    }

    @Override
    public Object createComponent(i0_2 container) {
        switch (this.kind) {
            default: {
                return FirebasePerfRegistrar.a(container);
            }
            case 4: {
                // Kinds 4, 5 and 6 each hand out a different one of the registrar's three lazily
                // held executors.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            }
            case 5: {
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            }
            case 6: {
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            }
            case 7: {
                // Touches the registrar's executors before handing out the UI executor.
                LazyValue executor = ExecutorsRegistrar.a;
                return UiExecutor.INSTANCE;
            }
            case 26: {
                return FirebaseInstallationsRegistrar.a(container);
            }
            case 11: {
                return FirebaseMessagingRegistrar.a(container);
            }
            case 20: {
                Set set = container.c(QualifiedType.of(LibraryVersion.class));
                LibraryVersionRegistry registry = LibraryVersionRegistry.instance;
                if (registry == null) {
                    // The registry is created under the class lock only when it is still absent
                    // after a second check, and later calls reuse the stored instance.
                    synchronized (LibraryVersionRegistry.class) {
                        registry = LibraryVersionRegistry.instance;
                        if (registry == null) {
                            LibraryVersionRegistry.instance = registry = new LibraryVersionRegistry(0);
                        }
                    }
                }
                // The publisher gets every LibraryVersion registered in the container plus the
                // shared registry.
                return new UserAgentPublisher(set, registry);
            }
            case 22: {
                return RemoteConfigRegistrar.a(container);
            }
            case 17: {
                return TransportRegistrar.a(container);
            }
            case 19: {
                return AbtRegistrar.a(container);
            }
        }
    }

    public String getDeviceInfo(Context context) {
        switch (this.kind) {
            default: {
                // In the default kind the installer package name is passed through
                // FirebaseCommonRegistrar.a, or an empty string is returned when the package
                // manager reports no installer.
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                if (installerPackageName != null) {
                    return FirebaseCommonRegistrar.a(installerPackageName);
                }
                return "";
            }
            case 14: {
                // Kinds 14 and 13 return minSdkVersion and targetSdkVersion as decimal text, for
                // example "21", and an empty string when no ApplicationInfo is available.
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    return String.valueOf(applicationInfo.minSdkVersion);
                }
                return "";
            }
            case 13: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    return String.valueOf(applicationInfo.targetSdkVersion);
                }
                return "";
            }
            case 15: {
                // The checks run in this order and the first match wins, so a device reporting
                // both television and watch features gives "tv". When none of the four features is
                // present the result is an empty string.
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    return "tv";
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    return "watch";
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    return "auto";
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    return "embedded";
                }
                return "";
            }
        }
    }

    @Override
    public Task convert(Object object) {
        ContinuationInput input = (ContinuationInput) object;
        // Ignores its input and returns an already completed task whose result is null, for every
        // kind.
        return TaskUtils.completed(null);
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public Object getHttpStatus(Task task) {
        // Kind 8 reports 403, and every other kind reports -1.
        switch (this.kind) {
            default: {
                return -1;
            }
            case 8: {
                return 403;
            }
        }
    }

    @Override
    public void log(String string) {
        // Forwards each OkHttp logging line to the SDK's network log.
        APIUtil.logNetworkMessage(string);
    }

    @Override
    public boolean test(Object object) {
        // Treats the argument as a Throwable and defers to the subscription manager's retry rule.
        return ConsumerSubscriptionManagerImpl.isRetryableError((Throwable) object);
    }
}
