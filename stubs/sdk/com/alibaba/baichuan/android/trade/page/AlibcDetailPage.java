/*
 * Stand-in for the Alibaba Baichuan trade SDK (served by no registry): a goods detail page.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    public AlibcDetailPage(String itemId) {
    }
}
