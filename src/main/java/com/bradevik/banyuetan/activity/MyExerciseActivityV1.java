/*
 * Shows the signed-in user's avatar and name above two sections of answer records, and opens other
 * screens when its entries are tapped. initData checks for a stored user and then sends two
 * presenter requests. Their replies arrive in monthRecordSuccess and specialRecordSuccess, which
 * fill mLlModule and ll_module2. Each section gets one row per record from initExerciseItemView,
 * or a placeholder from initEmptyView when the list is null or empty. onDelayClick handles six
 * navigation entries and two "look more" links; the navigation entries are looked up inside
 * initListener and not kept in fields.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.ExerciseStatInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyExercisePresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.IMyExerciseView;

import java.util.List;

public class MyExerciseActivityV1 extends BaseActivity<IMyExerciseView, MyExercisePresenter> implements IMyExerciseView {

    private ImageButton mLeftOperate;
    private ImageView mIvUserImg;
    private TextView mTvUserName;
    private TextView mTvAnswerCount;
    private TextView mTvRightCount;
    private TextView mTvRightRate;
    private LinearLayout mLlModule;
    /**
     * Second list container, filled by specialRecordSuccess; mLlModule is filled by
     * monthRecordSuccess.
     */
    private LinearLayout ll_module2;
    private TextView txtLookMore, txtLookMore1;

    /**
     * Last total answer count shown, updated only in findExerciseStatSuccess.
     */
    private int AnswerCount = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_exercise_v1);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView tvMiddle = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        tvMiddle.setText("我的刷题");
        mIvUserImg = findViewById(R.id.iv_user_img);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvAnswerCount = findViewById(R.id.tv_answer_count);
        mTvRightCount = findViewById(R.id.tv_right_count);
        mTvRightRate = findViewById(R.id.tv_right_rate);
        mLlModule = findViewById(R.id.ll_module);
        ll_module2 = findViewById(R.id.ll_module2);
        txtLookMore = findViewById(R.id.txtLookMore);
        txtLookMore1 = findViewById(R.id.txtLookMore1);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo != null) {
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(userInfo.getHeadImg()), mIvUserImg, GlideHelper.getCircleOptions());
            mTvUserName.setText(userInfo.getName());
            // Both requests go out only when a user is stored. Each section is filled by its own
            // callback, independently of the other.
            mPresenter.monthRecord(0, 1, 5);
            mPresenter.specialRecord(0, 1, 5);
        }
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        txtLookMore.setOnClickListener(new ClickListener());
        txtLookMore1.setOnClickListener(new ClickListener());
        // The entries onDelayClick handles (错题本, 收藏, 笔记, 激励计划, 排行榜, 答题记录).
        for (int id : new int[]{R.id.ll_error_exercise, R.id.ll_collect_exercise, R.id.ll_my_note, R.id.ll_stimulate_plan, R.id.ll_ranking, R.id.ll_answer_record})
            findViewById(id).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.ll_error_exercise) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "错题本");
            bundle.putInt("type", 2);
            JumpUtils.goNext(this, GeneralTreeActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_collect_exercise) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "收藏题目");
            bundle.putInt("type", 3);
            JumpUtils.goNext(this, GeneralTreeActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_my_note) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "我的笔记");
            bundle.putInt("type", 4);
            JumpUtils.goNext(this, GeneralTreeActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_stimulate_plan) {
            JumpUtils.goNext(this, StimulatePlanActivity.class);
        } else if (v.getId() == R.id.ll_ranking) {
            JumpUtils.goNext(this, RankingActivity.class);
        } else if (v.getId() == R.id.ll_answer_record) {
            JumpUtils.goNext(this, AnswerRecordActivity.class);
            //查看更多
        } else if (v.getId() == R.id.txtLookMore) {
            // Both "look more" links open AnswerRecordActivityV1 with "modelName" and "moduleId"
            // in a Bundle under the key "bundle"; only those two values differ between them.
            Bundle bundle = new Bundle();
            bundle.putString("modelName","时政月考");
            bundle.putInt("moduleId",5);
            JumpUtils.goNext(this, AnswerRecordActivityV1.class,"bundle",bundle,false);
        } else if (v.getId() == R.id.txtLookMore1) {
            Bundle bundle = new Bundle();
            bundle.putString("modelName","时政专项");
            bundle.putInt("moduleId",6);
            JumpUtils.goNext(this, AnswerRecordActivityV1.class,"bundle",bundle,false);
        }
    }

    @Override
    public MyExercisePresenter createPresenter() {
        return new MyExercisePresenter(this);
    }

    @Override
    public void findExerciseStatSuccess(ExerciseStatInfo result) {
        AnswerCount = result.getAnswerCount();
        // Appending "" makes setText receive a String rather than an int resource id.
        mTvAnswerCount.setText(AnswerCount + "");
        mTvRightCount.setText(result.getRightCount() + "");
        // Same scaling as the per-row rate: 0.75 shows as "75.00%".
        mTvRightRate.setText(String.format("%.2f", (result.getRightRate()) * 100) + "%");
    }

    @Override
    public void monthRecordSuccess(List<AnswerRecordInfo> result) {
        // A null list is handled like an empty one and goes to the placeholder branch.
        if (result != null && result.size() != 0) {
            for (AnswerRecordInfo item : result) {
                mLlModule.addView(initExerciseItemView(item));
            }
        } else {
            // Only children after the first two are removed before the placeholder is added. With
            // 5 children, removeViews(2, 3) leaves 2 and the placeholder makes 3. With 2 or fewer,
            // nothing is removed.
            if (mLlModule.getChildCount() > 2) {
                //移除前两个之后的子View
                mLlModule.removeViews(2, mLlModule.getChildCount() - 2);
            }

            mLlModule.addView(initEmptyView());
        }
    }

    @Override
    public void specialRecordSuccess(List<AnswerRecordInfo> result) {
        if (result != null && result.size() != 0) {
            for (AnswerRecordInfo item : result) {
                ll_module2.addView(initExerciseItemView(item));
            }
        } else {
            //判断ll_module2 的子View
            if (ll_module2.getChildCount() > 2) {
                // Trims ll_module2 the same way, keeping its first two children before adding the
                // placeholder.
                ll_module2.removeViews(2, ll_module2.getChildCount() - 2);
            }
            ll_module2.addView(initEmptyView());
        }

    }

    private View initEmptyView() {
        // With a null root, the layout's own root layout params are dropped, and the parent's
        // defaults apply when it is added.
        return View.inflate(this, R.layout.activity_null, null);
    }

    private View initExerciseItemView(AnswerRecordInfo item) {
        // Rows for both sections are inflated against mLlModule only to get layout params.
        // attachToRoot false leaves adding to the caller, so ll_module2 can use the same method.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_exercise, mLlModule, false);
        TextView mTvModuleName = view.findViewById(R.id.tv_module_name);
        TextView mTvRightCountAndAnswerCount = view.findViewById(R.id.tv_right_count_and_answer_count);
        TextView mTvItemRightRate = view.findViewById(R.id.tv_item_right_rate);
        mTvModuleName.setText(item.getName());
        // getRightcount is the numerator and getQcount the denominator, so 3 right out of 5 shows
        // "3/5" with a grey slash.
        mTvRightCountAndAnswerCount.setText(Html.fromHtml(item.getRightcount() + "<font color='#999999' size='16'>/</font>" + item.getQcount()));
        try {
            // rightrateStr is parsed as a fraction: "0.6" becomes "60.00%".
            double rightrate = Double.parseDouble(item.rightrateStr);
            mTvItemRightRate.setText(Html.fromHtml(String.format("%.2f", (rightrate) * 100) + "<font color='#999999' size='16'>%</font>"));
        } catch (Exception e) {
            // Any failure, including a null string, which makes parseDouble throw, falls back to
            // the raw text with an empty font tag. No percent sign is added in that case.
            mTvItemRightRate.setText(Html.fromHtml(item.rightrateStr + "<font color='#999999' size='16'></font>"));
        }
        return view;
    }
}
