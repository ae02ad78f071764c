/*
 * Stand-in for the share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the
 * platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
