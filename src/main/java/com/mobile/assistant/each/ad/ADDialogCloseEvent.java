/*
 * Empty marker event; its subscribers only clear their isShowDialog flag.
 */
package com.mobile.assistant.each.ad;

public class ADDialogCloseEvent {
    //这是广告弹窗关闭事件
}
