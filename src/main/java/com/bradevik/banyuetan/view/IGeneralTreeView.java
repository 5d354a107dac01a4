/*
 * Question-bank tree callbacks: every one receives a QuestionModulesTreeInfo list, whether for the
 * full tree, refreshed counts, or the collected, noted or mistaken subsets.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;

import java.util.List;

public interface IGeneralTreeView extends IBaseView {
    //获取试题库的树结构
    void findModulesTree(List<QuestionModulesTreeInfo> result);

    //获取模块树信息(刷新题目数量)
    void findQuestionModulesSuccess(List<QuestionModulesTreeInfo> result);

    //获取我的收藏列表
    void findMyCollectSuccess(List<QuestionModulesTreeInfo> result);

    //获取我的笔记列表
    void findMyNoteSuccess(List<QuestionModulesTreeInfo> result);

    //获取我的错题列表
    void findMyMistakenSuccess(List<QuestionModulesTreeInfo> result);
}
