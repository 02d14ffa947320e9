/*
 * Subclasses the Tencent SDK WebChromeClient without overrides; QuestFragment installs it.
 */
package com.valterio.bao.activity.fragment;

import com.tencent.smtt.sdk.WebChromeClient;

public final class ChromeClient extends WebChromeClient {
}
