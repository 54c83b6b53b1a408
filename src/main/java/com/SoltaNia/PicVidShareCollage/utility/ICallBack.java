/*
 * Callback delivering one untyped result object together with an integer result code.
 */
package com.SoltaNia.PicVidShareCollage.utility;

public interface ICallBack {
    void onComplete(Object object, int resultCode);
}
