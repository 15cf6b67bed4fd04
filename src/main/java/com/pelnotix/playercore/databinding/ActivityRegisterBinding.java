/*
 * Binds the registration layout to its views and to a UserRequest. The static id table and the
 * constructor look up thirteen views once. A setter or invalidateAll sets bits in mDirtyFlags and
 * asks for a rebind, and executeBindings later copies the request's fields into the five text
 * inputs. mDirtyFlags is shared between the setters and executeBindings and is read or written
 * only under the object's lock. The static inflate and bind methods are the entry points, and bind
 * rejects a view whose tag does not name this layout.
 */
package com.pelnotix.playercore.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.model.UserRequest;

public class ActivityRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 6 to 12. Slots 0 to 5 are the root and the five text inputs.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnBack;
    public final Button btnSubmit;
    public final CheckBox checkboxCheese;
    public final Spinner country;
    public final EditText email;
    private UserRequest mUserRequest;
    /**
     * Pending-change bits: 0x1 means the UserRequest was replaced and 0x2 means everything was
     * invalidated. executeBindings acts when either bit is set.
     */
    private long mDirtyFlags;
    public final RelativeLayout loading;
    public final LinearLayout loginFields;
    public final TextView loginTextLabel;
    private final RelativeLayout mboundView0;
    public final EditText name;
    public final EditText password;
    public final EditText repassword;
    public final EditText username;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginFields, 6);
        sViewsWithIds.put(R.id.country, 7);
        sViewsWithIds.put(R.id.checkbox_cheese, 8);
        sViewsWithIds.put(com.pelnotix.youflix.R.id.btnBack, 9);
        sViewsWithIds.put(com.pelnotix.youflix.R.id.btnSubmit, 10);
        sViewsWithIds.put(R.id.loginTextLabel, 11);
        sViewsWithIds.put(com.pelnotix.youflix.R.id.loading, 12);
    }
    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit at once, and invalidateAll below overwrites it with 0x2 before any
        // binding runs.
        this.mDirtyFlags = -1;
        // There are thirteen slots, one per view, and each cast below depends on its slot number
        // matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnBack = (Button) bindings[9];
        this.btnSubmit = (Button) bindings[10];
        this.checkboxCheese = (CheckBox) bindings[8];
        this.country = (Spinner) bindings[7];
        this.email = (EditText) bindings[3];
        // The tag was only needed to find the view during mapping, so it is cleared.
        this.email.setTag(null);
        this.loading = (RelativeLayout) bindings[12];
        this.loginFields = (LinearLayout) bindings[6];
        this.loginTextLabel = (TextView) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (EditText) bindings[1];
        this.name.setTag(null);
        this.password = (EditText) bindings[4];
        this.password.setTag(null);
        this.repassword = (EditText) bindings[5];
        this.repassword.setTag(null);
        this.username = (EditText) bindings[2];
        this.username.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first binding, so the inputs are filled from whatever UserRequest is set
        // by then, or given null text if none is.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in; 0x2 alone is enough because
                // executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit counts as pending until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the UserRequest, is known here. Any other id returns false and
        // changes nothing, and a value of the wrong type fails the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setUserRequest((UserRequest) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * There is no check for an unchanged value, so passing the same request again still forces a
     * rebind of all five inputs.
     */
    public void setUserRequest(UserRequest UserRequest) {
        this.mUserRequest = UserRequest;
        synchronized(this) {
            // Example: flags of 0 become 0x1, and 0x1 & 0x3 = 1, so the next executeBindings
            // rewrites the text fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public UserRequest getUserRequest() {
        return mUserRequest;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives while binding
        // runs sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userRequestPass = null;
        java.lang.String userRequestConfirmPass = null;
        com.pelnotix.playercore.model.UserRequest userRequest = mUserRequest;
        java.lang.String userRequestUsername = null;
        java.lang.String userRequestName = null;
        java.lang.String userRequestEmail = null;

        // With a null request every local stays null, and all five inputs get null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (userRequest != null) {
                    // read userRequest.pass
                    userRequestPass = userRequest.pass;
                    // read userRequest.confirm_pass
                    userRequestConfirmPass = userRequest.confirm_pass;
                    // read userRequest.username
                    userRequestUsername = userRequest.username;
                    // read userRequest.name
                    userRequestName = userRequest.name;
                    // read userRequest.email
                    userRequestEmail = userRequest.email;
                }
        }
        // Uses the same mask as above, so text is written only in the pass where the values were
        // just read.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.email, userRequestEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, userRequestName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.password, userRequestPass);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.repassword, userRequestConfirmPass);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.username, userRequestUsername);
        }
    }
    /**
     * The overloads without a DataBindingComponent fill in DataBindingUtil's default component.
     */
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, com.pelnotix.youflix.R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the layout is not attached and gets no layout parameters
        // from a parent.
        return bind(inflater.inflate(com.pelnotix.youflix.R.layout.activity_register, null, false), bindingComponent);
    }
    public static ActivityRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted; any other tag ends in a
        // RuntimeException.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
