/*
 * Binds one careplan list item: a root ConstraintLayout, two TextViews fed from a
 * CareplanListViewModel, and an ImageView placed by id. setCareplanListViewModel registers the
 * model as observed field 0, sets bit 1 and requests a rebind. Later property changes on the model
 * reach onChangeCareplanListViewModel, which sets bit 1, 2 or 4. executeBindings takes and clears
 * the flags under lock, calls only the getters whose masks match, and writes the results into the
 * two text views.
 */
package com.lanridor.caretaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanridor.caretaker.R;
import com.lanridor.caretaker.care_plan.create_careplan.CareplanListViewModel;

public class ItemListCareplansBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @Nullable
    private CareplanListViewModel mCareplanListViewModel;
    /**
     * Bit 1 is set when the model is replaced or property 0 changes, bit 2 for property 5, bit 4
     * for property 4, and bit 8 by invalidateAll.
     */
    private long mDirtyFlags;

    @NonNull
    public final ConstraintLayout constraintLayoutCareplanName;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView4;
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    static {
        // Only the ImageView is mapped by id, to slot 3; mapBindings fills slots 0 to 2 without an
        // entry here.
        sViewsWithIds.put(R.id.imageView4, 3);
    }

    public ItemListCareplansBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // One observable field slot, used as localFieldId 0 for the view model.
        super(dataBindingComponent, view, 1);
        // All bits set first; invalidateAll below replaces them with 8.
        this.mDirtyFlags = -1;
        // 4 slots: the root, the two text views and the image.
        Object[] arr = mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.constraintLayoutCareplanName = (ConstraintLayout) arr[0];
        this.constraintLayoutCareplanName.setTag(null);
        this.imageView4 = (ImageView) arr[3];
        this.textView2 = (TextView) arr[1];
        this.textView2.setTag(null);
        this.textView4 = (TextView) arr[2];
        this.textView4.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ItemListCareplansBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListCareplansBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.item_list_careplans, null, false), dataBindingComponent);
    }

    @NonNull
    public static ItemListCareplansBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListCareplansBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent dataBindingComponent) {
        return (ItemListCareplansBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_list_careplans, viewGroup, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static ItemListCareplansBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListCareplansBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        if ("layout/item_list_careplans_0".equals(view.getTag())) {
            return new ItemListCareplansBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Nullable
    public CareplanListViewModel getCareplanListViewModel() {
        return this.mCareplanListViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCareplanListViewModel((CareplanListViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCareplanListViewModel(CareplanListViewModel careplanListViewModel, int fieldId) {
        // Property 0 sets bit 1, the same bit the setter uses, so both the header and the
        // description refresh.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 4) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    public void setCareplanListViewModel(@Nullable CareplanListViewModel careplanListViewModel) {
        // Moves the slot-0 listener to the new model, so its property changes arrive through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, careplanListViewModel);
        this.mCareplanListViewModel = careplanListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that variable 6 changed.
        notifyPropertyChanged(6);
        // Schedules executeBindings to apply bit 1.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags together means changes that arrive during the pass set new
        // bits and lead to another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CareplanListViewModel careplanListViewModel = this.mCareplanListViewModel;
        String careplanHeader = null;
        String careplanDescription = null;
        // 15 is 1|2|4|8, so getters run only when some bit is set and a model is present.
        if ((15 & dirtyFlags) != 0) {
            // 11 is 1|2|8. For example, flags of 4 give 4 & 11 = 0, so the header is left alone,
            // but 4 & 13 = 4, so the description refreshes.
            if ((dirtyFlags & 11) != 0 && careplanListViewModel != null) {
                careplanHeader = careplanListViewModel.getCareplanHeader();
            }
            // 13 is 1|4|8: the model was replaced, property 4 changed, or everything was
            // invalidated.
            if ((dirtyFlags & 13) != 0 && careplanListViewModel != null) {
                careplanDescription = careplanListViewModel.getCareplanDescription();
            }
        }
        // With a null model and a matching mask, careplanHeader stays null and null is passed to
        // the header view.
        if ((dirtyFlags & 11) != 0) {
            TextViewBindingAdapter.setText(this.textView2, careplanHeader);
        }
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.textView4, careplanDescription);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 falls inside both masks 11 and 13, so the next pass rewrites both texts.
            this.mDirtyFlags = 8;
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
        // 6 is the only id accepted; any other returns false and leaves the variable unused.
        if (6 != variableId) {
            return false;
        }
        setCareplanListViewModel((CareplanListViewModel) variable);
        return true;
    }
}
