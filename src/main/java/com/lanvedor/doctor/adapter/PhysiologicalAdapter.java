/*
 * Renders daily Journal records as daily_item rows. A date header appears once per run of equal
 * record dates. Each row shows a morning, midday or evening label, followed by heart rate, blood
 * pressure, weight and temperature. Every reading except weight gets a colored circle background
 * chosen by range: green inside the range, orange below it and pink above it.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.Journal;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class PhysiologicalAdapter extends CommonAdapter<Journal> {

    public PhysiologicalAdapter(Context context, List<Journal> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, Journal journal) {
        TextView timeView = holder.getView(R.id.tv_date);
        // The date shows only when it differs from the previous row's, so records must be ordered
        // with equal dates adjacent.
        if (position != 0 && mData.get(position - 1).getRecordDate().equals(journal.getRecordDate())) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(journal.getRecordDate());
        }
        TextView timeStage = holder.getView(R.id.tv_type);
        // Types 0, 1 and 2 map to morning, midday and evening labels. Any other value leaves the
        // label's text as it was from the view's previous bind.
        switch (journal.getTimeType()) {
            case 0:
                timeStage.setText("早");
                break;
            case 1:
                timeStage.setText("中");
                break;
            case 2:
                timeStage.setText("晚");
                break;
        }
        TextView heartRate = holder.getView(R.id.rl_heart_rate);
        // The rate is truncated to an int before both display and comparison. For example, 59.9
        // becomes 59 and is colored orange, and 100 is still green.
        int rate = journal.getHeartRate().intValue();
        heartRate.setText(String.valueOf(rate));
        if (rate < 60) {
            heartRate.setBackgroundResource(R.drawable.report_circle_shape_orange);
        } else if (rate > 100) {
            heartRate.setBackgroundResource(R.drawable.report_circle_shape_pink);
        } else {
            heartRate.setBackgroundResource(R.drawable.report_circle_shape_green);
        }
        TextView bloodPressure = holder.getView(R.id.rl_pressure);
        int high = journal.getHypertension().intValue();
        int low = journal.getHypotension().intValue();
        String pressure = high + "/" + low;
        bloodPressure.setText(pressure);
        // The reading is pink if the low value is over 90 or the high value is over 140. Otherwise
        // it is green only when low is at least 60 and high is at least 90, and orange if not. For
        // example, 120/80 is green, 85/55 is orange and 150/85 is pink.
        if (low <= 90 && high <= 140) {
            if (low >= 60 && high >= 90) {
                bloodPressure.setBackgroundResource(R.drawable.report_circle_shape_green);
            } else {
                bloodPressure.setBackgroundResource(R.drawable.report_circle_shape_orange);
            }
        } else {
            bloodPressure.setBackgroundResource(R.drawable.report_circle_shape_pink);
        }
        TextView weight = holder.getView(R.id.tv_weight);
        weight.setText(String.valueOf(journal.getWeight()));
        // Weight has no range check and is always drawn on the green background.
        weight.setBackgroundResource(R.drawable.report_circle_shape_green);
        TextView temperature = holder.getView(R.id.rl_temperature);
        double temperatureValue = journal.getTemperature();
        temperature.setText(String.valueOf(journal.getTemperature()));
        // Bounds are inclusive for green, so 36.0 and 37.0 are green, while 35.9 is orange and
        // 37.1 is pink.
        if (temperatureValue < 36) {
            temperature.setBackgroundResource(R.drawable.report_circle_shape_orange);
        } else if (temperatureValue > 37) {
            temperature.setBackgroundResource(R.drawable.report_circle_shape_pink);
        } else {
            temperature.setBackgroundResource(R.drawable.report_circle_shape_green);
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.daily_item;
    }
}
