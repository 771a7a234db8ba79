/*
 * Maps this module's one layout, activity_login_code, to its binding class. getDataBinder turns
 * the resource id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag, and builds ActivityLoginCodeBindingImpl. getLayoutId goes the other way, from tag to
 * resource id. convertBrIdToString names the bindable ids, and collectDependencies adds the
 * adapters' mapper so that it is searched as well.
 */
package com.selmetia.getonce;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmetia.getonce.databinding.ActivityLoginCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data-binding mapper, in the form the data-binding compiler generates: layout id and
 * root tag to binding class, and BR ids to names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYLOGINCODE = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_code, LAYOUT_ACTIVITYLOGINCODE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, which is why local indexes start at 1.
        // Any layout not owned here reads as 0 and falls through to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLOGINCODE: {
                    // The root must carry exactly this tag, with its _0 suffix. A wrong tag throws
                    // instead of returning null, and a missing tag has already thrown above.
                    if ("layout/activity_login_code_0".equals(tag)) {
                        return new ActivityLoginCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_code is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This mapper builds no binding from several root views, so this overload always returns
        // null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives 0, the same as a null tag, never a null Integer.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 2 give null, because SparseArray.get finds no entry for them.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Returning the adapters' mapper as a dependency lets a merged mapper search it too.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "click");
            sKeys.put(2, "vm");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/activity_login_code_0", R.layout.activity_login_code);
        }
    }
}
