/*
 * Base for a floating view attached straight to the window manager. A subclass inflates its layout
 * through inflate() and sets mViewMode, mGravity and the mAddX/mAddY offsets, then calls show().
 * On its first call, show() builds the layout parameters from those fields and adds the view;
 * while the view stays added, later calls only make it visible again. hide(), gone() and
 * toggleVisibility() change only the view's visibility. remove() detaches the view and resets the
 * added flag, so the next show() adds it again with freshly built parameters.
 */
package com.bradevik.banyuetan.basefloat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bradevik.banyuetan.utils.log.LogUtils;

/**
 * Description 浮窗基类
 */
public abstract class AbsFloatBase{

    /**
     * 全屏不可触摸（不能获取焦点，但能穿透）
     */
    public static final int FULLSCREEN_NOT_TOUCHABLE = 2;
    /**
     * 全屏可触摸(可以接收触摸事件)
     */
    public static final int FULLSCREEN_TOUCHABLE = 1;
    /**
     * 包裹内容可触摸
     */
    public static final int WRAP_CONTENT_TOUCHABLE = 3;
    /**
     * 包裹内容不可触摸（能穿透）
     */
    public static final int WRAP_CONTENT_NOT_TOUCHABLE = 4;

    /**
     * 切换可见性时是否使用INVISIBLE（否则使用GONE）
     */
    private boolean mInvisibleNeed = false;

    /**
     * 是否需要获取焦点，有些需要输入事件的浮窗需要获取焦点
     */
    private boolean mRequestFocus   = false;


    /**
     * True only between a successful addView in show() and the next remove(); it decides whether
     * show() adds the view or just makes it visible.
     */
    private boolean mAdded;                   //是否已添加
    WindowManager mWindowManager;             //全局窗口管理器
    WindowManager.LayoutParams mLayoutParams; //布局参数
    Context  mContext;                        //上下文
    View mInflate;                            //浮窗对应的view
    int mGravity = Gravity.CENTER;            //浮窗的显示位置
    int mViewMode = WRAP_CONTENT_NOT_TOUCHABLE;  //浮窗模式
    private Handler mHandler   = new Handler(Looper.getMainLooper());

    /**
     * Copied into the layout parameters on each add; the window manager measures them from the
     * edges named by mGravity, so with END|BOTTOM they are distances from the end and bottom
     * edges.
     */
    int mAddX=0, mAddY=0; //浮窗位置


    /**
     * Only looks up the window manager; the view and the mode, gravity and offset fields must be
     * set by the subclass before show() reads them.
     */
    AbsFloatBase(Context context) {
        this.mContext = context;
        create();
    }

    public void setInvisibleNeed(boolean invisibleNeed) {
        this.mInvisibleNeed = invisibleNeed;
    }

    public void requestFocus(boolean mRequestFocus) {
        this.mRequestFocus = mRequestFocus;
    }

    public void create(){
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 把浮窗添加到屏幕上
     */
    public synchronized void show() {
        // Nothing can be added until a view has been inflated through inflate().
        if (mInflate == null) {
            throw new IllegalStateException("FloatView can not be null");
        }

        if (mAdded) {
            mInflate.setVisibility(View.VISIBLE);
            return;
        }

        // Parameters are rebuilt on every add from mViewMode, mGravity and mRequestFocus, so
        // changes to those fields take effect only on the next add.
        getLayoutParam(mViewMode);
        mInflate.setVisibility(View.VISIBLE);
        try {
            //设置浮窗位置
            mLayoutParams.x = mAddX;
            mLayoutParams.y = mAddY;
            mWindowManager.addView(mInflate, mLayoutParams);
            mAdded = true;
        } catch (Exception e) {
            LogUtils.e("添加悬浮窗失败！！！！！！请检查悬浮窗权限");
            onAddWindowFailed(e);
        }
    }

    /**
     * 设置浮窗不可见（INVISIBLE）
     */
    public void hide() {
        if (mInflate != null) {
            mInflate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置浮窗可见
     */
    public void errowShow() {
        if (mInflate != null) {
            mInflate.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 设置浮窗不可见（GONE）
     */
    public void gone() {
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }
    }

    /**
     * 移除浮窗，并清除待处理的消息
     */
    public void remove() {
        if (mInflate != null && mWindowManager != null) {
            // removeView is called only while the view is attached, but mAdded is reset either
            // way, so the next show() re-adds it at mAddX/mAddY rather than at a position it was
            // dragged to.
            if (mInflate.isAttachedToWindow())
                mWindowManager.removeView(mInflate);
            mAdded = false;
        }
        if (mHandler != null){
            // Passing null clears every pending callback and message on this class's main-thread
            // handler.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 加载浮窗布局
     */
    protected View inflate(int layout) {
        mInflate = View.inflate(mContext, layout, null);
        return mInflate;
    }

    protected <T extends View> T findView(int id) {
        return mInflate != null ? mInflate.<T>findViewById(id) : null;
    }

    /**
     * 添加窗口异常了吧
     */
    protected abstract void onAddWindowFailed(Exception e);

    /**
     * Maps each of the four mode constants to full-screen or wrap-content and to touchable or not;
     * any other mode leaves mLayoutParams as it was.
     */
    private void getLayoutParam(int mode) {
        switch (mode) {
            case FULLSCREEN_TOUCHABLE: {
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, true);
            }
            break;

            case FULLSCREEN_NOT_TOUCHABLE: {
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, false);
            }
            break;

            case WRAP_CONTENT_TOUCHABLE: {
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, true);
            }
            break;

            case WRAP_CONTENT_NOT_TOUCHABLE: {
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, false);
            }
            break;
        }

        if (mRequestFocus) {
            // Applied after the mode's parameters are fetched, so it overrides the not-focusable
            // flag they carry.
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mLayoutParams.gravity = mGravity;
    }

    /**
     * 浮窗的view是否可见
     */
    public boolean getVisibility() {
        return mInflate != null && mInflate.getVisibility() == View.VISIBLE;
    }

    /**
     * 切换浮窗状态是否可见
     */
    public void toggleVisibility() {
        if (mInflate != null) {
            // A visible view is hidden with INVISIBLE or GONE according to mInvisibleNeed;
            // otherwise show() re-adds the view if remove() ran, or just makes it visible.
            if (getVisibility()) {
                if (mInvisibleNeed) {
                    hide();
                } else {
                    gone();
                }
            } else {
                show();
            }
        }
    }
}
