/*
 * Profile tab showing the current user's avatar, name and counts of courses, e-books, points,
 * messages and collected articles, plus entries to related screens. refresh() is the central path:
 * it repaints the header, asks TabWDPresenter for the four remote values only when a user is
 * logged in, and reads the collection count from the local greenDAO table. Presenter answers come
 * back through the ITabWDView callbacks, which fill the labels and cache the course and e-book
 * counts in mCourseNum and mEBookNum for the click handler to pass on. refresh runs on lazy load,
 * on every resume and on some event-bus codes.
 */
package com.bradevik.banyuetan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AIUsegeActivity;
import com.bradevik.banyuetan.activity.CollectionArticlesActivity;
import com.bradevik.banyuetan.activity.CouponActivity;
import com.bradevik.banyuetan.activity.EBookActivity;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.MyActivities;
import com.bradevik.banyuetan.activity.MyCachingActivity;
import com.bradevik.banyuetan.activity.MyCourseActivity;
import com.bradevik.banyuetan.activity.MyIntegralActivity;
import com.bradevik.banyuetan.activity.MyOrderFormActivity;
import com.bradevik.banyuetan.activity.MyWalletActivity;
import com.bradevik.banyuetan.activity.PersonalInformationActivity;
import com.bradevik.banyuetan.activity.PushNotifyActivity;
import com.bradevik.banyuetan.activity.SetUpActivity;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.ArticleCollect;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.TabWDPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ITabWDView;

import java.util.List;
import java.util.Map;

import cn.centran.greendao.gen.ArticleCollectDao;

/**
 * 我的
 */
public class TabWDFragment extends BaseMvpFragment<ITabWDView, TabWDPresenter> implements ITabWDView {

    private ImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mMessageCountTv;
    private TextView mCourseNumTv;
    private TextView mEBookNumTv;
    private TextView mIntegralTv;
    private TextView mCollectNumTv;

    //我的课程数、电子书数，带给对应页面
    private int mCourseNum;
    private int mEBookNum;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_tab_wd;
    }

    @Override
    protected TabWDPresenter createPresenter() {
        return new TabWDPresenter(mActivity);
    }

    @Override
    protected void initViews(View view) {
        mAvatarIv = view.findViewById(R.id.tab_wd_avatar_iv);
        mNameTv = view.findViewById(R.id.tab_wd_name_tv);
        mMessageCountTv = view.findViewById(R.id.tab_wd_message_count_tv);
        mCourseNumTv = view.findViewById(R.id.tab_wd_course_num_tv);
        mEBookNumTv = view.findViewById(R.id.tab_wd_ebook_num_tv);
        mIntegralTv = view.findViewById(R.id.tab_wd_integral_tv);
        mCollectNumTv = view.findViewById(R.id.tab_wd_collect_num_tv);

        ClickListener clickListener = new ClickListener();
        // One debounced listener serves every entry; each id here must exist in the inflated
        // layout, because a null from findViewById would make the loop throw.
        int[] ids = {R.id.tab_wd_user_layout, R.id.tab_wd_message_layout, R.id.tab_wd_setting_tv,
                R.id.tab_wd_course_layout, R.id.tab_wd_ebook_layout, R.id.tab_wd_integral_layout,
                R.id.tab_wd_collect_layout, R.id.tab_wd_order_tv, R.id.tab_wd_coupon_tv,
                R.id.tab_wd_wallet_tv, R.id.tab_wd_activities_tv, R.id.tab_wd_ai_usage_tv,
                R.id.tab_wd_caching_tv};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
        addStatusBar(view);
    }

    @Override
    protected void loadData() {
        // The first lazy load goes through the same refresh as onResume, so both paths show the
        // same state.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录页、个人资料页返回时更新头像昵称；从我的收藏、兑换码等页面返回时更新各项数量
        refresh();
    }

    /**
     * 用户信息和各项数量；未登录时只显示"登录/注册"
     */
    private void refresh() {
        // showUser runs first so that a logged-out state zeroes every label; the presenter
        // requests only go out for a logged-in user, and their results land in the callbacks
        // further down.
        showUser();
        if (UserManager.Instance().getUserInfo() != null) {
            mPresenter.findMyCourse();
            mPresenter.findMyEBook();
            mPresenter.findMyIntegral();
            mPresenter.finMyMessageListInfo();
        }
        // Called even when logged out; showCollectNum returns early in that case, so the label
        // keeps the 0 that showUser set.
        showCollectNum();
    }

    private void showUser() {
        // Views are bound in initViews; a call that comes before that finds mNameTv null and draws
        // nothing.
        if (mNameTv == null) {
            return;
        }
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo != null) {
            mNameTv.setText(userInfo.getName());
            // The head image path is passed through Tools.getSourceUrl before Glide loads it with
            // the circle options.
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(userInfo.getHeadImg()), mAvatarIv, GlideHelper.getCircleOptions());
        } else {
            mNameTv.setText("登录/注册");
            mAvatarIv.setImageResource(R.mipmap.user_def);
            // Resetting the cached counts keeps the previous user's numbers from being passed to
            // MyCourseActivity or EBookActivity after the next login, before fresh answers arrive.
            mCourseNum = 0;
            mEBookNum = 0;
            mCourseNumTv.setText("0");
            mEBookNumTv.setText("0");
            mIntegralTv.setText("0");
            mCollectNumTv.setText("0");
            mMessageCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏的文章存在本地库里
     */
    private void showCollectNum() {
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null || mCollectNumTv == null) {
            return;
        }
        // Counts rows whose User_id equals the logged-in user's id, so each account on the device
        // sees only its own collections; a null list shows as 0.
        List<ArticleCollect> list = DaoUtilsStore.getInstance().getArticleCollectDaoUtils()
                .queryByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(userInfo.getUserId()));
        mCollectNumTv.setText(String.valueOf(list == null ? 0 : list.size()));
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true makes the base class deliver event-bus messages to onReceiveEvent.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // With no user, any event only repaints the header, which also zeroes the counts, and the
        // event code is ignored.
        if (UserManager.Instance().getUserInfo() == null) {
            showUser();
            return;
        }
        if (event.getCode() == 1019 || event.getCode() == 1002) {//选中"我的"、我的课程数有变化、登录
            refresh();
        } else if (event.getCode() == 1022) {//我的电子书数有变化
            // Only the e-book count is fetched again; the other labels keep their current values.
            mPresenter.findMyEBook();
        } else if (event.getCode() == 1006) {//收藏、取消收藏
            // Collections are stored locally, so this needs a database read and no presenter call.
            showCollectNum();
        }
    }

    @Override
    public void findMyCourseSuccess(List<CourseInfo> data) {
        // A null list counts as 0 and three courses show "3"; the value is kept in mCourseNum for
        // the course entry's extra.
        mCourseNum = data == null ? 0 : data.size();
        mCourseNumTv.setText(String.valueOf(mCourseNum));
    }

    @Override
    public void findMyEBookSuccess(List<EBookInfo> eBookList) {
        // Same rule for e-books; mEBookNum is the value the e-book entry passes under "mEBookNum".
        mEBookNum = eBookList == null ? 0 : eBookList.size();
        mEBookNumTv.setText(String.valueOf(mEBookNum));
    }

    @Override
    public void findMyIntegralSuccess(int integral) {
        mIntegralTv.setText(String.valueOf(integral));
    }

    @Override
    public void findPeopleCount(Map<String, Integer> peopleCountMap) {

    }

    @Override
    public void finMyMessageListInfo(List<MyMessageInfo> data) {
        // The badge is hidden for a null or empty list and otherwise shows the list size, so five
        // items show "5".
        if (data == null || data.isEmpty()) {
            mMessageCountTv.setVisibility(View.GONE);
        } else {
            mMessageCountTv.setVisibility(View.VISIBLE);
            mMessageCountTv.setText(String.valueOf(data.size()));
        }
    }

    /**
     * Starts the given screen with no extras.
     */
    private void open(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    /**
     * Routes taps by view id through NoDoubleClickListener's onNoDoubleClick. Settings is the only
     * entry reachable while logged out; every other id sends a logged-out user to LoginActivity
     * instead.
     */
    public class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            // This check comes before the login gate so settings stay open to logged-out users.
            if (id == R.id.tab_wd_setting_tv) {
                open(SetUpActivity.class);
                return;
            }
            // 其余入口都要先登录
            if (UserManager.Instance().getUserInfo() == null) {
                open(LoginActivity.class);
                return;
            }
            if (id == R.id.tab_wd_user_layout) {
                open(PersonalInformationActivity.class);
            } else if (id == R.id.tab_wd_message_layout) {
                open(PushNotifyActivity.class);
            } else if (id == R.id.tab_wd_course_layout) {
                Intent intent = new Intent(mActivity, MyCourseActivity.class);
                // Carries the last value from findMyCourseSuccess, or 0 if no answer has arrived
                // yet.
                intent.putExtra("mCourseNum", mCourseNum);
                startActivity(intent);
            } else if (id == R.id.tab_wd_ebook_layout) {
                Intent intent = new Intent(mActivity, EBookActivity.class);
                intent.putExtra("mEBookNum", mEBookNum);
                startActivity(intent);
            } else if (id == R.id.tab_wd_integral_layout) {
                open(MyIntegralActivity.class);
            } else if (id == R.id.tab_wd_collect_layout) {
                open(CollectionArticlesActivity.class);
            } else if (id == R.id.tab_wd_order_tv) {
                open(MyOrderFormActivity.class);
            } else if (id == R.id.tab_wd_coupon_tv) {
                open(CouponActivity.class);
            } else if (id == R.id.tab_wd_wallet_tv) {
                open(MyWalletActivity.class);
            } else if (id == R.id.tab_wd_activities_tv) {
                open(MyActivities.class);
            } else if (id == R.id.tab_wd_ai_usage_tv) {
                // The AI usage screen is opened through its own static starter rather than through
                // open().
                AIUsegeActivity.startAIUsegeActivity(mActivity);
            } else if (id == R.id.tab_wd_caching_tv) {
                open(MyCachingActivity.class);
            }
        }
    }
}
