/*
 * Abstract view binding for the activity_terms layout, exposing its accept button, acceptance
 * checkbox, toolbar and WebView as final fields. The static bind and inflate methods all lead into
 * ViewDataBinding's bind or inflateInternal with R.layout.activity_terms. They fall back to
 * DataBindingUtil's default component when none is given and cast the result to this type.
 * ActivityTermsBindingImpl finds the views and passes these four into the constructor.
 */
package com.alnovia.tuscombispassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnovia.tuscombispassenger.R;

public abstract class ActivityTermsBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAccept;

    @NonNull
    public final AppCompatCheckBox chkAccepted;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    /**
     * Receives views the subclass has already found; _localFieldCount goes straight to
     * ViewDataBinding.
     */
    public ActivityTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnAccept, AppCompatCheckBox chkAccepted, Toolbar toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAccept = btnAccept;
        this.chkAccepted = chkAccepted;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * Binds a view that was already inflated; that view must come from the activity_terms layout.
     */
    public static ActivityTermsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTermsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityTermsBinding)bind(component, view, R.layout.activity_terms);
    }

    /**
     * Follows LayoutInflater.inflate: when attachToRoot is true the new views are added to root,
     * otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the new root view is not attached to any container.
     */
    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityTermsBinding)inflateInternal(inflater, R.layout.activity_terms, root, attachToRoot, component);
    }

    /**
     * Same as the two-argument inflate but with an explicit component, passing a null parent and
     * false for attaching.
     */
    @Deprecated
    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityTermsBinding)inflateInternal(inflater, R.layout.activity_terms, null, false, component);
    }
}
