// Stand-in for Android-PickerView: bottom dialog with the caller's layout above two linked NumberPicker columns.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final OnOptionsSelectListener listener;
    private final boolean restoreItem;
    private List<List<T>> options2Items;

    /**
     * This stub has only two NumberPicker columns inside a platform Dialog; the library's view
     * uses its own wheel views, supports a third column and, by default, attaches to the
     * activity's window rather than opening a dialog.
     */
    public OptionsPickerView(OptionsPickerBuilder builder) {
        listener = builder.listener;
        restoreItem = builder.restoreItem;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        View divider = new View(builder.context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout wheels = new LinearLayout(builder.context);
        wheel1 = wheel(builder, wheels);
        wheel2 = wheel(builder, wheels);
        root.addView(wheels);
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> fillSecond(restoreItem ? 0 : wheel2.getValue()));
        dialog = new Dialog(builder.context);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static NumberPicker wheel(OptionsPickerBuilder builder, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setTextColor(builder.textColorCenter);
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(wheel1, options1Items, 0);
        fillSecond(0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        fillSecond(option2);
    }

    private void fillSecond(int index) {
        boolean none = options2Items == null || options2Items.size() <= wheel1.getValue();
        fill(wheel2, none ? null : options2Items.get(wheel1.getValue()), index);
    }

    private void fill(NumberPicker picker, List<T> items, int index) {
        int size = items == null ? 0 : items.size();
        String[] names = new String[Math.max(1, size)];
        names[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(index, names.length - 1));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Reports the current column indexes to the OnOptionsSelectListener. */
    public void returnData() {
        // In this stub the third index is always 0 and the view is always null, and a null
        // listener throws; the library skips the call when no listener is set.
        listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, null);
    }
}
