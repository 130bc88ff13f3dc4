/*
 * Health-journal entries (weight, blood pressure, heart rate, temperature) parsed from JSON and
 * ordered for display. getEntity fills each field from its key and derives recordTime in
 * milliseconds by parsing record_date as yyyy-MM-dd. getList builds entries from a JSON array.
 * compareTo orders them by recordTime and then timeType, so sorting depends on recordTime having
 * been set.
 */
package com.lanvedor.doctor.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journal implements Comparable<Journal> {

	// 记录日期
	public static final String RECORD_DATE = "record_date";
	/**
	 * Raw string from JSON; recordTime holds its parsed millisecond form.
	 */
	private String recordDate;
	// 记录日期 到ms
	private long recordTime;
	// 体重
	public static final String WEIGHT = "weight";
	/**
	 * Boxed Double, so a value can be null when set directly; getEntity stores NaN for a missing
	 * key, because that is what optDouble returns.
	 */
	private Double weight;
	// 收缩压
	public static final String HYPERTENSION = "hypertension";
	private Double hypertension;
	// 舒张压
	public static final String HYPOTENSION = "hypotension";
	private Double hypotension;
	// 心率
	public static final String HEART_RATE="heart_rate";
	private Double heartRate;
	// 体温
	public static final String TEMPERATURE = "temperature";
	private Double temperature;
	// 时间标签
	public static final String TIME_TYPE="time_type";
	private int timeType;

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Double getHypertension() {
		return hypertension;
	}

	public void setHypertension(Double hypertension) {
		this.hypertension = hypertension;
	}

	public Double getHypotension() {
		return hypotension;
	}

	public void setHypotension(Double hypotension) {
		this.hypotension = hypotension;
	}

	public Double getTemperature() {
		return temperature;
	}

	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public Double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(Double heartRate) {
		this.heartRate = heartRate;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}


	// 全属性
	public Journal(String recordDate, Double weight, Double hypertension,
			Double hypotension, Double heart_rate, Double temperature,
			int time_type) {
		// This constructor leaves recordTime at 0, so such an entry sorts after every entry with a
		// later recordTime unless setRecordTime is called.
		this.recordDate = recordDate;
		this.weight = weight;
		this.hypertension = hypertension;
		this.hypotension = hypotension;
		this.heartRate = heart_rate;
		this.temperature = temperature;
		this.timeType = time_type;
	}

	public Journal() {
		super();
	}

	public static Journal getEntity(JSONObject jsonObject) {
		Journal journal = null;
		try {
			journal = new Journal();
			journal.setHeartRate(jsonObject.optDouble(HEART_RATE));
			journal.setHypertension(jsonObject.optDouble(HYPERTENSION));
			journal.setHypotension(jsonObject.optDouble(HYPOTENSION));
			journal.setRecordDate(jsonObject.optString(RECORD_DATE));
			journal.setTimeType(jsonObject.optInt(TIME_TYPE));
			journal.setTemperature(jsonObject.optDouble(TEMPERATURE));
			journal.setWeight(jsonObject.optDouble(WEIGHT));
			// Parsing uses the default time zone, so a date string yields the millisecond time of
			// midnight at the start of that day locally; parse also accepts trailing text after
			// the date.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date date = simpleDateFormat.parse(jsonObject
					.optString(RECORD_DATE));
			journal.setRecordTime(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			// An empty or malformed record_date makes parse throw, and the whole entry is returned
			// as null even though its other fields were already read.
			journal = null;
		}
		return journal;
	}

	public static ArrayList<Journal> getList(JSONArray jsonArray) {
		ArrayList<Journal> journals = new ArrayList<Journal>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// A null from getEntity is still added, so callers may find null entries for dates
				// that did not parse; elements that are not objects are skipped instead.
				journals.add(getEntity(jsonObject));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return journals;
	}

	// 根据record_date排序
	@Override
	public int compareTo(Journal another) {
		// Orders the newest date first. Within the same date, a lower time_type comes first; the
		// same date and time_type compare equal.
		int i=-1;
		// Trace: if this.recordTime is greater than another's, this block is skipped and -1 is
		// returned, so the larger time sorts first; equal times fall through to the timeType
		// checks.
		if (this.getRecordTime()<=another.getRecordTime()) {
			if (this.getRecordTime()==another.getRecordTime()) {
				if (this.getTimeType()>another.getTimeType()) {
					i=1;
				}else if (this.getTimeType()==another.getTimeType()) {
					i=0;
				}
			}else {
				i=1;
			}
		}
		return i;
	}
}
