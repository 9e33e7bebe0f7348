/*
 * Stand-in for the Alibaba Baichuan trade SDK (served by no registry): the result of a trade page.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
