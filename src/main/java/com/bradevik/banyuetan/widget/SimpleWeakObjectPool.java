/*
 * Fixed-capacity stack of weak references that holds objects for reuse without keeping them alive.
 * put pushes a new weak reference and returns false when full. get pops the newest slot and can
 * return null if its object has been collected. curPointer indexes the top slot and is -1 when
 * empty; get and put are synchronized on the pool.
 */
package com.bradevik.banyuetan.widget;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 作用：简易的对象池，弱引用管理
 */
public class SimpleWeakObjectPool<T>{

    private int size;

    private WeakReference<T>[] objsPool;
    /**
     * 记得初始化时，定义对象池大小
     * @param size 对象池大小
     */
    @SuppressWarnings("unchecked")
    public SimpleWeakObjectPool(int size){
        this.size = size;
        // A generic array cannot be created directly, so a raw WeakReference array is made by
        // reflection and then cast.
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class,size); //注意不可直接 new WeakReference<T>[size]; 来初始化
    }
    /**
     * 默认池大小为 5
     */
    public SimpleWeakObjectPool(){
        this(5);
    }
    private int curPointer = -1;
    public synchronized T get(){ //最后指针所向的元素是最新放入池的弱引用，其引用的对象可能已被回收
        if (curPointer == -1 || curPointer > objsPool.length)   return null;
        T t =  objsPool[curPointer].get();
        // Clearing the popped slot drops the pool's reference so the slot can be reused.
        objsPool[curPointer] = null; //断开该弱引用对象对池的引用，不然就没有资源释放的意义了不是
        curPointer--;
        return t;
    }

    public synchronized boolean put(T t){
        // The pool is full when the pointer sits at the last index, e.g. with size 5, after five
        // puts it is 4 and the sixth put returns false.
        if (curPointer != -1 && curPointer >= objsPool.length - 1){  //池满了，不允许继续添加
            return false;
        }else {
            objsPool[++curPointer] = new WeakReference<T>(t);
        }
        return true;
    }
    public void clearPool(){
        for (int i = 0; i < objsPool.length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        // Resetting to -1 marks the pool empty, so the next put fills index 0.
        curPointer = -1;
    }
    public int size() {
        return objsPool == null ? 0 : objsPool.length;
    }
}
