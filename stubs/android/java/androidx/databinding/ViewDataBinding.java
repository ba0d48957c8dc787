// Stand-in for the androidx.databinding runtime (databinding-runtime/-adapters AARs), which no registry serves: the members the generated bindings call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final int BINDING_NUMBER_START = "binding_".length();
    /** The binding of each root view (the library keeps it in a view tag of its own resource id). */
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    /** Layouts included with a binding of their own: the bindings here pass none. */
    protected static class IncludedLayouts {
    }

    private final View root;
    /** What each local field slot observes, and how to stop observing it. */
    private final Object[] fields;
    private final Runnable[] unregisters;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Runnable rebindRunnable = () -> {
        synchronized (this) {
            pendingRebind = false;
        }
        executePendingBindings();
    };
    private boolean pendingRebind;
    private boolean isExecutingPendingBindings;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.fields = new Object[localFieldCount];
        this.unregisters = new Runnable[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            BINDINGS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (BINDINGS) {
            return view == null ? null : BINDINGS.get(view);
        }
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only stores the owner, so it affects later LiveData registrations only. The library also
        // moves existing LiveData observers to the new owner.
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Posts to a main-looper Handler whatever the owner's state. The library uses a Choreographer
     * frame callback and skips the rebind while a set lifecycle owner is below STARTED.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        uiHandler.post(rebindRunnable);
    }

    public void executePendingBindings() {
        if (isExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        isExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            isExecutingPendingBindings = false;
        }
    }

    /** Observes the LiveData in slot localFieldId: each change calls onFieldChange and, if it says so, a rebind. */
    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        if (!replaceField(localFieldId, observable)) {
            return false;
        }
        if (observable != null) {
            // observeForever, and observe with an active owner, deliver a value that is already
            // set at once. So registering can itself call onFieldChange and request a rebind,
            // whereas the library ignores changes during registration.
            Observer<Object> observer = value -> onFieldChanged(localFieldId, observable, 0);
            // Without an owner this observes forever, whereas the library does not observe the
            // LiveData at all.
            if (lifecycleOwner != null) {
                ((LiveData<Object>) observable).observe(lifecycleOwner, observer);
            } else {
                ((LiveData<Object>) observable).observeForever(observer);
            }
            unregisters[localFieldId] = () -> ((LiveData<Object>) observable).removeObserver(observer);
        }
        return true;
    }

    /** The same for an Observable (an ObservableBoolean of a view model). */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (!replaceField(localFieldId, observable)) {
            return false;
        }
        if (observable != null) {
            // The callback holds this binding strongly, whereas the library's listeners reach the
            // binding through a weak reference.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    onFieldChanged(localFieldId, sender, propertyId);
                }
            };
            observable.addOnPropertyChangedCallback(callback);
            unregisters[localFieldId] = () -> observable.removeOnPropertyChangedCallback(callback);
        }
        return true;
    }

    private boolean replaceField(int localFieldId, Object observable) {
        if (fields[localFieldId] == observable) {
            return false;
        }
        if (unregisters[localFieldId] != null) {
            unregisters[localFieldId].run();
            unregisters[localFieldId] = null;
        }
        fields[localFieldId] = observable;
        return true;
    }

    private void onFieldChanged(int localFieldId, Object observable, int fieldId) {
        if (onFieldChange(localFieldId, observable, fieldId)) {
            requestRebind();
        }
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getResources().getColor(resourceId, view.getContext().getTheme());
    }

    /**
     * Walks the views under root: the root's "layout/..._N" tag and "binding_N" tags give slot N, views
     * without a tag take the slot viewsWithIds gives their id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes and bindingComponent are ignored here.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        final String tag = objTag instanceof String ? (String) objTag : null;
        boolean found = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            if (underscore > 0 && isNumeric(tag, underscore + 1)) {
                int index = Integer.parseInt(tag.substring(underscore + 1));
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                found = true;
            }
        } else if (tag != null && tag.startsWith("binding_") && isNumeric(tag, BINDING_NUMBER_START)) {
            int index = Integer.parseInt(tag.substring(BINDING_NUMBER_START));
            if (bindings[index] == null) {
                bindings[index] = view;
            }
            found = true;
        }
        if (!found && view.getId() > 0 && viewsWithIds != null) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static boolean isNumeric(String tag, int start) {
        if (start >= tag.length()) {
            return false;
        }
        for (int i = start; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
