/*
 * Same contract as ICallBack, declared as a separate type: an object plus a result code.
 */
package com.SoltaNia.PicVidShareCollage.utility;

public interface ICallBack1 {
    void onComplete(Object object, int resultCode);
}
