package app.common.core.event

/** A page reports that its share went out (the lucky-wheel page then hears of it). */
class MessageEvent(val msg: String?)
