/*
 * Stand-in for the Alibaba Baichuan trade SDK (served by no registry): what to do when the client can't open.
 */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
