/*
 * Callback reporting measurement progress as it runs, then a SparseArray of results on success.
 */
package com.mirelor.MirelorDevTestDef;

import android.util.SparseArray;

/**
 * 测量结果返回回调接口
 * 
 */
public interface IMeasureDataResultCallback {
	public void onMeasuring(int progress,int percent);
	/**
	 * 测量成功回调
	 * 
	 */
	public void onSuccess(SparseArray results);
}
