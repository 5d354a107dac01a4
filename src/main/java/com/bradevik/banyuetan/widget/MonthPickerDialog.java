/*
 * Shows a month picker in an AlertDialog and sends the picked month, 1 to 12, to an
 * OnMonthSelectedListener when the positive button is pressed. Call setSelectedMonth and the
 * listener setter before the dialog is created, since onCreateDialog reads selectedMonth only
 * once.
 */
package com.bradevik.banyuetan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bradevik.banyuetan.R;

public class MonthPickerDialog extends DialogFragment {

    private NumberPicker monthPicker;
    private OnMonthSelectedListener listener;
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;

    private int selectedMonth = MIN_MONTH;  // 默认最小值

    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    // 设置初始选中月份
    public void setSelectedMonth(int month) {
        // Out-of-range values are ignored and the previous month is kept, so 0 or 13 leaves the
        // default of 1.
        if (month >= MIN_MONTH && month <= MAX_MONTH) {
            this.selectedMonth = month;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        View dialogView = View.inflate(context, R.layout.dialog_month_picker, null);

        monthPicker = dialogView.findViewById(R.id.month_picker);
        monthPicker.setMinValue(MIN_MONTH);
        monthPicker.setMaxValue(MAX_MONTH);
        monthPicker.setValue(selectedMonth);

        // 自定义显示月（两位数）
        String[] displayedValues = new String[MAX_MONTH];
        // Index i holds the label for value i + 1, so value 3 shows "03月". The array length must
        // equal MAX_MONTH - MIN_MONTH + 1 for NumberPicker to accept it.
        for (int i = 0; i < MAX_MONTH; i++) {
            displayedValues[i] = String.format("%02d月", i + 1);
        }
        monthPicker.setDisplayedValues(displayedValues);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择月份")
                .setView(dialogView)
                .setPositiveButton("确定", null)  // 先置 null，后面重写点击事件
                .setNegativeButton("取消", null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            // The buttons exist only once the dialog is shown, so the click handler is attached
            // here. It reports the numeric picker value, not the label, and then dismisses the
            // fragment.
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMonthSelected(monthPicker.getValue());
                }
                dismiss();
            });
        });

        return dialog;
    }

}
