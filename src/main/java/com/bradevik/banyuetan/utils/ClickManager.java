package com.bradevik.banyuetan.utils;

import android.view.View;

import java.util.HashMap;

public class ClickManager {
    private static final HashMap<String,ClickObj> clickMap=new HashMap<>();
    public static View.OnClickListener createClick(String key, int count, View.OnClickListener mOnClick){
        // The tap streak of a key is kept, but each call hands it its new count and listener, so
        // taps reach the screen that registered last rather than one already destroyed.
        ClickObj obj = clickMap.get(key);
        if(obj==null){
            /*创建obj*/
            obj=new ClickObj();
            clickMap.put(key,obj);
        }
        obj.count=count;
        obj.mOnClick=mOnClick;
        return obj;
    }

    public static class ClickObj implements View.OnClickListener{
        public int currentCount;
        public long lastTime;
        public int count;
        public boolean isOpen=false;
        public View.OnClickListener mOnClick;
        @Override
        public void onClick(View view) {
            if(mOnClick==null){
                return;
            }
            // Once the threshold is reached the listener stays unlocked for the life of the
            // process and fires on every click.
            if(isOpen){
                mOnClick.onClick(view);
            }else{
                long currentTime = System.currentTimeMillis();/*获得现在时间*/
                long betweenTime = currentTime - lastTime;/*两次点击的时间间隔*/

                // Clicks no more than 1000 ms apart add to the streak; a longer gap starts it
                // again at 0, so count N needs N+1 quick taps, e.g. 5 needs 6.
                if(betweenTime<=1000){
                    currentCount = ++currentCount;
                    lastTime =currentTime;
                }else{
                    lastTime =currentTime;
                    currentCount = 0;
                }

                if(currentCount>=count){
                    /*判断点击次数*/
                    isOpen=true;
                    mOnClick.onClick(view);
                }
            }
        }
    }
}
