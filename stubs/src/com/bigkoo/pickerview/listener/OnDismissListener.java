// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: told when a
// picker closes; o is the picker.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
