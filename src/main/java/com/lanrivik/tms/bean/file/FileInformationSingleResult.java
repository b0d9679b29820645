package com.lanrivik.tms.bean.file;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 上传文件返回结果 》
 */
public class FileInformationSingleResult extends CommonResult {
}
