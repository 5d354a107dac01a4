/*
 * Shows a splash layout for two seconds, then either opens the intro screen for a course or simply
 * closes, depending on the "courseId" intent extra. initViews schedules a single delayed task on
 * the instance's Timer, and onDestroy cancels that Timer. The presenter and its two tag callbacks
 * take no part in this flow.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.nullInfo;
import com.bradevik.banyuetan.presenter.CustomPlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.ICustomPlanView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GifActivity extends BaseActivity<ICustomPlanView, CustomPlanPresenter> implements ICustomPlanView {

    private int courseId = 0;//要跳转的课程id，0表示直接关闭
    /**
     * Created with each instance and used for only one scheduled task.
     */
    private Timer timer = new Timer();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gif);
    }

    @Override
    protected void initViews() {
        // Read before the task is scheduled, so the task sees the final value.
        courseId = getIntent().getIntExtra("courseId", 0);
        addStatusBar(false);

        // Runs on a Timer thread, not the main thread; onDestroy cancels it, so no jump follows a
        // user who already left.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // A non-zero id opens the course intro with the id under "goods_id" and "source"
                // set to 2. Both branches finish this screen, so it never outlives the delay.
                if (courseId != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods_id", courseId);
                    bundle.putInt("source", 2);
                    JumpUtils.goNext(GifActivity.this, CourseIntroduceActivity.class, "bundle", bundle, false);
                    finish();
                } else {
                    finish();
                }

            }
        }, 2000);


    }

    @Override
    protected void onDestroy() {
        // Timer.cancel discards a task that has not yet run, but lets one already running
        // complete.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public CustomPlanPresenter createPresenter() {
        return new CustomPlanPresenter(this);
    }

    /**
     * Left empty because nothing on this screen uses tag results.
     */
    @Override
    public void findTagInfo(List<MyTagInfo> myTagInfos) {

    }

    @Override
    public void saveTagInfo(nullInfo nullInfo) {

    }
}
