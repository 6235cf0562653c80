/*
 * Links each data-bound layout to its binding class. getDataBinder maps a layout id to the
 * matching binding class's static bind call, getLayoutId turns a view tag such as
 * "layout/item_list_careplans_0" back into that layout id, and convertBrIdToString maps a small
 * integer id to a binding variable name. The only shared data is the static key array; no method
 * keeps any other state, so calls can come in any order.
 */
package android.databinding;

import android.view.View;

import com.rentador.devices.databinding.ActivityBodyAnalyzerDeviceBinding;
import com.rentador.devices.databinding.ActivityBodyAnalyzerDeviceInputBinding;
import com.rentador.devices.databinding.ActivityBpdeviceBinding;
import com.rentador.devices.databinding.ActivityBpdeviceInputActvityBinding;
import com.rentador.devices.databinding.FragmentBloodPressureValueBinding;
import com.rentador.devices.databinding.FragmentDeviceHelpBinding;
import com.lanridor.caretaker.R;
import com.lanridor.caretaker.databinding.ActivityCareplanListBinding;
import com.lanridor.caretaker.databinding.ItemListCareplansBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;
    private static class InnerBrLookup {
        /**
         * Position in this array is the local id: index 0 is "_all", index 2 is
         * "bpDeviceInputViewModel" and index 7 is "deviceHelpViewModel", giving eight valid ids, 0
         * to 7. Inserting or reordering entries shifts every later id.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"bodyAnalyzerDeviceViewModel"
            ,"bpDeviceInputViewModel"
            ,"bpDeviceViewModel"
            ,"careplanDescription"
            ,"careplanHeader"
            ,"careplanListViewModel"
            ,"deviceHelpViewModel"};
    }
    public DataBinderMapper() {
    }
    /**
     * Each of the eight known layouts has its own case that hands the view and component to that
     * layout's bind method. Any other id falls through to null, so callers must check for null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
                case R.layout.activity_body_analyzer_device:
                    return ActivityBodyAnalyzerDeviceBinding.bind(view, bindingComponent);
                case R.layout.activity_body_analyzer_device_input:
                    return ActivityBodyAnalyzerDeviceInputBinding.bind(view, bindingComponent);
                case R.layout.activity_bpdevice:
                    return ActivityBpdeviceBinding.bind(view, bindingComponent);
                case R.layout.activity_bpdevice_input_actvity:
                    return ActivityBpdeviceInputActvityBinding.bind(view, bindingComponent);
                case R.layout.activity_careplan_list:
                    return ActivityCareplanListBinding.bind(view, bindingComponent);
                case R.layout.fragment_blood_pressure_value:
                    return FragmentBloodPressureValueBinding.bind(view, bindingComponent);
                case R.layout.fragment_device_help:
                    return FragmentDeviceHelpBinding.bind(view, bindingComponent);
                case R.layout.item_list_careplans:
                    return ItemListCareplansBinding.bind(view, bindingComponent);
        }
        return null;
    }
    /**
     * Returns null for every layout id, so only the single-view overload above produces bindings.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
    /**
     * Returns 0 both for a null tag and for a tag that matches none of the eight layouts, so 0
     * means no match.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch on the hash narrows the tag to at most one candidate, and each case then
        // calls equals because two different strings can share a hash. A tag with a matching hash
        // but different text breaks out and ends at the final return 0.
        final int code = tag.hashCode();
        switch(code) {
            case -1639226103: {
                if(tag.equals("layout/activity_careplan_list_0")) {
                    return R.layout.activity_careplan_list;
                }
                break;
            }
            case 1386589303: {
                if(tag.equals("layout/fragment_blood_pressure_value_0")) {
                    return R.layout.fragment_blood_pressure_value;
                }
                break;
            }
            case 1448630224: {
                if(tag.equals("layout/item_list_careplans_0")) {
                    return R.layout.item_list_careplans;
                }
                break;
            }
            case 1504789110: {
                if(tag.equals("layout/activity_bpdevice_input_actvity_0")) {
                    return R.layout.activity_bpdevice_input_actvity;
                }
                break;
            }
            case 837542289: {
                if(tag.equals("layout/fragment_device_help_0")) {
                    return R.layout.fragment_device_help;
                }
                break;
            }
            case 118416110: {
                if(tag.equals("layout/activity_body_analyzer_device_0")) {
                    return R.layout.activity_body_analyzer_device;
                }
                break;
            }
            case -1952572512: {
                if(tag.equals("layout/activity_bpdevice_0")) {
                    return R.layout.activity_bpdevice;
                }
                break;
            }
            case -62786247: {
                if(tag.equals("layout/activity_body_analyzer_device_input_0")) {
                    return R.layout.activity_body_analyzer_device_input;
                }
                break;
            }
        }
        return 0;
    }
    /**
     * The bounds check turns out-of-range ids into null instead of an
     * ArrayIndexOutOfBoundsException: -1 and 8 both return null, while 3 returns
     * "bpDeviceViewModel".
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        return null;
    }
}
