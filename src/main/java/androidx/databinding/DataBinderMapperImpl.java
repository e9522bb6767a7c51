package androidx.databinding;

import android.view.View;

import app.admin.databinding.ActionItemBindingImpl;
import app.admin.databinding.AdminHomepageBinding;
import ch.nornetor.smartalarmv2.R;

/**
 * The app's layout-to-binding table that DataBindingUtil reads (the data-binding compiler writes
 * one per app): the administration home and its rows.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.admin_homepage) return new AdminHomepageBinding(component, view);
        if (layoutId == R.layout.admin_homepage_row_child) return new ActionItemBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/admin_homepage_0".equals(tag)) return R.layout.admin_homepage;
        if ("layout/admin_homepage_row_child_0".equals(tag)) return R.layout.admin_homepage_row_child;
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case 2: return "icon";
            case 3: return "label";
            case 4: return "viewModel";
            default: return null;
        }
    }
}
