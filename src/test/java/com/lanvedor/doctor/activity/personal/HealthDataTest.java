/*
 * Checks the health screens opened from a patient's card: the daily vitals list, the vitals
 * charts, the check report with its colouring of out-of-range values, the check curve screen, and
 * the empty views for a patient without data. Each test opens the card through
 * PatientsTest.openCard and pages lists with PatientsTest.loadMore; some first edit the backend's
 * store so the screens meet other data. rows and reportColours read what a list shows, while
 * failedLoadMore makes one page load fail so the next loadMore shows the list recovering.
 */
package com.lanvedor.doctor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.manager.ContactInfoActivity;
import com.lanvedor.doctor.bean.Journal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;
import phone.AppRunner;
import phone.Device;

import static com.lanvedor.doctor.activity.manager.PatientsTest.loadMore;
import static com.lanvedor.doctor.activity.manager.PatientsTest.openCard;

@RunWith(AppRunner.class)
public class HealthDataTest {

    private final Device device = new Device();

    private int rows(String list) {
        ListView view = device.view(list);
        // getCount includes footer views, so they are subtracted to count data rows only.
        return view.getCount() - view.getFooterViewsCount();
    }

    private LineChartData chart(String id) {
        return device.<LineChartView>view(id).getLineChartData();
    }

    /** The check report's rows: name -> text colour of the value. */
    private Map<String, Integer> reportColours() {
        ListView list = device.view("lv_more_date");
        Map<String, Integer> colours = new HashMap<>();
        for (int i = 0; i < rows("lv_more_date"); i++) {
            // Each outer row holds its own ListView of items; building the row with a null
            // convertView lets its inner adapter be read even for rows that are off screen.
            ListView inner = (ListView) list.getAdapter().getView(i, null, list).findViewById(R.id.project_item_list);
            ListAdapter items = inner.getAdapter();
            for (int j = 0; j < items.getCount(); j++) {
                View row = items.getView(j, null, inner);
                // Keyed by item name, so when a name appears again in a later row its colour
                // replaces the earlier one and the last row seen wins.
                colours.put(((TextView) row.findViewById(R.id.text_name)).getText().toString(),
                        ((TextView) row.findViewById(R.id.text_value)).getCurrentTextColor());
            }
        }
        return colours;
    }

    /** Scrolls the list to its end while the server can't be reached. */
    private void failedLoadMore(String list) {
        // Clears earlier toasts so the wait below can only match the toast raised by this failed
        // load.
        ShadowToast.reset();
        // With the HTTPS proxy port set one past the backend's, the load cannot reach the server.
        System.setProperty("https.proxyPort", String.valueOf(Backend.port() + 1));
        loadMore(device, list);
        device.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the port lets the caller's next loadMore reach the server again.
        System.setProperty("https.proxyPort", String.valueOf(Backend.port()));
    }

    @Test
    public void vitalsListShowsADaysReadingsAndLoadsAnEarlierDay() {
        openCard(device, "张伟");
        device.click("ll_health_report");
        // The first page is one day's readings, three rows, with today's date on row 0.
        device.waitFor(() -> device.top() instanceof PhysiologicalActivity && rows("lv_more_date") == 3);
        ListView list = device.view("lv_more_date");
        assertEquals(LocalDate.now().toString(), ((Journal) list.getItemAtPosition(0)).getRecordDate());
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("早", "中", "晚", "118/78")));
        // After the failed load the list must still page: the next loadMore adds yesterday's
        // readings as rows 3 to 5.
        failedLoadMore("lv_more_date");
        loadMore(device, "lv_more_date");
        device.waitFor(() -> rows("lv_more_date") == 6);
        assertEquals(LocalDate.now().minusDays(1).toString(), ((Journal) list.getItemAtPosition(3)).getRecordDate());
        device.back();
        assertTrue(device.top() instanceof ContactInfoActivity);
    }

    @Test
    public void twoReadingsOfOneDayAndTimeKeepTheServersOrder() throws Exception {
        // Adds a second reading for today with time_type 0, the same day and time as a seeded one,
        // so the first page grows to four rows.
        Backend.store.list("vitals").put(new JSONObject().put("user_id", 101).put("days_ago", 0).put("time_type", 0)
                .put("heart_rate", 90).put("hypertension", 125).put("hypotension", 82).put("weight", 70.5)
                .put("temperature", 36.6));
        openCard(device, "张伟");
        device.click("ll_health_report");
        device.waitFor(() -> device.top() instanceof PhysiologicalActivity && rows("lv_more_date") == 4);
        ListView list = device.view("lv_more_date");
        // The seeded reading (heart rate 72) must stay before the added one (90), the order the
        // server sent them in.
        assertEquals(72, ((Journal) list.getItemAtPosition(0)).getHeartRate(), 0);
        assertEquals(90, ((Journal) list.getItemAtPosition(1)).getHeartRate(), 0);
    }

    @Test
    public void chartsGetPointsForTheSeededWeek() {
        openCard(device, "张伟");
        device.click("ll_health_curve");
        // The heart-rate chart's point count shows the data has arrived; the other charts are then
        // checked for the same 21 points.
        device.waitFor(() -> device.top() instanceof HealthCurveActivity
                && chart("chart_heart_rate").getLines().get(0).getValues().size() == 21);
        // Blood pressure draws two lines, and its second line (index 1) has as many points as the
        // other charts.
        assertEquals(2, chart("chart_blood_pressure").getLines().size());
        assertEquals(21, chart("chart_blood_pressure").getLines().get(1).getValues().size());
        assertEquals(21, chart("chart_weight").getLines().get(0).getValues().size());
        assertEquals(21, chart("chart_temperature").getLines().get(0).getValues().size());
        // The first point's value shows the right field feeds each chart: weight 70.5, temperature
        // 36.5.
        assertEquals(70.5f, chart("chart_weight").getLines().get(0).getValues().get(0).getY(), 0.01f);
        assertEquals(36.5f, chart("chart_temperature").getLines().get(0).getValues().get(0).getY(), 0.01f);
    }

    @Test
    public void checkReportMarksOutOfRangeValuesAndLoadsTheMonthBefore() {
        openCard(device, "张伟");
        device.click("ll_check_report");
        device.waitFor(() -> device.top() instanceof ExaminationActivity && rows("lv_more_date") == 4);
        // Colours are read from the app's resources, so the test holds whatever values those
        // colours have.
        int high = device.top().getResources().getColor(R.color.high_color);
        int green = device.top().getResources().getColor(R.color.green_color);
        Map<String, Integer> colours = reportColours();
        // Here one value carries the high colour and two carry green; after the month before is
        // loaded, the same blood-cell name carries the high colour, which reportColours returns
        // because later rows overwrite earlier ones.
        assertEquals(high, (int) colours.get("谷丙转氨酶"));
        assertEquals(green, (int) colours.get("白细胞"));
        assertEquals(green, (int) colours.get("尿蛋白"));
        assertTrue(device.texts().contains("9-50U/L"));
        failedLoadMore("lv_more_date");
        loadMore(device, "lv_more_date");
        device.waitFor(() -> rows("lv_more_date") == 6);
        assertEquals(high, (int) reportColours().get("白细胞"));
    }

    @Test
    public void curveScreenDrawsAClassAndSwitchesItsIndicator() {
        openCard(device, "张伟");
        device.click("ll_check_curve");
        // The screen opens on the first indicator, whose half-year curve has four points.
        device.waitFor(() -> device.top() instanceof CheckedCurveActivity
                && chart("line_chart_one").getLines().get(0).getValues().size() == 4);
        assertEquals("白细胞", device.<TextView>view("text_one").getText().toString());
        // Tapping the indicator's name opens a list; item 1 switches to another indicator whose
        // first point is 142.
        device.click("text_one");
        device.item("lv_list", 1);
        assertEquals("血红蛋白", device.<TextView>view("text_one").getText().toString());
        assertEquals(142f, chart("line_chart_one").getLines().get(0).getValues().get(0).getY(), 0.01f);
        // Holds the current line list so the wait below can tell when new chart data replaces it.
        List<Line> halfYear = chart("line_chart_one").getLines();
        device.click("right_btn");
        device.waitFor(() -> chart("line_chart_one").getLines() != halfYear);
        // The year view also loads the second chart, with two points on its first line.
        device.waitFor(() -> chart("line_chart_two").getLines().get(0).getValues().size() == 2);
        // the year's chart still shows the chosen indicator
        assertEquals("血红蛋白", device.<TextView>view("text_one").getText().toString());
        assertEquals(142f, chart("line_chart_one").getLines().get(0).getValues().get(0).getY(), 0.01f);
    }

    @Test
    public void curveScreenTakesThreeClassesAndADecimalRange() throws Exception {
        Backend.store.find("exam_elements", "c_id", "4").put("type", "2");   // the server sends three classes
        // A decimal range must reach the chart's maximum viewport exactly, with top at 10.5 rather
        // than a rounded value.
        Backend.store.find("exam_elements", "c_id", "11").put("min_value", "3.5").put("max_value", "10.5");
        openCard(device, "张伟");
        device.click("ll_check_curve");
        device.waitFor(() -> device.top() instanceof CheckedCurveActivity
                && chart("line_chart_one").getLines().get(0).getValues().size() == 4
                && device.<LineChartView>view("line_chart_one").getMaximumViewport().top == 10.5f);
        // With three classes the third block is shown and the fourth stays hidden.
        assertEquals(View.VISIBLE, device.view("linear_three").getVisibility());
        assertEquals(View.GONE, device.view("linear_four").getVisibility());
    }

    @Test
    public void patientWhoDoesNotFollowGetsTheEmptyViews() {
        // This patient gets no data on any of the three screens, and each one must show its empty
        // view instead of its list.
        openCard(device, "孙浩");
        device.click("ll_health_report");
        device.waitFor(PhysiologicalActivity.class);
        assertEquals(View.VISIBLE, device.view("tv_empty").getVisibility());
        assertEquals(View.GONE, device.view("lv_more_date").getVisibility());
        device.back();
        device.click("ll_check_report");
        device.waitFor(ExaminationActivity.class);
        assertEquals(View.VISIBLE, device.view("empty_text").getVisibility());
        device.back();
        device.click("ll_check_curve");
        device.waitFor(CheckedCurveActivity.class);
        assertEquals(View.VISIBLE, device.view("empty_text").getVisibility());
    }
}
