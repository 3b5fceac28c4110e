/*
 * Callback interface delivering one Boolean validity result to its caller.
 */
package com.fenvovan.hzd.ui.travel;

public interface TimeCallBack {

    public void onGetResult(Boolean isVaild);
}
