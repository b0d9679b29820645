/*
 * Holds the shared-preferences name and the root and photo directory paths used for app files.
 */
package com.lanrivik.tms.common.config;

public class AppConfig {
    // sp名称
    public static final String SP_NAME = "jianshixiao";
    // 拍照文件路径
    public static final String FILE_PHOTO_PATH = "/jianshixiao/"+"/photo";
    // 文件根路径
    public static final String FILE_ROOT_PATH = "/jianshixiao/";
}
