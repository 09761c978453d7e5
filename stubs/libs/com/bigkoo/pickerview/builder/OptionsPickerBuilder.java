// Stand-in for Android-PickerView: collects the options of an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public int layoutRes;
    public CustomListener customListener;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int contentTextSize = 18;
    public boolean restoreItem;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    /** When true, changing the first column moves the second back to its first item. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        restoreItem = restore;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
