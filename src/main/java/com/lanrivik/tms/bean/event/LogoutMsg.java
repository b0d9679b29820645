/*
 * An empty serializable type whose class alone carries the logout event.
 */
package com.lanrivik.tms.bean.event;

import java.io.Serializable;

/**
 * 描述: 《《登出》》
 */
public class LogoutMsg implements Serializable {
    private static final long serialVersionUID = 542168623126049396L;

}
