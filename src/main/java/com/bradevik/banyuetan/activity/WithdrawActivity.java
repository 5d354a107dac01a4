/*
 * Shows a withdraw screen for one check-in plan. It first fills the views from the PlanInfo passed
 * in the intent, then asks PlanPresenter for cash-out data and overwrites the same views in
 * getCashOutSuccess. The presenter answers through the IPlanView callbacks. getCashOutSuccess sets
 * mIsLackDays, and that flag decides whether the withdraw button opens a choice dialog or cashes
 * out at once, and which entrance value MakeUpActivity receives. After a successful cash-out,
 * nowCashOutSuccess reloads the data, posts an event and shows a result dialog. The share helpers
 * capture the poster ImageView as a bitmap and pass it to the Umeng share action or to the system
 * chooser.
 */
package com.bradevik.banyuetan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ClickAndAwardResult;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.ShareManager;
import com.bradevik.banyuetan.presenter.PlanPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IPlanView;
import com.bradevik.banyuetan.widget.DialogView;
import com.bradevik.banyuetan.widget.TimelineView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 去提现页面
 */
public class WithdrawActivity extends BaseActivity<IPlanView, PlanPresenter> implements IPlanView {

    private ImageButton ibBack;
    private TextView tvCourseName;
    private TextView tvDays;
    private TextView tvDaysDesc;
    private TextView tvMissedDays;
    private TextView tvCashbackAmount;
    private TextView tvTitle;
    private TextView tvHeroTitle;
    private TextView tvAmountDesc;
    private TextView tvMaxAmount;
    private TextView tvMissedHint;
    private TextView btnTask;
    private TextView btnWithdraw;
    private TimelineView timelineView;

    /**
     * Read once from the "planInfo" intent extra in initViews. Every presenter call uses its
     * planid, so when the extra is missing no data is requested and both buttons do nothing.
     */
    private PlanInfo planInfo;
    /**
     * Stays false until the first getCashOutSuccess, then becomes true when the server reports
     * lackdays above zero. Before that response, withdraw goes straight to nowCashOut and the task
     * button passes entrance 2.
     */
    private boolean mIsLackDays;
    /**
     * Set to 2 only when the success dialog's task button is tapped; until then it keeps the int
     * default of 0, which getShareBackgroundSuccess forwards to the poster dialog.
     */
    private int mCurrentEntrance; // 分享海报弹窗使用的 entrance

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // The views that initViews looks up all come from this layout.
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initViews() {
        // ClickListener finishes the activity for this back button and sends every other id on to
        // onDelayClick.
        ibBack = findViewById(R.id.header_layout_left_operate_ib);
        ibBack.setImageResource(R.mipmap.btn_back);
        ibBack.setOnClickListener(new ClickListener());
        tvCourseName = findViewById(R.id.tv_course_name);
        tvDays = findViewById(R.id.tv_days);
        tvDaysDesc = findViewById(R.id.tv_days_desc);
        tvMissedDays = findViewById(R.id.tv_missed_days);
        tvCashbackAmount = findViewById(R.id.tv_cashback_amount);
        tvTitle = findViewById(R.id.header_layout_content_tv);
        tvHeroTitle = findViewById(R.id.tv_hero_title);
        tvAmountDesc = findViewById(R.id.tv_amount_desc);
        tvMaxAmount = findViewById(R.id.tv_max_amount);
        tvMissedHint = findViewById(R.id.tv_missed_hint);
        btnTask = findViewById(R.id.btn_task);
        btnWithdraw = findViewById(R.id.btn_withdraw);
        timelineView = findViewById(R.id.timeline_view);

        btnTask.setOnClickListener(new ClickListener());
        btnWithdraw.setOnClickListener(new ClickListener());

        // 模拟 TimelineView 三档数据
        if (timelineView != null) {
            // These are placeholder tiers of 1, 3 and 7 days, kept hidden until getCashOutSuccess
            // supplies real ones. The amounts and the satisfied and diff values are fixed and do
            // not depend on planInfo.
            List<CashOutInfo.TierInfo> mockTiers = new ArrayList<>();
            CashOutInfo.TierInfo tier1 = new CashOutInfo.TierInfo();
            tier1.setCheckinDays(1);
            tier1.setAmount(0.7);
            tier1.setDiffDays(0);
            tier1.setSatisfied(true); // 已打卡1天，第一档已达成
            mockTiers.add(tier1);

            CashOutInfo.TierInfo tier3 = new CashOutInfo.TierInfo();
            tier3.setCheckinDays(3);
            tier3.setAmount(3.0);
            tier3.setDiffDays(2);
            tier3.setSatisfied(false); // 还差2天
            mockTiers.add(tier3);

            CashOutInfo.TierInfo tier7 = new CashOutInfo.TierInfo();
            tier7.setCheckinDays(7);
            tier7.setAmount(10.0);
            tier7.setDiffDays(6);
            tier7.setSatisfied(false); // 还差6天
            mockTiers.add(tier7);

            timelineView.setTierList(mockTiers);
            timelineView.setCompletedDays(1); // 当前已打卡1天
            timelineView.setVisibility(View.GONE);
        }

        // The extra is cast straight to PlanInfo. When it is absent, the header title, counts and
        // labels keep their layout defaults.
        planInfo = (PlanInfo) getIntent().getSerializableExtra("planInfo");
        if (planInfo != null) {
            tvTitle.setText("去提现");
            tvDays.setText(String.valueOf(planInfo.getLearnrecnum()));
            // The missed count is total days minus days checked in. For example, daycount 7 and
            // learnrecnum 5 give 2, which shows "✓ 打卡 5 天" and "缺卡 2 天". Any result of zero or
            // below is treated as full attendance.
            int missedDays = planInfo.getDaycount() - planInfo.getLearnrecnum();
            if (missedDays <= 0) {
                tvDaysDesc.setText("全勤");
                tvDaysDesc.setVisibility(android.view.View.VISIBLE);
                tvMissedDays.setVisibility(android.view.View.GONE);
            } else {
                tvDaysDesc.setText("✓ 打卡 " + planInfo.getLearnrecnum() + " 天");
                tvDaysDesc.setVisibility(android.view.View.VISIBLE);
                tvMissedDays.setText("缺卡 " + missedDays + " 天");
                tvMissedDays.setVisibility(android.view.View.VISIBLE);
            }
            // "#0.00" always prints two decimals and at least one integer digit, so 0.7 becomes
            // "0.70" and 3 becomes "3.00".
            DecimalFormat df = new DecimalFormat("#0.00");
            // Here the make-up label appears only when exactly one day is missed.
            // getCashOutSuccess later uses any missing day, so with 2 missed days the label
            // changes once the server response arrives.
            String taskText = missedDays == 1 ? "任务补卡" : "任务返券";
            btnTask.setText(taskText);
            tvCourseName.setText("《" + planInfo.getTitle() + "》课程中");
            if (tvHeroTitle != null && planInfo.getTitle() != null) {
                tvHeroTitle.setText("恭喜您！完成" + planInfo.getTitle() + "课程打卡。");
            }
            if (tvAmountDesc != null) {
                tvAmountDesc.setText("您打卡天数，已经满足累计打卡 " + planInfo.getLearnrecnum() + " 天返现 ¥" + df.format(planInfo.getScholarship()) + " 的规则");
            }
            // There are three cases for the hint: full attendance, exactly one missed day (which
            // offers making up the day for the next tier), and two or more missed days.
            if (tvMissedHint != null) {
                if (missedDays <= 0) {
                    tvMissedHint.setText("🎉 全勤 · 保持连续打卡，可参与任务返券");
                } else if (missedDays == 1) {
                    tvMissedHint.setText("⏰ 缺卡 " + missedDays + " 天 · 补卡获得下一阶梯返现");
                } else {
                    tvMissedHint.setText("⏰ 缺卡 " + missedDays + " 天 · 可参与任务返券");
                }
            }
        }
        addStatusBar(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, so returning from MakeUpActivity
        // or a share reloads the cash-out state. The planid becomes a string through concatenation
        // with "".
        if (planInfo != null) {
            mPresenter.getCashOut(planInfo.getPlanid() + "");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (planInfo != null) {
            // This also requests the cash-out data; the result arrives in getCashOutSuccess.
            mPresenter.getCashOut(planInfo.getPlanid() + "");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Reached through ClickListener for both action buttons. When days are missing, withdraw opens
     * showChooseDialog so the user can pick make-up or cash-out; otherwise it cashes out directly.
     * The task button opens MakeUpActivity with entrance 1 when days are missing and 2 otherwise.
     * Both do nothing when planInfo is null.
     */
    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.btn_withdraw) {
            if (planInfo != null) {
                if (mIsLackDays) {
                    showChooseDialog();
                } else {
                    mPresenter.nowCashOut(planInfo.getPlanid() + "");
                }
            }
        } else if (v.getId() == R.id.btn_task) {
            if (planInfo != null) {
                Intent intent = new Intent(this, MakeUpActivity.class);
                intent.putExtra("planInfo", planInfo);
                intent.putExtra("entrance", mIsLackDays ? 1 : 2);
                startActivity(intent);
            }
        }
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public void getCashOutSuccess(CashOutInfo info) {
        if (info != null) {
            DecimalFormat df = new DecimalFormat("#0.00");

            tvDays.setText(String.valueOf(info.getLearnrecnum()));

            // This uses the server's lackdays rather than the daycount minus learnrecnum
            // difference from the intent.
            if (info.getLackdays() <= 0) {
                tvDaysDesc.setText("全勤");
                tvDaysDesc.setVisibility(android.view.View.VISIBLE);
                tvMissedDays.setVisibility(android.view.View.GONE);
            } else {
                tvDaysDesc.setText("✓ 打卡 " + info.getLearnrecnum() + " 天");
                tvDaysDesc.setVisibility(android.view.View.VISIBLE);
                tvMissedDays.setText("缺卡 " + info.getLackdays() + " 天");
                tvMissedDays.setVisibility(android.view.View.VISIBLE);
            }

            // The cashback amount is set only here, so it shows the layout default until the first
            // response.
            tvCashbackAmount.setText(df.format(info.getScholarship()));

            if (tvAmountDesc != null) {
                tvAmountDesc.setText("您打卡天数，已经满足累计打卡 " + info.getLearnrecnum() + " 天返现 ¥" + df.format(info.getScholarship()) + " 的规则");
            }

            if (tvMaxAmount != null) {
                // The cap shown is the highest tier amount the server reports, e.g. 10 becomes
                // "最高可返 ¥10.00".
                tvMaxAmount.setText("最高可返 ¥" + df.format(info.getMaxTierAmount()));
            }

            if (tvMissedHint != null) {
                if (info.getLackdays() <= 0) {
                    tvMissedHint.setText("🎉 全勤 · 保持连续打卡，可参与任务返券");
                } else if (info.getLackdays() == 1) {
                    tvMissedHint.setText("⏰ 缺卡 " + info.getLackdays() + " 天 · 补卡获得下一阶梯返现");
                } else {
                    tvMissedHint.setText("⏰ 缺卡 " + info.getLackdays() + " 天 · 可参与任务返券");
                }
            }

            tvCourseName.setText("《" + info.getTitle() + "》课程中");
            if (tvHeroTitle != null && info.getTitle() != null) {
                tvHeroTitle.setText("恭喜您！完成" + info.getTitle() + "课程打卡。");
            }

            // This is the only place mIsLackDays changes. It controls the withdraw path in
            // onDelayClick and the entrance value sent to MakeUpActivity.
            mIsLackDays = info.getLackdays() > 0;
            String taskText = mIsLackDays ? "任务补卡" : "任务返券";
            btnTask.setText(taskText);

            // A couponflag of 1 enables the task button. Any other value disables it and dims it
            // to half opacity, and a disabled view does not deliver clicks to its listener.
            boolean canUseCoupon = info.getCouponflag() == 1;
            btnTask.setEnabled(canUseCoupon);
            if (canUseCoupon) {
                btnTask.setAlpha(1.0f);
            } else {
                btnTask.setAlpha(0.5f);
            }

            // Statuses 1, 3 and 4 disable the button and turn it gray; status 1 keeps whatever
            // text the button already had. Every other value, including 0 and 2, re-enables it as
            // "立即提现" with the primary background.
            if (info.getCashoutstatus() == 1) {
                // 不可提现
                btnWithdraw.setEnabled(false);
                btnWithdraw.setAlpha(0.5f);
                btnWithdraw.setBackgroundResource(R.drawable.bg_r5_gray);
            } else if (info.getCashoutstatus() == 3) {
                // 提现中
                btnWithdraw.setEnabled(false);
                btnWithdraw.setAlpha(0.5f);
                btnWithdraw.setText("提现中");
                btnWithdraw.setBackgroundResource(R.drawable.bg_r5_gray);
            } else if (info.getCashoutstatus() == 4) {
                // 已提现
                btnWithdraw.setEnabled(false);
                btnWithdraw.setAlpha(0.5f);
                btnWithdraw.setText("已提现");
                btnWithdraw.setBackgroundResource(R.drawable.bg_r5_gray);
            } else {
                // 可提现
                btnWithdraw.setEnabled(true);
                btnWithdraw.setAlpha(1.0f);
                btnWithdraw.setText("立即提现");
                btnWithdraw.setBackgroundResource(R.drawable.bg_btn_primary);
            }
        }

        // The timeline is replaced and shown only when the response has a tier list. Otherwise
        // it stays hidden, or keeps the last real tiers. The completed days come from the server
        // count, not the count in the intent.
        if (timelineView != null && info != null && info.getTiers() != null) {
            timelineView.setTierList(info.getTiers());
            timelineView.setCompletedDays(info.getLearnrecnum());
            timelineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void nowCashOutSuccess() {
        // Reloads the server state so the withdraw button picks up its new status. Event code 1056
        // is then posted through EventBusUtils for any subscriber.
        mPresenter.getCashOut(planInfo.getPlanid() + "");
        EventBusUtils.post(new EventMessage<>(1056));
        showSuccessDialog();
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo info) {

    }

    @Override
    public void findPlanAssignmentSuccess(List<AssignmentInfo> result) {

    }

    @Override
    public void findClickAndAwardListSuccess(ClickAndAwardResult result) {

    }

    @Override
    public void getShareBackgroundSuccess(ShareBackgroundInfo result) {
        if (result != null) {
            String sourceUrl = Tools.getSourceUrl(result.getImageurl());
            showPosterShareDialog(sourceUrl, mCurrentEntrance);
        }
    }

    /**
     * Opened only from onDelayClick while mIsLackDays is true. The locals tvTitle, btnTask and
     * btnWithdraw are the dialog's own views and hide the activity fields of the same name.
     */
    private void showChooseDialog() {
        Dialog dialog = new Dialog(this, R.style.Dialog_FullScreen);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw_choose, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // The window attributes are read and written back after setContentView, so the full-screen
        // dialog fills the whole screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView btnTask = view.findViewById(R.id.btn_task);
        TextView btnWithdraw = view.findViewById(R.id.btn_withdraw);
        ImageButton ibClose = view.findViewById(R.id.ib_close);

        tvTitle.setText("感谢你的坚持");
        tvTip.setText("距离全勤差1天\n你可以做任务补卡1天,获得更多返现。");

        btnTask.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(this, MakeUpActivity.class);
            intent.putExtra("planInfo", planInfo);
            // mIsLackDays is read when the button is tapped. Because the dialog opens only when it
            // is true, this is normally 1.
            intent.putExtra("entrance", mIsLackDays ? 1 : 2);
            startActivity(intent);
        });

        btnWithdraw.setOnClickListener(v -> {
            dialog.dismiss();
            // Cashes out despite the missing days; this is the same request as the direct path in
            // onDelayClick.
            mPresenter.nowCashOut(planInfo.getPlanid() + "");
        });

        ibClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void showSuccessDialog() {
        Dialog dialog = new Dialog(this, R.style.Dialog_FullScreen);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw_success, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // Full attendance here comes from the intent counts, not from the server's lackdays. For
        // example, 7 of 7 days gives the "恭喜您" title. Both branches hide the immediate-withdraw
        // button, and they differ only in the title and the spacing of the second tip.
        boolean isFullAttendance = planInfo != null && planInfo.getLearnrecnum() == planInfo.getDaycount();

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTip1 = view.findViewById(R.id.tv_tip1);
        TextView tvTip2 = view.findViewById(R.id.tv_tip2);
        TextView btnDoTask = view.findViewById(R.id.btn_do_task);
        TextView btnImmediateWithdraw = view.findViewById(R.id.btn_immediate_withdraw);

        if (isFullAttendance) {
            // 已全勤：主要展示"任务返券"
            tvTitle.setText("恭喜您");
            tvTip1.setText("返现金额会在 7 个工作日内返回，请注意查收！");
            tvTip2.setText("您可以点击 任务返券 按钮，获取更多福利！");
            btnDoTask.setText("任务返券");
            btnImmediateWithdraw.setVisibility(View.GONE);
        } else {
            // 未全勤
            tvTitle.setText("感谢你的坚持");
            tvTip1.setText("返现金额会在 7 个工作日内返回，请注意查收！");
            tvTip2.setText("您可以点击任务返券按钮，获取更多福利！");
            btnDoTask.setText("任务返券");
            btnImmediateWithdraw.setVisibility(View.GONE);
        }

        ImageButton ibClose = view.findViewById(R.id.ib_close);
        ibClose.setOnClickListener(v -> {
            dialog.dismiss();
            // Closing the dialog also reloads the cash-out state.
            mPresenter.getCashOut(planInfo.getPlanid() + "");
        });

        btnDoTask.setOnClickListener(v -> {
            dialog.dismiss();
            // Stores entrance 2 before MakeUpActivity starts, so a later getShareBackgroundSuccess
            // opens the poster dialog with 2.
            mCurrentEntrance = 2;
            Intent intent = new Intent(this, MakeUpActivity.class);
            intent.putExtra("planInfo", planInfo);
            intent.putExtra("entrance", mIsLackDays ? 1 : 2);
            startActivity(intent);
        });

        btnImmediateWithdraw.setOnClickListener(v -> {
            dialog.dismiss();
            if (planInfo != null) {
                mPresenter.nowCashOut(planInfo.getPlanid() + "");
            }
        });

        dialog.show();
    }

    /**
     * 显示完整版分享弹窗（分享海报）
     * 流程：加载海报图片 → 分享海报截图 → 可选发日记
     */
    private void showPosterShareDialog(String posterUrl, int entrance) {
        // DialogManager inflates the poster layout anchored to the bottom. Glide fills ivPoster,
        // and each platform button dismisses the dialog and then captures whatever ivPoster
        // currently shows.
        DialogView shareDialog = DialogManager.getInstance()
                .initView(this, R.layout.dialog_share_poster, Gravity.BOTTOM);
        
        ImageView ivPoster = shareDialog.findViewById(R.id.iv_poster);
        View btnFriend = shareDialog.findViewById(R.id.btn_friend);
        View btnWechat = shareDialog.findViewById(R.id.btn_wechat);
        View btnQqzone = shareDialog.findViewById(R.id.btn_qqzone);
        View btnQq = shareDialog.findViewById(R.id.btn_qq);
        View btnWeibo = shareDialog.findViewById(R.id.btn_weibo);
        View tvClose = shareDialog.findViewById(R.id.tv_close);
        TextView tvSubmit = shareDialog.findViewById(R.id.tv_submit);
        
        // 使用 GlideHelper 加载图片
        GlideHelper.loadBitmap(this, posterUrl, ivPoster,
                GlideHelper.getBannerOptions());

        // 关闭按钮
        tvClose.setOnClickListener(v -> shareDialog.dismiss());

        // 各平台分享
        btnFriend.setOnClickListener(v -> {
            shareDialog.dismiss();
            sharePosterImage(SHARE_MEDIA.WEIXIN_CIRCLE, ivPoster);
        });
        btnWechat.setOnClickListener(v -> {
            shareDialog.dismiss();
            sharePosterImage(SHARE_MEDIA.WEIXIN, ivPoster);
        });
        btnQqzone.setOnClickListener(v -> {
            shareDialog.dismiss();
            sharePosterImage(SHARE_MEDIA.QZONE, ivPoster);
        });
        btnQq.setOnClickListener(v -> {
            shareDialog.dismiss();
            sharePosterImage(SHARE_MEDIA.QQ, ivPoster);
        });
        btnWeibo.setOnClickListener(v -> {
            shareDialog.dismiss();
            sharePosterImage(SHARE_MEDIA.SINA, ivPoster);
        });

        // 去发布日记
        tvSubmit.setOnClickListener(v -> {
            shareDialog.dismiss();
            Bundle bundle = new Bundle();
            // PublishDiaryV2Activity receives a Bundle under the key "bundle" that holds planId
            // and entrance as strings, e.g. entrance 2 becomes "2".
            bundle.putString("planId", "" + planInfo.getPlanid());
            bundle.putString("entrance", String.valueOf(entrance));
            JumpUtils.goNext(this,
                    PublishDiaryV2Activity.class, "bundle", bundle, false);
        });

        shareDialog.show();
    }

    /**
     * 显示简化版分享弹窗（文字链接）
     */
    private void showShareDialogSimple(int entrance) {
        // Uses the same button ids as the poster dialog, but each platform shares fixed text
        // through shareText instead of a bitmap.
        DialogView shareDialog = DialogManager.getInstance()
                .initView(this, R.layout.dialog_share_poster_simple, Gravity.BOTTOM);

        View btnFriend = shareDialog.findViewById(R.id.btn_friend);
        View btnWechat = shareDialog.findViewById(R.id.btn_wechat);
        View btnQqzone = shareDialog.findViewById(R.id.btn_qqzone);
        View btnQq = shareDialog.findViewById(R.id.btn_qq);
        View btnWeibo = shareDialog.findViewById(R.id.btn_weibo);
        View tvClose = shareDialog.findViewById(R.id.tv_close);
        TextView tvSubmit = shareDialog.findViewById(R.id.tv_submit);

        tvClose.setOnClickListener(v -> shareDialog.dismiss());

        btnFriend.setOnClickListener(v -> {
            shareDialog.dismiss();
            shareText(SHARE_MEDIA.WEIXIN_CIRCLE);
        });
        btnWechat.setOnClickListener(v -> {
            shareDialog.dismiss();
            shareText(SHARE_MEDIA.WEIXIN);
        });
        btnQqzone.setOnClickListener(v -> {
            shareDialog.dismiss();
            shareText(SHARE_MEDIA.QZONE);
        });
        btnQq.setOnClickListener(v -> {
            shareDialog.dismiss();
            shareText(SHARE_MEDIA.QQ);
        });
        btnWeibo.setOnClickListener(v -> {
            shareDialog.dismiss();
            shareText(SHARE_MEDIA.SINA);
        });

        // 去发布日记
        tvSubmit.setOnClickListener(v -> {
            shareDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("planId", "" + planInfo.getPlanid());
            bundle.putString("entrance", String.valueOf(entrance));
            JumpUtils.goNext(this,
                    PublishDiaryV2Activity.class, "bundle", bundle, false);
        });

        shareDialog.show();
    }

    /**
     * 分享文字内容
     */
    private void shareText(SHARE_MEDIA share_media) {
        // Builds a ShareAction with a fixed text for the chosen platform. The callback shows a
        // toast for success, error or cancel, and onStart only logs.
        new ShareAction(this)
                .withText("我在半阅潭学习打卡，坚持就是胜利！")
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        LogUtils.e("分享开始");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        UIHelper.showToast("分享成功!");
                        LogUtils.e("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        UIHelper.showToast("分享失败!");
                        LogUtils.e("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        UIHelper.showToast("分享取消!");
                        LogUtils.e("分享取消");
                    }
                })
                .share();
    }

    /**
     * 分享海报图片
     */
    private void sharePosterImage(SHARE_MEDIA share_media, ImageView ivPoster) {
        // The poster is shared as a bitmap captured from the view. When the capture returns null,
        // the method shows a toast and returns without starting a share.
        Bitmap bitmap = Tools.captureView(ivPoster);
        if (bitmap == null) {
            UIHelper.showToast("图片加载失败");
            return;
        }
        ShareManager.Instance().shareBitmap(this, bitmap, share_media, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("分享开始");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                UIHelper.showToast("分享成功!");
                LogUtils.e("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                UIHelper.showToast("分享失败!");
                LogUtils.e("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                UIHelper.showToast("分享取消!");
                LogUtils.e("分享取消");
            }
        });
    }

    /**
     * 分享海报到系统分享
     * 先保存到缓存，再通过 FileProvider 分享
     */
    private void sharePosterToSystem(ImageView ivPoster, String courseName) {
        // The capture can fail (for example before the poster has loaded into the view), which
        // shows a toast and stops before anything is written.
        Bitmap bitmap = Tools.captureView(ivPoster);
        if (bitmap == null) {
            UIHelper.showToast("图片加载失败");
            return;
        }

        // 保存到缓存
        File cacheDir = getCacheDir();
        // The current time in milliseconds in the name gives each share its own file in the app
        // cache directory.
        File file = new File(cacheDir, "share_poster_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored by Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.showToast("图片保存失败");
            return;
        }

        // 获取 FileProvider URI
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        // 构建分享 Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The course name serves both as the shared text and as the chooser title.
        shareIntent.putExtra(Intent.EXTRA_TEXT, courseName);

        // 启动系统分享选择器
        startActivity(Intent.createChooser(shareIntent, courseName));
    }

    /**
     * Being an inner class, it calls this activity's onDelayClick. The back button finishes the
     * screen, and every other id is forwarded.
     */
    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            } else {
                onDelayClick(v);
            }
        }
    }
}
