// Stand-in for Tencent X5 (TBS) WebResourceResponse: the type of an answer that shouldInterceptRequest
// may give (the app gives none, so the page loads as usual).
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
