/*
 * Shows one lab or case indicator per row: its name, the measured value, and for numeric
 * indicators the reference range. The value is coloured against that standard. Type 1 checks the
 * value against a numeric range chosen by gender. Type 2 checks it for an exact text match. Other
 * types get no range text and no colour change.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.CaseCategories;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class CaseCategoriesAdapter extends CommonAdapter<CaseCategories> {

    public CaseCategoriesAdapter(Context context, List<CaseCategories> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, CaseCategories item) {
        TextView mTypeName = (TextView) holder.getView(R.id.text_name);
        TextView mInterval = (TextView) holder.getView(R.id.text_interval);
        TextView mValue = (TextView) holder.getView(R.id.text_value);
        mTypeName.setText(item.getTypeName());
        mValue.setText(item.getTypeValue());
        // Each entry of standard is expected to hold "min#max" for type 1, and the expected text
        // for type 2.
        String[] standard = item.getTypeIntervalValue();
        String[] intervalValue;
        switch (item.getType()){
            case 1:
                // genderType 1 reads the first range entry, and any other value reads the second,
                // so the array needs at least two entries for type 1.
                if(item.getGenderType() == 1){
                    intervalValue = standard[0].split("#");
                }else {
                    intervalValue = standard[1].split("#");
                }
                // For example, "3.5#5.5" with unit "mmol/L" splits into min 3.5 and max 5.5 and
                // displays "3.5-5.5mmol/L".
                String intervalStr = intervalValue[0] + "-" + intervalValue[1] + item.getTypeUnit();
                mInterval.setText(intervalStr);
                float minValue = Float.valueOf(intervalValue[0]);
                float maxValue = Float.valueOf(intervalValue[1]);
                // The value and both bounds must parse as floats, or Float.valueOf throws
                // NumberFormatException.
                Float valueFloat = Float.valueOf(item.getTypeValue());
                // The bounds are inclusive: with range 3.5 to 5.5, a value of 5.5 is green and 6.0
                // gets high_color.
                if(valueFloat < minValue || valueFloat > maxValue){
                    mValue.setTextColor(mContext.getResources().getColor(R.color.high_color));
                }else {
                    mValue.setTextColor(mContext.getResources().getColor(R.color.green_color));
                }
                break;
            case 2:
                mInterval.setText("");
                // A value counts as normal only if it equals the first standard entry exactly,
                // case included.
                if(item.getTypeValue().equals(standard[0])){
                    mValue.setTextColor(mContext.getResources().getColor(R.color.green_color));
                }else {
                    mValue.setTextColor(mContext.getResources().getColor(R.color.high_color));
                }
                break;

        }
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_lv_case_item;
    }
}
