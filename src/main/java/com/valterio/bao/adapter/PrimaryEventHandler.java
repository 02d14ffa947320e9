package com.valterio.bao.adapter;

import b.d.a.a.a.c_2;

// Event handler for a video view that is bound for the first time.
public final class PrimaryEventHandler extends c_2 {
}
