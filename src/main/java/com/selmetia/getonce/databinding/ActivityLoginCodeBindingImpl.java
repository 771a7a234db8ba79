/*
 * Keeps seven views of a login screen in step with a LoginViewModel and sends their clicks to a
 * LoginCodeActivity.ProxyClick. Setting vm, setting click, or a change in one of seven observable
 * fields sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits and re-reads and re-applies only the values whose bits are set. The two edit texts
 * write back into vm.username and vm.code through inverse listeners, and four click listeners
 * share one callback that chooses the ProxyClick action by id. Every read and write of the flags
 * happens under the instance lock.
 */
package com.selmetia.getonce.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.selmetia.getonce.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the four click callbacks created in the constructor
 * can call back into _internalCallbackOnClick.
 */
public class ActivityLoginCodeBindingImpl extends ActivityLoginCodeBinding implements OnClickListener.Listener {

    /**
     * Both are null because the layout has no included layouts and no views located by id alone,
     * so mapBindings fills the bindings array from tagged views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Holds one bit per change source, as listed in the flag mapping at the end. It starts as -1
     * and is overwritten with 0x200 by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final AppCompatEditText mboundView2;
    @NonNull
    private final AppCompatEditText mboundView3;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final AppCompatTextView mboundView5;
    @NonNull
    private final AppCompatTextView mboundView6;
    /**
     * All four are created once in the constructor with ids 1 to 4. The digit in each name is that
     * id, not the position of the view.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ActivityLoginCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of bound views. mapBindings returns them in an array indexed 0 to 6, and
        // the private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityLoginCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed to super is the number of observable slots, which matches the localFieldId
        // values 0 to 6 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 7
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the tag that mapBindings used to locate each view frees that tag once the view
        // is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings attaches the listeners and
        // pushes every value. The inverse listener fields are already set at this point because
        // field initialisers run before the constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x200 alone is enough because every mask tested in
            // executeBindings includes that bit, so every section runs.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 2 selects vm and id 1 selects click. Any other id sets nothing and returns false, so
        // the caller can tell that the variable does not belong to this layout.
        boolean variableSet = true;
        if (2 == variableId) {
            setVm((com.selmetia.getonce.viewModel.LoginViewModel) variable);
        } else if (1 == variableId) {
            setClick((com.selmetia.getonce.activity.LoginCodeActivity.ProxyClick) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.selmetia.getonce.viewModel.LoginViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x80 is part of every view-model mask (0x2ff, 0x2c0 down to 0x280). A new view
            // model therefore re-reads all seven fields and privateTip and moves every
            // registration onto the new fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setClick(@Nullable com.selmetia.getonce.activity.LoginCodeActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized (this) {
            // Bit 0x100 is in no mask tested by executeBindings, so nothing is re-applied. The
            // click handling reads mClick at click time, so the new value still takes effect.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration. An unknown slot sets no
        // bit and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeVmMsgCodeValue((com.selmetia.getonce.databind.StringObservableField) object, fieldId);
            case 1:
                return onChangeVmMsgCodeStatus((com.selmetia.getonce.databind.BooleanObservableField) object, fieldId);
            case 2:
                return onChangeVmCode((com.selmetia.getonce.databind.StringObservableField) object, fieldId);
            case 3:
                return onChangeVmMsgCodeVisible((androidx.databinding.ObservableInt) object, fieldId);
            case 4:
                return onChangeVmCheckPrivate((com.selmetia.getonce.databind.BooleanObservableField) object, fieldId);
            case 5:
                return onChangeVmLoginEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onChangeVmUsername((com.selmetia.getonce.databind.StringObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmMsgCodeValue(com.selmetia.getonce.databind.StringObservableField VmMsgCodeValue, int fieldId) {
        // fieldId 0 means the whole field changed. Any other fieldId is ignored and returns false,
        // so no rebind is scheduled for it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmMsgCodeStatus(com.selmetia.getonce.databind.BooleanObservableField VmMsgCodeStatus, int fieldId) {
        // Slot 1 maps to bit 0x2, which executeBindings tests under mask 0x282.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCode(com.selmetia.getonce.databind.StringObservableField VmCode, int fieldId) {
        // Slot 2 maps to bit 0x4, tested under mask 0x284.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmMsgCodeVisible(androidx.databinding.ObservableInt VmMsgCodeVisible, int fieldId) {
        // Slot 3 maps to bit 0x8, tested under mask 0x288.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCheckPrivate(com.selmetia.getonce.databind.BooleanObservableField VmCheckPrivate, int fieldId) {
        // Slot 4 maps to bit 0x10, tested under mask 0x290.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmLoginEnable(androidx.databinding.ObservableBoolean VmLoginEnable, int fieldId) {
        // Slot 5 maps to bit 0x20, tested under mask 0x2a0.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmUsername(com.selmetia.getonce.databind.StringObservableField VmUsername, int fieldId) {
        // Slot 6 maps to bit 0x40, tested under mask 0x2c0.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the pending bits and clears them in one locked step. A change that arrives while
        // the views are being updated sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmMsgCodeValueGet = null;
        com.selmetia.getonce.databind.BooleanObservableField vmMsgCodeStatus = null;
        boolean vmMsgCodeStatusGet = false;
        android.text.SpannableStringBuilder vmPrivateTip = null;
        java.lang.String vmCodeGet = null;
        com.selmetia.getonce.databind.BooleanObservableField vmCheckPrivate = null;
        boolean vmLoginEnableGet = false;
        com.selmetia.getonce.databind.StringObservableField vmMsgCodeValue = null;
        boolean vmCheckPrivateGet = false;
        androidx.databinding.ObservableInt vmMsgCodeVisible = null;
        androidx.databinding.ObservableBoolean vmLoginEnable = null;
        com.selmetia.getonce.databind.StringObservableField vmUsername = null;
        com.selmetia.getonce.databind.StringObservableField vmCode = null;
        int vmMsgCodeVisibleGet = 0;
        java.lang.String vmUsernameGet = null;
        // mVm is read once into a local, so every section below sees the same view model even if
        // setVm runs meanwhile.
        com.selmetia.getonce.viewModel.LoginViewModel vm = mVm;

        // 0x2ff covers bits 0 to 7 and bit 9 but not the click bit 0x100. A change to click alone
        // therefore skips every view-model read.
        if ((dirtyFlags & 0x2ffL) != 0) {


            // Example: only vm.username changed, so dirtyFlags is 0x40. 0x40 & 0x2c0 is non-zero,
            // so this block runs. 0x40 ANDed with 0x2a0 or any other mask is zero, so below only
            // mboundView2's text is set again.
            if ((dirtyFlags & 0x2c0L) != 0) {

                    if (vm != null) {
                        // read vm.username
                        vmUsername = vm.getUsername();
                    }
                    // Moves slot 6 onto the current username field, dropping the previous one, or
                    // clears the slot when vm or the field is null. Later changes to that field
                    // reach onFieldChange as localFieldId 6.
                    updateRegistration(6, vmUsername);


                    // When vm or the field is null, vmUsernameGet stays null and that null is set
                    // as the text below.
                    if (vmUsername != null) {
                        // read vm.username.get()
                        vmUsernameGet = vmUsername.get();
                    }
            }
            if ((dirtyFlags & 0x2a0L) != 0) {

                    if (vm != null) {
                        // read vm.loginEnable
                        vmLoginEnable = vm.getLoginEnable();
                    }
                    updateRegistration(5, vmLoginEnable);


                    if (vmLoginEnable != null) {
                        // read vm.loginEnable.get()
                        vmLoginEnableGet = vmLoginEnable.get();
                    }
            }
            if ((dirtyFlags & 0x290L) != 0) {

                    if (vm != null) {
                        // read vm.checkPrivate
                        vmCheckPrivate = vm.getCheckPrivate();
                    }
                    updateRegistration(4, vmCheckPrivate);


                    // safeUnbox turns a null Boolean from the field into false instead of
                    // throwing.
                    if (vmCheckPrivate != null) {
                        // read vm.checkPrivate.get()
                        vmCheckPrivateGet = ViewDataBinding.safeUnbox(vmCheckPrivate.get());
                    }
            }
            if ((dirtyFlags & 0x288L) != 0) {

                    if (vm != null) {
                        // read vm.msgCodeVisible
                        vmMsgCodeVisible = vm.getMsgCodeVisible();
                    }
                    updateRegistration(3, vmMsgCodeVisible);


                    // When vm or the field is missing, vmMsgCodeVisibleGet stays 0, which
                    // setVisibility below treats as View.VISIBLE.
                    if (vmMsgCodeVisible != null) {
                        // read vm.msgCodeVisible.get()
                        vmMsgCodeVisibleGet = vmMsgCodeVisible.get();
                    }
            }
            if ((dirtyFlags & 0x284L) != 0) {

                    if (vm != null) {
                        // read vm.code
                        vmCode = vm.getCode();
                    }
                    updateRegistration(2, vmCode);


                    if (vmCode != null) {
                        // read vm.code.get()
                        vmCodeGet = vmCode.get();
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {

                    if (vm != null) {
                        // read vm.msgCodeStatus
                        vmMsgCodeStatus = vm.getMsgCodeStatus();
                    }
                    updateRegistration(1, vmMsgCodeStatus);


                    if (vmMsgCodeStatus != null) {
                        // read vm.msgCodeStatus.get()
                        vmMsgCodeStatusGet = ViewDataBinding.safeUnbox(vmMsgCodeStatus.get());
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (vm != null) {
                        // read vm.msgCodeValue
                        vmMsgCodeValue = vm.getMsgCodeValue();
                    }
                    updateRegistration(0, vmMsgCodeValue);


                    if (vmMsgCodeValue != null) {
                        // read vm.msgCodeValue.get()
                        vmMsgCodeValueGet = vmMsgCodeValue.get();
                    }
            }
            // privateTip has no registration slot, so it is re-read only when vm is replaced or
            // everything is invalidated (mask 0x280).
            if ((dirtyFlags & 0x280L) != 0) {

                    if (vm != null) {
                        // read vm.privateTip
                        vmPrivateTip = vm.getPrivateTip();
                    }
            }
        }
        // Listeners are attached only after a full invalidation. They read mVm and mClick when
        // they fire, so replacing either one later needs no reattachment.
        if ((dirtyFlags & 0x200L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            // Only the after-change hook is supplied. mboundView2androidTextAttrChanged copies the
            // typed text back into vm.username, and the next line does the same for vm.code.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
            this.mboundView6.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // text written back by the watcher and then re-applied here does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmUsernameGet);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmCodeGet);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // mboundView4 carries three bindings (text, visibility and msgCodeStatus), each under
            // its own mask, so a change to one does not re-apply the other two.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmMsgCodeValueGet);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            // The int from vm.msgCodeVisible goes straight to setVisibility, so it must hold one
            // of the View visibility constants.
            this.mboundView4.setVisibility(vmMsgCodeVisibleGet);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            com.selmetia.getonce.bindAdapter.CustomBindAdapterKt.setMsgCodeStatus(this.mboundView4, vmMsgCodeStatusGet);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            this.mboundView5.setEnabled(vmLoginEnableGet);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            // mboundView6 gets two bindings: vm.checkPrivate here and vm.privateTip below. They
            // are guarded separately, so a checkPrivate change leaves the tip untouched.
            com.selmetia.getonce.bindAdapter.CustomBindAdapterKt.setCheckPrivate(this.mboundView6, vmCheckPrivateGet);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            com.selmetia.getonce.bindAdapter.CustomBindAdapterKt.setMovementMethod(this.mboundView6, vmPrivateTip);
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        // Runs when mboundView2's text changes. It reads the text as a String and stores it in
        // vm.username, and does nothing when vm or its username field is null.
        @Override
        public void onChange() {
            // Inverse of vm.username.get()
            //         is vm.username.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // vm.username
            com.selmetia.getonce.databind.StringObservableField vmUsername = null;
            // vm
            com.selmetia.getonce.viewModel.LoginViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.username != null
            boolean vmUsernameJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUsername = vm.getUsername();

                vmUsernameJavaLangObjectNull = (vmUsername) != (null);
                if (vmUsernameJavaLangObjectNull) {




                    vmUsername.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        // Same as the username listener, but for mboundView3 and vm.code. A null vm or a null code
        // field drops the typed text.
        @Override
        public void onChange() {
            // Inverse of vm.code.get()
            //         is vm.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // vm.code != null
            boolean vmCodeJavaLangObjectNull = false;
            // vm.code
            com.selmetia.getonce.databind.StringObservableField vmCode = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.selmetia.getonce.viewModel.LoginViewModel vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCode = vm.getCode();

                vmCodeJavaLangObjectNull = (vmCode) != (null);
                if (vmCodeJavaLangObjectNull) {




                    vmCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with: 1 is attached to mboundView1, 2
        // to mboundView4, 3 to mboundView5 and 4 to mboundView6.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.selmetia.getonce.activity.LoginCodeActivity.ProxyClick click = mClick;


                // With no click handler set, the click is ignored instead of throwing.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.back();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.selmetia.getonce.activity.LoginCodeActivity.ProxyClick click = mClick;


                // Reached only from mboundView4, the view that also shows vm.msgCodeValue.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.sendMsgCode();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.selmetia.getonce.activity.LoginCodeActivity.ProxyClick click = mClick;


                // Reached from mboundView5, whose enabled state follows vm.loginEnable.
                // setEnabled(false) stops touch clicks from reaching here.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.loginCode();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.selmetia.getonce.activity.LoginCodeActivity.ProxyClick click = mClick;


                // Reached from mboundView6, the view bound to vm.checkPrivate and vm.privateTip.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.checkPrivate();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.msgCodeValue
        flag 1 (0x2L): vm.msgCodeStatus
        flag 2 (0x4L): vm.code
        flag 3 (0x8L): vm.msgCodeVisible
        flag 4 (0x10L): vm.checkPrivate
        flag 5 (0x20L): vm.loginEnable
        flag 6 (0x40L): vm.username
        flag 7 (0x80L): vm
        flag 8 (0x100L): click
        flag 9 (0x200L): null
    flag mapping end*/
}
