/*
 * Binds each Journal record to a row showing its time-of-day label, weight, blood pressure, heart
 * rate and temperature, and recolours each reading's tile background by range. inflateContent does
 * all the per-row binding with the colour thresholds written inline, and setItemLayout supplies
 * one layout for every row.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.Journal;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class SubCategoryPhysiologicalAdapter extends CommonAdapter<Journal> {

	public SubCategoryPhysiologicalAdapter(Context context, List<Journal> data) {
		super(context, data);
	}
    @Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public void inflateContent(ViewHolder holder, int position, Journal journal) {
		 TextView mtype=(TextView)holder.getView(R.id.tv_type);
		 // Time types 0, 1 and 2 map to morning, afternoon and evening; any other value shows the
		 // record date instead.
		 if (journal.getTimeType()==0)
		 {
			 mtype.setText("上午");
		 }else if (journal.getTimeType()==1)
		 {
			 mtype.setText("下午");
		 }else if (journal.getTimeType()==2)
		 {
			 mtype.setText("晚上");
		 }else mtype.setText(journal.getRecordDate());
		holder.setTextByString(R.id.tv_weight, journal.getWeight() + "");
		// Pressure reads systolic over diastolic, e.g. 120/80.
		holder.setTextByString(R.id.tv_pressure, journal.getHypertension() + "/" + journal.getHypotension());
		holder.setTextByString(R.id.tv_heartrate, journal.getHeartRate() + "");
		holder.setTextByString(R.id.tv_temperture, journal.getTemperature() + "");
		//判断背景颜色
		RelativeLayout rlWeight = (RelativeLayout) holder.getView(R.id.rl_weight);
		RelativeLayout rlPressure = (RelativeLayout) holder.getView(R.id.rl_pressure);
		RelativeLayout rlHeartrate = (RelativeLayout) holder.getView(R.id.rl_heartrate);
		RelativeLayout rlTemperture = (RelativeLayout) holder.getView(R.id.rl_temperture);
		// Every branch sets a colour, so a recycled row never keeps the previous record's tile
		// colour; the weight tile gets normal_color in each branch.
		if(journal.getWeight()<45){
			GradientDrawable myGrad = (GradientDrawable) rlWeight.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.normal_color));
		}
		else if (journal.getWeight()>70)
		{
			GradientDrawable myGrad = (GradientDrawable) rlWeight.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.normal_color));
		}else {
			GradientDrawable myGrad = (GradientDrawable) rlWeight.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.normal_color));
		}
		//心率
		if (journal.getHeartRate()<60)
		{
			GradientDrawable myGrad = (GradientDrawable) rlHeartrate.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.low_color));
		}else if (journal.getHeartRate()>100)
		{
			GradientDrawable myGrad = (GradientDrawable) rlHeartrate.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.high_color));
		}else {
			GradientDrawable myGrad = (GradientDrawable) rlHeartrate.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.normal_color));
		}
		double low=journal.getHypotension();
		double high=journal.getHypertension();
		//过高
		if (low>90||high>140)
		{
			GradientDrawable myGrad = (GradientDrawable) rlPressure.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.high_color));
		}
		//过低
		else if (low<60||high<80)
		{
			GradientDrawable myGrad = (GradientDrawable) rlPressure.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.low_color));
		}else {
			GradientDrawable myGrad = (GradientDrawable) rlPressure.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.normal_color));
		}
		double temperature=journal.getTemperature();
		// Below 36 is low and above 37 is high, so 37.5 gives high_color, while 36.0 to 37.0 stays
		// normal.
		if (temperature<36)
		{
			GradientDrawable myGrad = (GradientDrawable) rlTemperture.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.low_color));
		}else if (temperature>37)
		{
			GradientDrawable myGrad = (GradientDrawable) rlTemperture.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.high_color));
		}else {
			GradientDrawable myGrad = (GradientDrawable) rlTemperture.getBackground();
			myGrad.setColor(mContext.getResources().getColor(R.color.normal_color));
		}
	}

	@Override
	public int setItemLayout(int type) {
		return R.layout.sub_physiological_item;
	}

}
