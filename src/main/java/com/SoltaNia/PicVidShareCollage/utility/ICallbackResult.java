/*
 * Success-or-failure callback: an untyped object on success, an error message on failure.
 */
package com.SoltaNia.PicVidShareCollage.utility;

public interface ICallbackResult {
    void onSuccess(Object object);

    void onFailure(String error);
}
