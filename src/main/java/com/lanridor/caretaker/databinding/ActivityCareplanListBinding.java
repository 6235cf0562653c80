/*
 * Binds the careplan list activity layout to typed view fields and keeps a dirty-flag word for one
 * CareplanListViewModel variable. Every inflate overload ends in bind or DataBindingUtil.inflate,
 * and bind checks the root's tag before building an instance. The constructor calls mapBindings to
 * fill a 9-slot array, with sViewsWithIds putting each view that has an id at a fixed index, then
 * casts each slot to its field. Setting the view model only stores the reference, and
 * executeBindings clears the flags without writing to any view.
 */
package com.lanridor.caretaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.lanridor.caretaker.care_plan.create_careplan.CareplanListViewModel;

public class ActivityCareplanListBinding extends ViewDataBinding {

    /**
     * Maps view ids to slots in the mapBindings array. The first static block creates it and the
     * later one fills it, and static blocks run in textual order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @Nullable
    private CareplanListViewModel mCareplanListViewModel;
    /**
     * Bit value 1 is set when property 0 of the view model changes, and value 2 by invalidateAll.
     * Any nonzero value means bindings are pending.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Button errorBtnRetry;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorTxtCause;

    @NonNull
    public final ProgressBar pbCareplanList;

    @NonNull
    public final RelativeLayout relCareplanList;

    @NonNull
    public final RecyclerView revCareplanList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView txtNoItemsFound;
    /**
     * Null means mapBindings gets no included layouts to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    static {
        // Slots 1 to 8 match the casts in the constructor; slot 0 is the root, which needs no id
        // entry.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.rel_careplan_list, 2);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.error_layout, 3);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.error_txt_cause, 4);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.error_btn_retry, 5);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.txt_no_items_found, 6);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.rev_careplan_list, 7);
        sViewsWithIds.put(com.lanridor.caretaker.R.id.pb_careplan_list, 8);
    }

    public ActivityCareplanListBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The last argument 1 reserves one observable field slot, which onFieldChange sees as
        // localFieldId 0.
        super(dataBindingComponent, view, 1);
        // Sets every bit first; invalidateAll below replaces this with 2.
        this.mDirtyFlags = -1L;
        // 9 slots: the root plus the eight views listed in sViewsWithIds.
        Object[] arr = mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.errorBtnRetry = (Button) arr[5];
        this.errorLayout = (LinearLayout) arr[3];
        this.errorTxtCause = (TextView) arr[4];
        this.mboundView0 = (LinearLayout) arr[0];
        // Clears the layout tag on the root that bind checked; setRootTag then ties the view to
        // this binding.
        this.mboundView0.setTag(null);
        this.pbCareplanList = (ProgressBar) arr[8];
        this.relCareplanList = (RelativeLayout) arr[2];
        this.revCareplanList = (RecyclerView) arr[7];
        this.toolbar = (Toolbar) arr[1];
        this.txtNoItemsFound = (TextView) arr[6];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ActivityCareplanListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCareplanListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and no attach, then passes the root through bind so the tag
        // check still applies.
        return bind(layoutInflater.inflate(com.lanridor.caretaker.R.layout.activity_careplan_list, null, false), dataBindingComponent);
    }

    @NonNull
    public static ActivityCareplanListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCareplanListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent dataBindingComponent) {
        return (ActivityCareplanListBinding) DataBindingUtil.inflate(layoutInflater, com.lanridor.caretaker.R.layout.activity_careplan_list, viewGroup, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static ActivityCareplanListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCareplanListBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Any other tag throws, including a null tag, since equals(null) is false.
        if ("layout/activity_careplan_list_0".equals(view.getTag())) {
            return new ActivityCareplanListBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Nullable
    public CareplanListViewModel getCareplanListViewModel() {
        return this.mCareplanListViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model slot, is handled; other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeCareplanListViewModel((CareplanListViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCareplanListViewModel(CareplanListViewModel careplanListViewModel, int fieldId) {
        // Only property id 0 sets bit 1. Any other id returns false, so no rebind follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Only stores the reference. It registers no listener, sets no flag and requests no rebind.
     */
    public void setCareplanListViewModel(@Nullable CareplanListViewModel careplanListViewModel) {
        this.mCareplanListViewModel = careplanListViewModel;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the same lock the change handlers use. No view is
        // written here.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites all bits with 2 instead of OR-ing, then schedules a binding pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 6 is the only id accepted. For example, setVariable(6, vm) stores vm and returns true,
        // while setVariable(5, x) returns false and leaves x unused.
        if (6 != variableId) {
            return false;
        }
        setCareplanListViewModel((CareplanListViewModel) variable);
        return true;
    }
}
