// Stand-in for the SingleDateAndTimePicker library widget (com.github.florent37): own code with the
// members the app calls. Three wheels (platform NumberPickers): the day, the hour and the minute.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public interface Listener {
        void onDateChanged(String displayed, Date date);
    }

    /** The day wheel reaches this many days before and after the selected date. */
    private static final int DAYS = 365;

    private final Calendar selected = Calendar.getInstance();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
    private NumberPicker days, hours, minutes;
    private Listener listener;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        days = addWheel(2 * DAYS);
        days.setWrapSelectorWheel(false);
        // Always a 24-hour wheel with no AM/PM wheel, unlike the library, which adds one when the
        // device uses a 12-hour clock.
        hours = addWheel(23);
        minutes = addWheel(59);
        selectDate(Calendar.getInstance());
    }

    private NumberPicker addWheel(int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        wheel.setOnValueChangedListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the given date and time; the listener is not called. */
    public void selectDate(Calendar calendar) {
        selected.setTime(calendar.getTime());
        Calendar day = (Calendar) selected.clone();
        day.add(Calendar.DAY_OF_YEAR, -DAYS);
        String[] labels = new String[2 * DAYS + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        days.setDisplayedValues(labels);
        days.setValue(DAYS);
        hours.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutes.setValue(selected.get(Calendar.MINUTE));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == days) {
            selected.add(Calendar.DAY_OF_YEAR, newVal - oldVal);
        } else {
            selected.set(picker == hours ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, newVal);
        }
        String displayed = days.getDisplayedValues()[days.getValue()] + " "
                + String.format(Locale.getDefault(), "%02d:%02d", hours.getValue(), minutes.getValue());
        if (listener != null) {
            listener.onDateChanged(displayed, selected.getTime());
        }
    }
}
