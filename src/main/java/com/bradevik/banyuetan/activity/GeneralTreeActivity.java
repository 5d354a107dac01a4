/*
 * Shows one of the user's question lists as a two-level expandable tree, with the list chosen by
 * the "type" intent extra. initData asks GeneralTreePresenter for the matching data, and the
 * presenter answers through the IGeneralTreeView callbacks. Each callback passes the module list
 * and a show type to initAdapter, where getEntity turns every module into a FirstNode holding
 * SecondNode children. Event bus messages drive the rest: code 1041 opens a question screen for a
 * module whose show type equals this screen's type, while codes 1046 and 1049 request fresh data.
 * The type field is set in initViews and read by initData and the event handler.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.SpecialPracticeAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CustomQuestionInfo;
import com.bradevik.banyuetan.entity.EventShowInfo;
import com.bradevik.banyuetan.entity.FirstNode;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;
import com.bradevik.banyuetan.entity.SecondNode;
import com.bradevik.banyuetan.presenter.GeneralTreePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IGeneralTreeView;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class GeneralTreeActivity extends BaseActivity<IGeneralTreeView, GeneralTreePresenter> implements IGeneralTreeView {

    private ImageButton mLeftOperate;
    private RecyclerView mSpecialPracticeRv;
    private SpecialPracticeAdapter specialPracticeAdapter;
    /**
     * List kind taken from the intent; it is 0 when the extra is absent, and then initData
     * requests nothing and code 1046 events reload nothing.
     */
    private int type;
    /**
     * Backing list for the tree; getEntity clears and refills it on every load, so it only ever
     * holds the latest result.
     */
    private List<BaseNode> mList = new ArrayList<>();


    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general_tree);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) this.findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent = (TextView) this.findViewById(R.id.header_layout_content_tv);

        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mSpecialPracticeRv = (RecyclerView) this.findViewById(R.id.special_practice_rv);

        addStatusBar(false);
        mContent.setText(getIntent().getStringExtra("title"));
        //2、我的错题  3、我的收藏  4、我的笔记   5、时政题库
        type = getIntent().getIntExtra("type", 0);

    }

    @Override
    protected void initData() {
        // Any other value, including the default 0, loads nothing and leaves the RecyclerView
        // without an adapter.
        if (type == 2) {
            mPresenter.findMyMistaken();
        } else if (type == 3) {
            mPresenter.findMyCollect();
        } else if (type == 4) {
            mPresenter.findMyNote();
        } else if (type == 5) {
            mPresenter.findModulesTree();
        }

    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());//返回
    }

    @Override
    public GeneralTreePresenter createPresenter() {
        return new GeneralTreePresenter(this);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Dispatches on the event code; codes other than 1041, 1046 and 1049 are ignored.
     */
    @Override
    public void onReceiveEvent(EventMessage event) {
        int code = event.getCode();
        Bundle bundle = new Bundle();
        if (code == 1041) {
            EventShowInfo eventShowInfo = (EventShowInfo) event.getData();

            // Only events whose show type matches this screen's type are acted on, so an instance
            // opened for one list ignores events meant for another. Example: on a type 3 screen,
            // an event with show type 2 does nothing.
            if (eventShowInfo.getShowType() == type) {
                // Each question id becomes a CustomQuestionInfo holding only that id, kept in the
                // order getQuestionIds yields them.
                ArrayList<CustomQuestionInfo> customQuestionInfoList = new ArrayList<>();
                for (Integer questionId : eventShowInfo.getQuestionIds()) {
                    customQuestionInfoList.add(new CustomQuestionInfo(questionId));
                }

                // Both target screens get the same bundle keys; only the "type" value and the
                // target class differ.
                bundle.putString("modelName", eventShowInfo.getModelName());
                bundle.putInt("moduleId", eventShowInfo.getId());
                bundle.putParcelableArrayList("customQuestionInfoList", customQuestionInfoList);
                //2、我的错题  3、我的收藏  4、我的笔记   5、时政题库
                if (eventShowInfo.getShowType() == 2) {
                    LogUtils.e("查看错题");
                    // Types 2 to 4 refuse to open an empty question list and show a toast instead.
                    if (customQuestionInfoList.size() == 0) {
                        UIHelper.showToast("该模块暂无错误试题");
                    } else {
                        bundle.putInt("type", 2);
                        JumpUtils.goNext(this, ResolveQuestionActivity.class, "bundle", bundle, false);
                    }
                } else if (eventShowInfo.getShowType() == 3) {
                    LogUtils.e("收藏题目");
                    if (customQuestionInfoList.size() == 0) {
                        UIHelper.showToast("该模块暂无收藏试题");
                    } else {
                        bundle.putInt("type", 3);
                        JumpUtils.goNext(this, ResolveQuestionActivity.class, "bundle", bundle, false);
                    }
                } else if (eventShowInfo.getShowType() == 4) {
                    LogUtils.e("查看笔记");
                    if (customQuestionInfoList.size() == 0) {
                        UIHelper.showToast("该模块暂无笔记试题");
                    } else {
                        bundle.putInt("type", 4);
                        JumpUtils.goNext(this, ResolveQuestionActivity.class, "bundle", bundle, false);
                    }
                } else if (eventShowInfo.getShowType() == 5) {
                    LogUtils.e("时政题库");
                    // Unlike types 2 to 4, type 5 opens the exercise screen even when the id list
                    // is empty.
                    bundle.putInt("type", 5);
                    JumpUtils.goNext(this, CompleteExerciseActivity.class, "bundle", bundle, false);
                }
            }

        } else if (code == 1046) {
            // Reloads the current list for types 2 to 4; a type 5 screen ignores this code.
            if (type == 2) {
                mPresenter.findMyMistaken();
            } else if (type == 3) {
                mPresenter.findMyCollect();
            } else if (type == 4) {
                mPresenter.findMyNote();
            }

        } else if (code == 1049) {
            // Requests the collection whatever this screen's type is.
            mPresenter.findMyCollect();

        }

    }

    @Override
    public void findQuestionModulesSuccess(List<QuestionModulesTreeInfo> questionModulesTreeInfos) {
        // Nodes built from this callback carry show type 1.
        initAdapter(questionModulesTreeInfos, 1);
    }

    @Override
    public void findMyNoteSuccess(List<QuestionModulesTreeInfo> questionModulesTreeInfos) {
        initAdapter(questionModulesTreeInfos, 4);
    }

    @Override
    public void findModulesTree(List<QuestionModulesTreeInfo> questionModulesTreeInfos) {
        initAdapter(questionModulesTreeInfos, 5);
    }

    @Override
    public void findMyMistakenSuccess(List<QuestionModulesTreeInfo> questionModulesTreeInfos) {
        // Drops only the first module whose id is 100; the break stops the loop right after the
        // removal, so the index shift that removal causes is never reached. The caller's list is
        // changed in place.
        for (int i = 0; i < questionModulesTreeInfos.size(); i++) {
            if (questionModulesTreeInfos.get(i).getId() == 100) {
                questionModulesTreeInfos.remove(i);
                break;
            }
        }
        initAdapter(questionModulesTreeInfos, 2);
    }

    @Override
    public void findMyCollectSuccess(List<QuestionModulesTreeInfo> questionModulesTreeInfos) {
        initAdapter(questionModulesTreeInfos, 3);
    }

    private void initAdapter(List<QuestionModulesTreeInfo> questionModulesTreeInfos, int showType) {
        // Every load builds a fresh adapter and sets a new layout manager, replacing whatever tree
        // was shown before instead of updating it.
        specialPracticeAdapter = new SpecialPracticeAdapter(getEntity(questionModulesTreeInfos, showType));
        mSpecialPracticeRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mSpecialPracticeRv.setAdapter(specialPracticeAdapter);
        // An empty module list shows the activity_null layout in place of rows.
        specialPracticeAdapter.setEmptyView(R.layout.activity_null);
        // Only taps on ll_logo reach the listener below, because no other child view id is
        // registered.
        specialPracticeAdapter.addChildClickViewIds(R.id.ll_logo);
        specialPracticeAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (view.getId() == R.id.ll_logo) {
                FirstNode item = (FirstNode) specialPracticeAdapter.getItem(position);
                // A null child list counts as zero. Example: a module with 3 children toggles open
                // or shut, while one with null or empty children only shows a toast.
                int count = item.getChildNode() != null ? item.getChildNode().size() : 0;

                if (count != 0) {//有子节点才展开或收起
                    specialPracticeAdapter.expandOrCollapse(position);
                } else {
                    UIHelper.showToast("暂无数据");
                }

            }
        });
    }

    /**
     * Copies each module's id, name, questions and its total, done, right, mistaken, collection
     * and note counts into a FirstNode, does the same for each child into a SecondNode, and stamps
     * both levels with showType. Example: two modules, the first with three children and the
     * second with null children, give a two-element list whose first node holds three SecondNodes
     * and whose second holds an empty list.
     */
    private List<BaseNode> getEntity(List<QuestionModulesTreeInfo> questionModulesTreeInfos, int showType) {
        // Clearing first keeps rows from an earlier load out; the list returned is mList itself,
        // so every adapter is handed the same object.
        mList.clear();
        List<BaseNode> childNode;
        for (QuestionModulesTreeInfo questionModulesTreeInfo : questionModulesTreeInfos) {
            // A new child list for each module, so no two modules share children.
            childNode = new ArrayList<>();
            if (questionModulesTreeInfo.getChildren() != null) {
                for (QuestionModulesTreeInfo.ChildrenBean children : questionModulesTreeInfo.getChildren()) {
                    SecondNode secondNode = new SecondNode(children.getId(), children.getName(),
                            children.getTotalCount(), children.getDoCount(), children.getRightCount(),
                            children.getMistickenCount(), children.getCollectionCount(), children.getNoteCount(), showType,children.getQuestions());
                    childNode.add(secondNode);
                }
            }

            FirstNode firstNode = new FirstNode(childNode, questionModulesTreeInfo.getId(), questionModulesTreeInfo.getName(), questionModulesTreeInfo.getTotalCount(),
                    questionModulesTreeInfo.getDoCount(),questionModulesTreeInfo.getRightCount(), questionModulesTreeInfo.getMistickenCount(), questionModulesTreeInfo.getCollectionCount(),
                    questionModulesTreeInfo.getNoteCount(), showType,questionModulesTreeInfo.getQuestions());
            mList.add(firstNode);
        }
        return mList;
    }

}
