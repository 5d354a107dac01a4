/*
 * Sorts four kinds of list in place with Collections.sort and returns the same list object it was
 * given, so callers see the reordered argument either way. Tag items go in ascending order of
 * their tag question's sort, and items without a question go last. Commodities go in descending
 * order of sort. Help users and bargain records go in descending order of their time value, so the
 * largest time comes first. Collections.sort is stable, so items with equal keys keep their
 * incoming relative order.
 */
package com.bradevik.banyuetan.utils;

import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.MyTagInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSortUtils {

    /**
     * 按标签题目的 sort 升序排序
     */
    public static List<MyTagInfo> listSorting(List<MyTagInfo> courseItemList){
        // A null tag question counts as larger than any present one, so those items sink to the
        // end. Two null questions compare equal and keep their original order.
        Collections.sort(courseItemList, new Comparator<MyTagInfo>() {
            @Override
            public int compare(MyTagInfo o1, MyTagInfo o2) {
                if (o1.getMortalsBytTagQuestion() == null || o2.getMortalsBytTagQuestion() == null) {
                    if (o1.getMortalsBytTagQuestion() == null && o2.getMortalsBytTagQuestion() == null) {
                        return 0;
                    }
                    // Only one side is null here. If o1 is the null one, returning 1 places it
                    // after o2. If o2 is the null one, returning -1 places o1 first.
                    return o1.getMortalsBytTagQuestion() == null ? 1 : -1;
                }
                if (o1.getMortalsBytTagQuestion().getSort()
                        > o2.getMortalsBytTagQuestion().getSort()){
                    return 1;
                }
                if (o1.getMortalsBytTagQuestion().getSort()
                        < o2.getMortalsBytTagQuestion().getSort()){
                    return -1;
                }
                return 0;
            }
        });
        return courseItemList;
    }




    /**
     * 按 sort 降序排序
     */
    public static List<IntegralCommodityInfo> integrallListSorting(List<IntegralCommodityInfo> courseItemList){
        // The comparison is reversed to sort high to low. compare(sort 3, sort 5) returns 1, so
        // the item with sort 5 comes before the one with sort 3.
        Collections.sort(courseItemList, new Comparator<IntegralCommodityInfo>() {
            @Override
            public int compare(IntegralCommodityInfo o1, IntegralCommodityInfo o2) {
                if (o1.getSort() < o2.getSort()){
                    return 1;
                }
                if (o1.getSort() > o2.getSort()){
                    return -1;
                }
                return 0;
            }
        });
        return courseItemList;
    }

    public static List<GoodsHelpDetailInfo.UserBean> friendHelpListSorting(List<GoodsHelpDetailInfo.UserBean> courseItemList){
        Collections.sort(courseItemList, new Comparator<GoodsHelpDetailInfo.UserBean>() {
            @Override
            public int compare(GoodsHelpDetailInfo.UserBean o1, GoodsHelpDetailInfo.UserBean o2) {
                // helpTime is a string and is parsed on every comparison. A null or non-numeric
                // value makes Long.parseLong throw NumberFormatException, which aborts the whole
                // sort. The larger number is ordered first.
                if (Long.parseLong(o1.getHelpTime()) < Long.parseLong(o2.getHelpTime())){
                    return 1;
                } else if (Long.parseLong(o1.getHelpTime()) > Long.parseLong(o2.getHelpTime())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return courseItemList;
    }

    public static List<GoodsBargainDetailInfo.recBean> friendBargainListSorting(List<GoodsBargainDetailInfo.recBean> courseItemList){
        Collections.sort(courseItemList, new Comparator<GoodsBargainDetailInfo.recBean>() {
            @Override
            public int compare(GoodsBargainDetailInfo.recBean o1, GoodsBargainDetailInfo.recBean o2) {
                // helperTime is compared as a number, with the larger value first, in the same
                // descending order as friendHelpListSorting.
                if (o1.getHelperTime() < o2.getHelperTime()){
                    return 1;
                } else if (o1.getHelperTime() > o2.getHelperTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return courseItemList;
    }
}
