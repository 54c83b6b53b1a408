/*
 * Callback with two untyped-object notifications, whose meaning is set by implementers.
 */
package com.SoltaNia.PicVidShareCollage.utility;

public interface ICallBackVideo {
    void  onComplete(Object object);
    void  onCompleteResult(Object object);
}
