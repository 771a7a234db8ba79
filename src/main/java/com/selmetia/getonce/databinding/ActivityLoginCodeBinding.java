/*
 * Abstract binding for activity_login_code with two bindable variables, vm and click. The getters
 * read the protected fields, while the setters stay abstract so ActivityLoginCodeBindingImpl
 * stores the value and notifies. inflate and bind both use the default DataBindingComponent and
 * this layout's resource id.
 */
package com.selmetia.getonce.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmetia.getonce.R;
import com.selmetia.getonce.activity.LoginCodeActivity;
import com.selmetia.getonce.viewModel.LoginViewModel;

/**
 * Binding base for layout/activity_login_code, in the form the data-binding compiler generates;
 * ActivityLoginCodeBindingImpl fills in the views and the bindings.
 */
public abstract class ActivityLoginCodeBinding extends ViewDataBinding {
    @Bindable
    protected LoginViewModel mVm;

    @Bindable
    protected LoginCodeActivity.ProxyClick mClick;

    protected ActivityLoginCodeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable LoginViewModel vm);

    @Nullable
    public LoginViewModel getVm() {
        return mVm;
    }

    public abstract void setClick(@Nullable LoginCodeActivity.ProxyClick click);

    @Nullable
    public LoginCodeActivity.ProxyClick getClick() {
        return mClick;
    }

    @NonNull
    public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return ViewDataBinding.<ActivityLoginCodeBinding>inflateInternal(inflater, R.layout.activity_login_code, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginCodeBinding bind(@NonNull View view) {
        // The binding is resolved through the mapper for this layout id. The cast holds because
        // that mapper builds an ActivityLoginCodeBindingImpl for a correctly tagged root.
        return (ActivityLoginCodeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login_code);
    }
}
