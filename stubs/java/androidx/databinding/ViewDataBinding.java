// Stands in for androidx.databinding:databinding-runtime's ViewDataBinding (not served): the base of
// generated bindings. It finds the tagged views of a layout, watches the observable fields a binding
// registers and runs the binding's executeBindings on the main thread after a change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {

    private final View root;
    private final Observable[] observed;
    private final Observable.OnPropertyChangedCallback[] observers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pendingRebind;
    private boolean executing;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.observed = new Observable[localFieldCount];
        this.observers = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the pending bindings now; a change made while they run gets its own pass. */
    public void executePendingBindings() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        executeBindings();
        executing = false;
    }

    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        handler.post(rebindRunnable);
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Watches observable under localFieldId in place of what was watched there before (null stops
     * watching); a change goes to onFieldChange and, when that says so, to a rebind.
     */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = observed[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(observers[localFieldId]);
        }
        observed[localFieldId] = observable;
        observers[localFieldId] = null;
        if (observable != null) {
            observers[localFieldId] = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            observable.addOnPropertyChangedCallback(observers[localFieldId]);
        }
        return true;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * The views of root's tree by the index in their tag: "layout/<name>_<n>" on the root,
     * "binding_<n>" on the others.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapTags(root, bindings);
        return bindings;
    }

    private static void mapTags(View view, Object[] bindings) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (text.startsWith("layout")) {
                bindings[Integer.parseInt(text.substring(text.lastIndexOf('_') + 1))] = view;
            } else if (text.startsWith("binding_")) {
                bindings[Integer.parseInt(text.substring("binding_".length()))] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapTags(group.getChildAt(i), bindings);
            }
        }
    }

    /** The included layouts of a binding; the app's layouts include none. */
    protected static class IncludedLayouts {
    }
}
