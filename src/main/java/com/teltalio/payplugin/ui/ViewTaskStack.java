/*
 * Holds BaseView objects last-in-first-out in a growing array, starting with room for 10. push
 * always succeeds and grows the array when it is full. pop returns the top view, or null when the
 * stack is empty.
 */
package com.teltalio.payplugin.ui;

import com.teltalio.util.LogUtil;

/**
 * BaseView的栈实现
 */
public class ViewTaskStack implements StackInterface {
	
	private BaseView[] views;
	/** 栈内元素个数 **/
	private int size;
	
	private final String TAG = "ViewTaskStack";

	public ViewTaskStack(){
	    views = new BaseView[10];
	    size = 0;
    }

	@Override
	public boolean isEmpty() {
		if(size==0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void clear() {
		for(int i=0; i < size; i++){
			views[i] = null;
		}
		size = 0;
	}

	@Override
	public int length() {
		return size;
	}
	
	@Override
	public boolean push(Object view) {
		// The array grows before the write, so a full array never overflows: 10 slots become 16,
		// then 25.
		if(size>=views.length){
			resize();
		}
		// Any object that is not a BaseView makes this cast throw ClassCastException.
		views[size++]=(BaseView) view;
		LogUtil.log(TAG, "push view, now size: " + size);
		return true;
	}

    /**
     * 当数组不够时，扩容，这里使用1.5倍的增长率。
     */
	private void resize() {
		// The new length is length*3/2+1, for example 10*3/2+1 = 16.
		BaseView[] newa = new BaseView[views.length*3/2+1];
		for (int i=0; i<size; i++){
			newa[i]= views[i];
			views[i]=null;
		}
		views = newa;
	}

	@Override
	public BaseView pop() {
		if(size==0){
		    return null;
	    }else{	
	    	BaseView tmp= views[--size];
	    	LogUtil.log(TAG, "pop view, now size: " + size);
	        return tmp;
	    }
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MyArrayStack: [");
        for (int i=0; i<size; i++) {
            sb.append(views[i].toString());
            if (i != size - 1) {
            	sb.append(", ");
            }
        }
        sb.append("]");
		return sb.toString();
	}
}
