/*
 * Tag callbacks: one receives a MyTagInfo list, and the other receives the nullInfo result of
 * saving tags.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.nullInfo;

import java.util.List;

public interface ICustomPlanView extends IBaseView {

    void findTagInfo(List<MyTagInfo> info);

    void saveTagInfo(nullInfo result);
}
