package com.fenvovan.hlj.hx.chatuidemo;

/**
 * BaseApplication 留着的网络图片缓存字段的类型；图片实际由 LruImageCache 缓存，这里没有调用的成员
 */
public class NetworkImageCache {
}
