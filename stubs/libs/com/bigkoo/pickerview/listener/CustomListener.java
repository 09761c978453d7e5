// Stand-in for Android-PickerView: lets the caller wire up the views of its custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
