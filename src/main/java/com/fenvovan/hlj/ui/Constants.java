/*
 * Holds shared string constants: a page name used for analytics, two help messages, share title,
 * content, image and link values, and broadcast action names. Each help message is built by
 * wrapping a documentation link between the shared prefix TIPS and suffix END_TIPS.
 */
package com.fenvovan.hlj.ui;

/**
 * 
 * 类描述：一些常量
 */
public class Constants {


    public static final String DESCRIPTOR = "com.fenvovan.hlj";
    private static final String TIPS = "请移步官方网站 ";
    private static final String END_TIPS = ", 查看相关说明.";
    /**
     * Concatenated as TIPS, link, END_TIPS, so changing either private piece changes both this and
     * PERMISSION_URL.
     */
    public static final String TENCENT_OPEN_URL = TIPS
            + "http://wiki.connect.qq.com/android_sdk使用说明"
            + END_TIPS;
    public static final String PERMISSION_URL = TIPS
            + "http://wiki.connect.qq.com/openapi权限申请"
            + END_TIPS;

    public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
    public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务："
            + "（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。"
            + "http://www.umeng.com/social";
    public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
    public static final String SOCIAL_LINK = "http://www.umeng.com/social";
    /**
     * A receiver matches one of these only when the broadcast's action equals the string exactly.
     */
    public static final String WALLET_BINDING_TOAST_BROADCAST = "com.fenvovan.hzd.wallet.binding.toast.broadcast";
    public static final String GROUP_LIST_TOAST_BROADCAST = "com.fenvovan.hlj.group.toast.broadcast";
    public static final String QUESTION_LIST_TOAST_BROADCAST = "com.fenvovan.hlj.question.toast.broadcast";
    public static final String TRAVEL_TO_REFRESH_ACTIVITY = "com.fenvovan.hzd.travel.adapter.toast.broadcast";

}
