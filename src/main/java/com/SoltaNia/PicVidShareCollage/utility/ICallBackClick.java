/*
 * Listener receiving the touched item, as an untyped object, for taps and long presses.
 */
package com.SoltaNia.PicVidShareCollage.utility;

public interface ICallBackClick {
    void onClick(Object object);

    void onLongClick(Object object);
}
