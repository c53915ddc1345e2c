package com.drabevo.vsuite.android.agency.mycash;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the app module. The app has no binding layouts of its own; the dialog
 * layouts are mapped by the core module's mapper listed in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Serves convertBrIdToString; the capacity of two matches the two entries put below.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>(2);

    static {
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.viewModel, "viewModel");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // This module has no binding layouts, so every layout id gives null and the merged mapper
        // asks its other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 stands for "not a layout of this module", for every tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);
        // The core mapper maps the dialog layouts; leaving it out leaves those layouts without a
        // binding.
        result.add(new com.drabevo.vsuite.android.core.DataBinderMapperImpl());
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
