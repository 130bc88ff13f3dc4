/*
 * Groups a list of SubCategories into ExaminationCategories, one per distinct check date, in the
 * order each date first appears. getGrouping takes the first item's date and moves every item with
 * that date out of the input list into a new group. It appends that group to categories and
 * recurses on what is left, so the caller's input list ends up empty.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExaminationCategories {

	private String date;

	private List<SubCategories> mlist;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<SubCategories> getMlist() {
		return mlist;
	}

	public void setMlist(List<SubCategories> mlist) {
		this.mlist = mlist;
	}

	public static List<ExaminationCategories> getGrouping(
			List<SubCategories> groupses, List<ExaminationCategories> categories) {
		String dates = null;

		if (groupses != null && groupses.size() != 0) {
			dates = groupses.get(0).getCheckDate();
		}

		List<SubCategories> gList = new ArrayList<SubCategories>();
		for (int i = 0; i < groupses.size(); i++) {
			if (dates.equals(groupses.get(i).getCheckDate())) {
				gList.add(groupses.get(i));
				groupses.remove(i);
				// Stepping i back keeps the item that remove shifted into slot i from being
				// skipped.
				i--;
			}
		}

		Iterator<SubCategories> iterator = gList.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getCheckDate().isEmpty()) {
				iterator.remove();
			}
		}
		ExaminationCategories examinationCategories = new ExaminationCategories();
		examinationCategories.setDate(dates);
		examinationCategories.setMlist(gList);
		categories.add(examinationCategories);
		if (groupses.size() != 0) {
			getGrouping(groupses, categories);
		}
		return categories;

	};

}
