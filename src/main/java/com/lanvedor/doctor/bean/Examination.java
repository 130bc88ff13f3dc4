/*
 * Groups SubCategories into Examination objects by cid, so that each Examination holds one cid and
 * the entries that share it. getGrouping does this recursively and records the cid, while group
 * uses nested loops and leaves cid unset. Both remove entries from the list they are given, so the
 * caller's list is emptied.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Examination {
    private List<SubCategories> mlist;
    private String cid;//组id

    public List<SubCategories> getMlist() {
        return mlist;
    }
    public void setMlist(List<SubCategories> mlist) {
        this.mlist = mlist;
    }
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    /**
     * Takes the cid of the first entry, moves every entry with that cid from groupses into a new
     * group, then recurses on what is left. It appends to and returns the same categories list.
     * For cids [A, B, A], the first pass builds A with two entries and leaves [B], and the second
     * pass builds B.
     */
    public static List<Examination> getGrouping(List<SubCategories> groupses, List<Examination> categories){
        String cid = null;
        if (groupses != null && groupses.size() != 0){
            cid = groupses.get(0).getCid();
        }
        List<SubCategories> gList = new ArrayList<SubCategories>();
        int i = 0;
        while (i < groupses.size()){
            if (cid.equals(groupses.get(i).getCid())){
                gList.add(groupses.get(i));
                // Not advancing i after the removal keeps the next element, which has slid into
                // position i, from being skipped.
                groupses.remove(i);
                continue;
            }
            i++;
        }

        // Drops entries whose cid is empty. Since all entries here share one cid, an empty cid
        // leaves this group with no entries, though the group is still added.
        Iterator<SubCategories> iterator = gList.iterator();
        while (iterator.hasNext()){
            if (iterator.next().getCid().isEmpty()){
                iterator.remove();
            }
        }

        Examination examinationCategories = new Examination();
        examinationCategories.setCid(cid);
        examinationCategories.setMlist(gList);
        categories.add(examinationCategories);
        if (groupses.size() != 0){
            getGrouping(groupses,categories);
        }
        return categories;
    }
    public static List<Examination> group(List<SubCategories> target) {
        List<Examination> result  = new ArrayList<Examination>();
        for (int i = 0; i < target.size(); i++) {
            SubCategories myObject = target.get(i);
            // Each pass takes and removes the first remaining entry, then pulls out every later
            // entry with the same cid; j-- keeps the scan aligned after each removal.
            target.remove(myObject);
            Examination gc = new Examination();
            gc.setMlist(new ArrayList<SubCategories>());
            gc.getMlist().add(myObject);
            for (int j = 0; j < target.size(); j++) {
                SubCategories _myObject = target.get(j);
                if (_myObject.getCid().equals(myObject.getCid())) {
                    gc.getMlist().add(_myObject);
                    target.remove(_myObject);
                    j--;
                }
            }
            result.add(gc);
            // the element at i was removed, so stay on the same index
            i--;
        }
        return result;
    }
}
