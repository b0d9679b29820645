/*
 * Checks the end-time picker on the create task screen, using TaskSteps' dialog helpers.
 * Confirming without changes gives today's date with the picker's preset hour and minute and
 * seconds of 00. Confirming after new values gives exactly those values.
 */
package com.lanrivik.tms.ui.dialog;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.task.CreateTaskActivity;
import com.lanrivik.tms.ui.activity.task.TaskSteps;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

public class TimePickerDialogTest extends TaskSteps {

    @Test
    public void returnsThePresetDateAndTimeOrTheChangedOnes() {
        CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        View end = create.findViewById(R.id.end_time);
        end.performClick();
        TimePicker time = dialog(create).findViewById(R.id.time_picker);
        // The expected text is built before ok from LocalDate's ISO date plus the zero-padded hour
        // and minute, with seconds fixed at 00.
        String preset = String.format("%s %02d:%02d:00", LocalDate.now(), time.getHour(), time.getMinute());
        tapDialog(create, R.id.ok);
        assertEquals(preset, text(end, R.id.time));

        end.performClick();
        ((DatePicker) dialog(create).findViewById(R.id.date_picker)).updateDate(2030, 0, 5);
        time = dialog(create).findViewById(R.id.time_picker);
        assertEquals(View.VISIBLE, time.getVisibility());
        // Hour 7 and minute 5 come out zero-padded as 07:05.
        time.setHour(7);
        time.setMinute(5);
        tapDialog(create, R.id.ok);
        assertEquals("2030-01-05 07:05:00", text(end, R.id.time));
    }
}
