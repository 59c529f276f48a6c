package com.jalmetor.eduread.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalmetor.eduread.activity.mine.Personal_Activity;

import java.util.Calendar;
import java.util.Locale;

/**
 * The birthday dialog: a date picker; OK writes yyyy-MM-dd into the label and saves it.
 */
public class DateTimePickDialogUtil {
    private final Activity activity;

    /** initDateTime ("yyyy年MM月dd日 HH:mm") and the label's text are the dates it opens at. */
    public DateTimePickDialogUtil(Activity activity, String initDateTime, String currentText) {
        this.activity = activity;
    }

    /** Opens at today. */
    public AlertDialog dateTimePicKDialog(TextView label) {
        Calendar today = Calendar.getInstance();
        return dateTimePicKDialog(label, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /** Opens at this date; month from 1. */
    public AlertDialog dateTimePicKDialog(final TextView label, int year, int month, int day) {
        final DatePicker picker = new DatePicker(activity);
        picker.init(year, month - 1, day, null);
        return new AlertDialog.Builder(activity)
                .setTitle("选择生日")
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                        label.setText(date);
                        ((Personal_Activity) activity).saveuser("", "", date);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
