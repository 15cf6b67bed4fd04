/*
 * Base for RecyclerView adapters that show a parent category and its child categories. Subclasses
 * set themselves up on a RecyclerView with InitCategoryAdapter and replace their contents with
 * reloadListCategory, and they can use the stored fragment listener for callbacks. loadParent and
 * gainFocus do nothing here, so a subclass overrides them only when it needs them.
 */
package com.pelnotix.playercore.base;

import android.support.v7.widget.RecyclerView;

import com.pelnotix.playercore.fragment.CategoryListFragment;
import com.pelnotix.playercore.model.Category;

import java.util.List;

public abstract class BaseCategoryAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>{
    /**
     * Null until setCategoryListFragmentListener is called.
     */
    protected CategoryListFragment.CategoryListFragmentListener mListener;

    public abstract void InitCategoryAdapter(RecyclerView recyclerView, Category parent, List<Category> categories);
    public abstract void reloadListCategory(Category parent, List<Category> categories);

    public void setCategoryListFragmentListener(CategoryListFragment.CategoryListFragmentListener listener){
        this.mListener = listener;
    }

    public void loadParent(){}

    public void gainFocus(){}
}
