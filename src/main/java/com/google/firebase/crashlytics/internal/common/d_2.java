/*
 * Multi-purpose helper holding one target object and one boolean flag, whose meaning depends on
 * the constructor and methods used. It reads battery state into a level and a charging flag,
 * relays toolbar menu events, joins integers into a comma-separated builder, answers
 * character-sequence matches with the flag as fallback, appends characters to a growable buffer,
 * and sets typed fields on a data point while the flag blocks changes after building. Each use
 * casts the target to the type it expects, so a method only works on an instance built for that
 * purpose.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.MapValue;

import checks.Assertions;
import app.CharBuilder;
import app.ToolbarWindowHolder;
import menu.MenuBuilder;
import menu.MenuCallback;
import text.CharSequenceMatcher;
import fitness.DataField;
import fitness.DataPointProto;
import fitness.FieldValue;
import format.Element;
import format.ValueVisitor;
import lang.Intrinsics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class d_2 implements MenuCallback, ValueVisitor {
    public final Object b;
    public boolean a;

    public d_2(Object target) {
        this.b = target;
    }

    /**
     * The byte argument only selects this overload; it starts the flag true, which accept uses to
     * skip the separator before the first element.
     */
    public d_2(Object target, byte marker) {
        this.b = target;
        this.a = true;
    }

    /**
     * Starts unlocked, wrapping a new data point built from the proto so the setter methods can
     * fill its fields.
     */
    public d_2(DataPointProto dataPointProto) {
        this.a = false;
        this.b = new DataPoint(dataPointProto);
    }

    public d_2(CharSequenceMatcher charSequenceMatcher, boolean shouldEnable) {
        this(charSequenceMatcher);
        this.a = shouldEnable;
    }

    public d_2(Object target, boolean flag) {
        this.a = flag;
        this.b = target;
    }

    /**
     * Reads the sticky battery broadcast by passing a null receiver; if the intent is null the
     * result has a null level and charging false.
     */
    public static d_2 d(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        Float batteryLevel = null;
        boolean charging = false;
        if (intent != null) {
            int status = intent.getIntExtra("status", -1);
            // Status 2 or 5 counts as charging; any other value, including the -1 default for a
            // missing extra, does not.
            if (status != -1 && (status == 2 || status == 5)) {
                charging = true;
            }
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (level != -1 && scale != -1) {
                // The level is a fraction of the scale, e.g. level 45 with scale 100 gives 0.45;
                // if either extra is missing the level stays null.
                batteryLevel = ((float) level) / ((float) scale);
            }
        }
        return new d_2(batteryLevel, charging);
    }

    public boolean a() {
        return this.a;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        // The flag acts as a reentrancy guard: while the panel-closed callback runs, a nested
        // close call sees it set and returns at once, and it is cleared afterwards.
        if (!this.a) {
            this.a = true;
            ToolbarWindowHolder toolbarWindowHolder = (ToolbarWindowHolder) this.b;
            toolbarWindowHolder.toolbar.decorToolbar.dismissPopupMenus();
            toolbarWindowHolder.callback.onPanelClosed(108, menuBuilder);
            this.a = false;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        ToolbarWindowHolder toolbarWindowHolder = (ToolbarWindowHolder) this.b;
        toolbarWindowHolder.callback.onMenuOpened(108, menuBuilder);
        return true;
    }

    @Override
    public void accept(Element element, int i) {
        // The flag marks the first element, so elements 3, 7, 9 append as "3, 7, 9" with no
        // leading separator.
        if (this.a) {
            this.a = false;
        } else {
            ((StringBuilder) this.b).append(", ");
        }
        ((StringBuilder) this.b).append(i);
    }

    public void f() {
        this.a = true;
    }

    public boolean g(int i, CharSequence charSequence) {
        // Rejects a null sequence or an index outside 0 to length; an index equal to the length is
        // allowed.
        if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
            throw new IllegalArgumentException();
        } else if (((CharSequenceMatcher) this.b) != null) {
            // A matcher result of 0 gives true and 1 gives false; any other result, or having no
            // matcher, falls back to the stored flag.
            switch (((CharSequenceMatcher) this.b).match(i, charSequence)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    return a();
            }
        } else {
            return a();
        }
    }

    public void h() {
        this.a = false;
    }

    public void i() {
        this.a = false;
    }

    public void j(char c) {
        CharBuilder charBuilder = (CharBuilder) this.b;
        // Grows the array first so that the write at index count is in range.
        charBuilder.ensureCapacity(charBuilder.count, 1);
        ((char[]) charBuilder.chars)[charBuilder.count] = c;
        charBuilder.count++;
    }

    public void k(String str) {
        Intrinsics.f(str, "v");
        CharBuilder charBuilder = (CharBuilder) this.b;
        charBuilder.getClass();
        int length = str.length();
        // An empty string leaves the buffer untouched; otherwise its chars are copied at the
        // current end and count grows by the string length.
        if (length != 0) {
            charBuilder.ensureCapacity(charBuilder.count, length);
            char[] chars = (char[]) charBuilder.chars;
            int offset = charBuilder.count;
            str.getChars(0, str.length(), chars, offset);
            charBuilder.count += length;
        }
    }

    public void l(DataField dataField, float f) {
        // Each setter refuses to run once the flag marks the builder as built, then checks the
        // field's declared format before writing.
        Assertions.check("Builder should not be mutated after calling #build.", !this.a);
        FieldValue fieldValue = ((DataPoint) this.b).b(dataField);
        Assertions.check("Attempting to set an float value to a field that is not in FLOAT format.  Please check the data type definition and use the right format.", fieldValue.format == 2);
        fieldValue.hasValue = true;
        fieldValue.floatValue = f;
    }

    public void m(DataField dataField, int i) {
        Assertions.check("Builder should not be mutated after calling #build.", !this.a);
        FieldValue fieldValue = ((DataPoint) this.b).b(dataField);
        Assertions.check("Attempting to set an int value to a field that is not in INT32 format.  Please check the data type definition and use the right format.", fieldValue.format == 1);
        fieldValue.hasValue = true;
        // The int goes into the float slot by reinterpreting its bits, not by numeric conversion,
        // so 5 keeps the bit pattern of 5 rather than becoming 5.0.
        fieldValue.floatValue = Float.intBitsToFloat(i);
    }

    public void n(DataField dataField, HashMap hashMap) {
        Assertions.check("Builder should not be mutated after calling #build.", !this.a);
        FieldValue fieldValue = ((DataPoint) this.b).b(dataField);
        Assertions.check("Attempting to set a float map value to a field that is not in FLOAT_MAP format.  Please check the data type definition and use the right format.", fieldValue.format == 4);
        fieldValue.hasValue = true;
        // Copies the input into a new map, wrapping each float in a map value, so later changes to
        // the caller's map do not reach the field.
        HashMap mapValues = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            mapValues.put((String) entry.getKey(), new MapValue(2, ((Float) entry.getValue()).floatValue()));
        }
        fieldValue.mapValue = mapValues;
    }

    public void o() {
    }

    public void p() {
    }
}
