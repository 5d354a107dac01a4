// Stand-in for Android-PickerView's (com.bigkoo.pickerview) change listener, a library no
// registry serves: hears the positions each time a column changes, before confirming.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
