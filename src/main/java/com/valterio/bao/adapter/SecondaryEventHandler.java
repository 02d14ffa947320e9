package com.valterio.bao.adapter;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

// Event handler for a video view that is bound again.
public final class SecondaryEventHandler extends OnVideoViewEventHandler {
}
