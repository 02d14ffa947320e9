package com.valterio.bao.adapter;

import b.d.a.a.a.c_2;

// Event handler for a video view that is bound again.
public final class SecondaryEventHandler extends c_2 {
}
