package com.zalbevia.android.framework.service;

/**
 * <pre>
 * 服务标记
 * </pre>
 */


public interface FrameworkService {
}
