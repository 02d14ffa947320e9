// Stand-in for Tencent X5 (TBS) SslError: the certificate error of a page (the app reads nothing of it).
package com.tencent.smtt.export.external.interfaces;

public class SslError {
}
