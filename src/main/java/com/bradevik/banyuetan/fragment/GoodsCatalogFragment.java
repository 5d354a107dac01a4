/*
 * Shows the catalog of one course or e-book on a product page. initViews reads the product
 * settings from the arguments, and loadData sends one of four presenter requests chosen by
 * goodsType and the categoryHours or journal flag. Each request's success callback builds its own
 * adapter and installs it on the shared RecyclerView. Journals load in two steps:
 * getEBookJournalCatalog builds one collapsed root node per issue, and each event with code 1021
 * requests one issue's entries and records where they belong. getEBookCatalogSuccess then reads
 * those recorded fields and fills that root's children. Taps open detail screens when a user is
 * logged in, and otherwise call requestLogin.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseDetailActivity;
import com.bradevik.banyuetan.activity.EBookDetailActivity;
import com.bradevik.banyuetan.adapter.CourseCatalogAdapter;
import com.bradevik.banyuetan.adapter.EBookCatalogAdapter;
import com.bradevik.banyuetan.adapter.EBookJournalCatalogAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseCatalogCategory;
import com.bradevik.banyuetan.entity.CourseCatalogItem;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookChildNode;
import com.bradevik.banyuetan.entity.EBookEventInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.EBookRootNode;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.CourseDetailPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ICourseDetailView;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoodsCatalogFragment extends BaseMvpFragment<ICourseDetailView, CourseDetailPresenter> implements ICourseDetailView {

    private RecyclerView mRvCourseCatalog;
    private int goodsId;
    private int source;
    private int goodsType;
    /**
     * Stamped onto every catalog entry received, replacing the value each entry came with.
     */
    private int isBought;
    private int journal;
    private IntegralCommodityInfo integralCommodityInfo;
    private int courseHours;
    private int categoryHours;
    private int courseHourId;
    //书籍目录树节点列表
    private List<BaseNode> eBookRootNodes = new ArrayList<>();
    private List<BaseNode> eBookChildNodes = new ArrayList<>();
    private EBookJournalCatalogAdapter eBookJournalCatalogAdapter;
    /**
     * Set by the last 1021 event. The index selects the root node in eBookRootNodes to fill, and
     * the position is the adapter row to expand.
     */
    private int eBookRootNodesPosition = 0;
    private int eBookRootNodesIndex = 0;
    /**
     * Read in loadData; null is treated as not logged in, so taps call requestLogin instead of
     * navigating.
     */
    private UserInfo userInfo;

    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(mActivity);
    }

    @Override
    protected void initViews(View view) {
        mRvCourseCatalog = view.findViewById(R.id.rv_course_catalog);
        // Throws NullPointerException when there are no arguments; an absent int key yields 0,
        // with or without an explicit default.
        goodsId = Objects.requireNonNull(getArguments()).getInt("goodsId");
        source = Objects.requireNonNull(getArguments()).getInt("source");
        // Null when absent; it is forwarded unchanged in the course detail map.
        integralCommodityInfo = (IntegralCommodityInfo) getArguments().getSerializable("integral_Info");
        isBought = Objects.requireNonNull(getArguments()).getInt("isBought");
        goodsType = Objects.requireNonNull(getArguments()).getInt("goodsType");
        journal = Objects.requireNonNull(getArguments()).getInt("journal", 0);
        courseHours = Objects.requireNonNull(getArguments()).getInt("courseHours", 0);
        categoryHours = Objects.requireNonNull(getArguments()).getInt("categoryHours", 0);
        courseHourId = Objects.requireNonNull(getArguments()).getInt("courseHourId", 0);
    }

    @Override
    protected void loadData() {
        userInfo = UserManager.Instance().getUserInfo();

        // Only goodsType 2 and 4 send a request; any other value leaves the RecyclerView without
        // an adapter.
        if (goodsType == 2) {
            // categoryHours 1 picks the categorised request, answered by getCourseHoursV1Success;
            // any other value picks the flat catalog, answered by getCourseCatalogSuccess.
            if (categoryHours == 1) {
                // 获取分类目录版课程目录
                mPresenter.getCourseHoursV1(goodsId);
            } else {
                // 获取课程目录
                mPresenter.getCourseCatalog(goodsId);
            }
        } else if (goodsType == 4) {
            // journal 1 loads the issue list first; each issue's entries are requested later from
            // onReceiveEvent.
            if (journal == 1) {
                //获取期刊目录
                mPresenter.getEBookJournalCatalog(goodsId);
            } else {
                //获取书籍目录
                mPresenter.getEBookCatalog(goodsId);
            }
        }
    }

    /**
     * Handles both the journal and the plain book cases; the journal flag decides which one
     * applies.
     */
    @Override
    public void getEBookCatalogSuccess(final List<EBookCatalogInfo> eBookCatalogInfoList) {
        for (EBookCatalogInfo eBookCatalogInfo : eBookCatalogInfoList) {
            eBookCatalogInfo.setIsbought(isBought);
        }
        if (journal == 1) {
            eBookChildNodes.clear();
            // Needs getEBookJournalCatalog to have built the roots and eBookRootNodesIndex to fall
            // inside them, or get throws IndexOutOfBoundsException.
            EBookRootNode eBookRootNode = (EBookRootNode) eBookRootNodes.get(eBookRootNodesIndex);
            for (EBookCatalogInfo eBookCatalogInfo : eBookCatalogInfoList) {
                EBookChildNode eBookChildNode = new EBookChildNode();
                eBookChildNode.setId(eBookCatalogInfo.getId());
                eBookChildNode.setName(eBookCatalogInfo.getName());
                eBookChildNode.setFree(eBookCatalogInfo.getFree());
                eBookChildNode.setAudioUrl(eBookCatalogInfo.getAudiourl());
                eBookChildNode.setContentUrl(eBookCatalogInfo.getContenturl());
                eBookChildNode.setSortNum(eBookCatalogInfo.getSortnum());
                eBookChildNode.setIsBought(eBookCatalogInfo.getIsbought());
                // Each child takes its book id from the root node, not from the entry.
                eBookChildNode.seteBookId(eBookRootNode.geteBookId());
                eBookChildNodes.add(eBookChildNode);
            }
            // With no entries only the toast is shown; the root node keeps its earlier children
            // and its expansion state.
            if (eBookCatalogInfoList.size() == 0) {
                UIHelper.showToast("该刊期无目录");
            } else {
                // The fresh list replaces the root's children, and then the recorded row is
                // expanded.
                eBookJournalCatalogAdapter.nodeReplaceChildData(eBookRootNodes.get(eBookRootNodesIndex), eBookChildNodes);
                eBookJournalCatalogAdapter.expand(eBookRootNodesPosition);
            }
        } else {
            // Plain book: builds a flat list, and a tap passes the whole list plus the tapped
            // position to EBookDetailActivity.
            EBookCatalogAdapter eBookCatalogAdapter = new EBookCatalogAdapter(eBookCatalogInfoList);
            mRvCourseCatalog.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
            mRvCourseCatalog.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvCourseCatalog.setAdapter(eBookCatalogAdapter);
            eBookCatalogAdapter.setEmptyView(R.layout.activity_null);
            eBookCatalogAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("eBookId", goodsId);
                    bundle.putInt("journal", 0);
                    bundle.putInt("clickPosition", position);
                    bundle.putInt("isBought", isBought);
                    bundle.putString("contentUrl", eBookCatalogInfoList.get(position).getContenturl());
                    // The cast needs the list to be an ArrayList at runtime, or the tap throws
                    // ClassCastException.
                    bundle.putParcelableArrayList("eBookCatalogInfoList", (ArrayList<? extends Parcelable>) eBookCatalogInfoList);
                    JumpUtils.goNext(getActivity(), EBookDetailActivity.class, "bundle", bundle, false);
                } else {
                    requestLogin(true);
                }
            });
        }
    }

    @Override
    public void getEBookJournalCatalog(List<EBookInfo> eBookList) {
        for (EBookInfo eBookInfo : eBookList) {
            eBookInfo.setIsbought(isBought);
        }
        // Issues start with empty child lists; their entries arrive later through
        // getEBookCatalogSuccess.
        eBookJournalCatalogAdapter = new EBookJournalCatalogAdapter(getEntity(eBookList));
        mRvCourseCatalog.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvCourseCatalog.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCourseCatalog.setAdapter(eBookJournalCatalogAdapter);
        eBookJournalCatalogAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> courseCatalogList) {
        for (CourseCatalog courseCatalog : courseCatalogList) {
            courseCatalog.setIsbought(isBought);
        }
        CourseCatalogAdapter courseCatalogAdapter = new CourseCatalogAdapter(courseCatalogList, 0, false, 0);
        mRvCourseCatalog.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvCourseCatalog.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCourseCatalog.setAdapter(courseCatalogAdapter);
        courseCatalogAdapter.setEmptyView(R.layout.activity_null);
        // The footer compares the number of entries received with the expected total courseHours.
        courseCatalogAdapter.addFooterView(initFooter(courseCatalogList.size(), courseHours));
        // Any entry opens when logged in; this flat view has no bought or audition check.
        courseCatalogAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (userInfo != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("goods_id", goodsId);
                map.put("source", source);
                map.put("integral_Info", integralCommodityInfo);
                map.put("courseHourId", courseCatalogList.get(position).getId());
                JumpUtils.goNext(getActivity(), CourseDetailActivity.class, "map", map, false);
            } else {
                requestLogin(true);
            }
        });
    }

    @Override
    public void getCourseHoursV1Success(List<CourseHoursCategory> bean) {
        // 嵌套数据类型
        List<CourseCatalogCategory> courseCatalogCategoryList = new ArrayList<>();
        CourseCatalogCategory courseCatalogCurrentCategory = null;
        CourseCatalog courseCatalogCurrentItem = null;
        // Counts lessons across all categories for the header title and the footer.
        int courseCatalogCounts = 0;

        for (CourseHoursCategory category : bean) {
            List<CourseCatalog> courses = new ArrayList<>();
            CourseCatalogCategory temCourseCatalogCategory =
                    new CourseCatalogCategory(category.getCategoryName(), 0);
            for (CourseCatalog temCourseCatalog : category.getCourseHoursVos()) {
                ++courseCatalogCounts;
                // 课时放进课时列表
                temCourseCatalog.setIsbought(this.isBought);
                courses.add(temCourseCatalog);
                // A courseHourId of 0 means none was requested; if several lessons share the id,
                // the last one seen wins.
                if (0 != (this.courseHourId) && temCourseCatalog.getId() == this.courseHourId) {
                    courseCatalogCurrentCategory = temCourseCatalogCategory;
                    courseCatalogCurrentItem = temCourseCatalog;
                }
            }
            temCourseCatalogCategory.setCourses(courses);
            temCourseCatalogCategory.setCourseCount(courses.size());
            courseCatalogCategoryList.add(temCourseCatalogCategory);
        }
        // Fallback when nothing matched: the first lesson of the first non-empty category becomes
        // current. For example, categories holding 0, 3 and 2 lessons pick the second category's
        // first lesson. If every category is empty, both stay null.
        if (null == courseCatalogCurrentItem) {
            all:
            for (CourseCatalogCategory category : courseCatalogCategoryList) {
                if (null != category.getCourses() && !category.getCourses().isEmpty()) {
                    courseCatalogCurrentItem = (CourseCatalog) category.getCourses().get(0);
                    courseCatalogCurrentCategory = category;
                    break all;
                }
            }
        }

        CourseCatalogAdapter courseHoursAdapter = new CourseCatalogAdapter();
        courseHoursAdapter.setData(0, false, this.courseHourId);
        courseHoursAdapter.setCategoryData(courseCatalogCategoryList, false, courseCatalogCurrentCategory);
        {
            // 设置课时分类的点击事件
            courseHoursAdapter.setOnCategoryClickListener((categoryIndex, category, isExpanded) ->
                    courseHoursAdapter.expandOrCollapseCategory(categoryIndex, isExpanded));
        }
        mRvCourseCatalog.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCourseCatalog.setAdapter(courseHoursAdapter);
        courseHoursAdapter.setEmptyView(R.layout.activity_null);

        View headerView = View.inflate(mActivity, R.layout.adapter_course_hours_header, null);
        // Fixes the header height at 48 dp, converted to pixels by Tools.dp2px.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Tools.dp2px(48)));
        TextView titleView = headerView.findViewById(R.id.tv_header_title);
        // For example, categories with 4, 5 and 1 lessons give "全部课程 10 节".
        titleView.setText("全部课程 " + courseCatalogCounts + " 节");

        courseHoursAdapter.addHeaderView(headerView);
        courseHoursAdapter.addFooterView(initFooter(courseCatalogCounts, courseHours));
        courseHoursAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseCatalogItem courseHours =
                    (CourseCatalogItem) adapter.getData().get(position);
            // Category rows ignore item taps; only lesson rows can navigate.
            if (courseHours.isCategory()) {
                return;
            } else {
                CourseCatalog courseCatalog = courseHours.getCatalog();
                if (null == courseCatalog) {
                    return;
                }
                // 已登录时，课时已购买或可试听才能跳转
                if (userInfo != null) {
                    // Both flags count only when equal to 1. A logged-in tap on a lesson that is
                    // neither bought nor an audition does nothing.
                    boolean isBought = 1 == courseCatalog.getIsbought();
                    boolean isFree = 1 == courseCatalog.getIsaudition();

                    if (isBought || isFree) {
                        // 若课时已购买或是试听课时
                        Map<String, Object> map = new HashMap<>();
                        map.put("goods_id", this.goodsId);
                        map.put("source", this.source);
                        map.put("integral_Info", this.integralCommodityInfo);
                        map.put("courseHourId", courseCatalog.getId());
                        JumpUtils.goNext(getActivity(), CourseDetailActivity.class, "map", map, false);
                    }
                } else {
                    requestLogin(true);
                }
            }
        });


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_goods_catalog;
    }

    @Override
    public void addCartSuccess(AddCartResult result) {

    }

    @Override
    public void updateCartCount(int cartCount) {

    }

    @Override
    public void getCourseDetailListSuccess(CourseInfo courseInfo) {

    }

    @Override
    public void getCourseDetailListFail() {

    }

    @Override
    public void updateLookLenSuccess() {

    }

    @Override
    public void updatePlanLookLenSuccess() {

    }

    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {
    }

    @Override
    public void findPlanDetailFail() {

    }

    /**
     * Holds the text view of the most recently built footer; each initFooter call overwrites it.
     */
    TextView tv_type;

    private View initFooter(int count, int courseHours) {
        View footer = View.inflate(mActivity, R.layout.item_course_introduce_footer, null);
        tv_type = footer.findViewById(R.id.tv_type);
        // For example, 8 lessons against courseHours 10 shows "still updating", while 10 or more
        // shows "finished". With courseHours left at 0, any count shows finished.
        if (count < courseHours) {
            tv_type.setText("课程持续更新中");
        } else {
            tv_type.setText("课程已更新完结");
        }
        return footer;
    }

    @Override
    public void getCourseCacheSuccess(List<CourseHoursVideo> courseCacheList) {

    }

    @Override
    public void getCacheNumSuccess(int num) {

    }

    @Override
    public void getCourseHandoutsSuccess(List<CourseHoursHandout> courseHandoutList) {

    }

    @Override
    public void onReceiveEvent(EventMessage msgEvent) {
        // Code 1021 must carry an EBookEventInfo, or the cast throws. It requests that issue's
        // entries and records the node index and row that getEBookCatalogSuccess reads in journal
        // mode.
        if (msgEvent.getCode() == 1021) {
            EBookEventInfo eBookEventInfo = (EBookEventInfo) msgEvent.getData();
            mPresenter.getEBookCatalog(eBookEventInfo.geteBookId());
            eBookRootNodesPosition = eBookEventInfo.getPosition();
            eBookRootNodesIndex = eBookEventInfo.getIndex();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Appends one root per issue to the shared eBookRootNodes field and returns that same list, so
     * the adapter and getEBookCatalogSuccess work on the same node objects. setIndex(i) records
     * each node's place in the list.
     */
    private List<BaseNode> getEntity(List<EBookInfo> eBookList) {
        for (int i = 0; i < eBookList.size(); i++) {
            EBookRootNode eBookRootNode = new EBookRootNode();
            eBookRootNode.setChildNode(new ArrayList<>());
            eBookRootNode.seteBookId(eBookList.get(i).getId());
            eBookRootNode.setName(eBookList.get(i).getName());
            eBookRootNode.setAgain(false);
            eBookRootNode.setIndex(i);
            eBookRootNodes.add(eBookRootNode);
        }
        return eBookRootNodes;
    }

}
