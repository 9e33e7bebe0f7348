/*
 * Stand-in for the Tencent TPNS push SDK's XGPushClickedResult (served by no registry); the app reads none of it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
