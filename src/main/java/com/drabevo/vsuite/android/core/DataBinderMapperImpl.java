/*
 * Maps the core module's two dialog layouts to their generated bindings for the data-binding
 * runtime. Static tables are filled once when the class loads. The first links each resource id to
 * a small local number, the second links each root tag to its resource id, and the third links
 * each BR id to its name. getDataBinder starts from the resource id and builds a binding only when
 * the root view's tag also matches, while getLayoutId goes from tag to resource id.
 * collectDependencies hands the base adapters' mapper to the merging mapper, so its layouts are
 * searched as well.
 */
package com.drabevo.vsuite.android.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabevo.vsuite.android.core.databinding.FragmentDialogBindingImpl;
import com.drabevo.vsuite.android.core.databinding.FragmentWaitDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data-binding mapper of the core module: it turns an inflated fragment_dialog or
 * fragment_wait_dialog, recognised by its root tag, into its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 in
     * getDataBinder means the layout does not belong to this module.
     */
    private static final int LAYOUT_FRAGMENTDIALOG = 1;
    private static final int LAYOUT_FRAGMENTWAITDIALOG = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>(2);
    private static final SparseArray<String> BR_NAMES = new SparseArray<>(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog, LAYOUT_FRAGMENTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wait_dialog, LAYOUT_FRAGMENTWAITDIALOG);
        LAYOUT_IDS.put("layout/fragment_dialog_0", R.layout.fragment_dialog);
        LAYOUT_IDS.put("layout/fragment_wait_dialog_0", R.layout.fragment_wait_dialog);
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.viewModel, "viewModel");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id from another module gives 0, so the method skips to return null and lets the
        // merged mapper ask its other mappers.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is checked before the switch, so a known layout whose root carries no tag
            // fails loudly instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTDIALOG:
                    // Both ids must agree. A fragment_dialog root tagged
                    // "layout/fragment_dialog_0" gets a FragmentDialogBindingImpl, while the same
                    // layout id with any other tag throws.
                    if ("layout/fragment_dialog_0".equals(tag)) {
                        return new FragmentDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTWAITDIALOG:
                    if ("layout/fragment_wait_dialog_0".equals(tag)) {
                        return new FragmentWaitDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wait_dialog is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * Only merge layouts inflate to several root views, and neither layout is one.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag both give 0. "layout/fragment_wait_dialog_0", for example, gives
        // R.layout.fragment_wait_dialog.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id missing from BR_NAMES gives null.
        return BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Only the base adapters' mapper is listed here; the app module's mapper lists this one.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
