package app.core.common.bean

/** The task endpoints' reply: retCode "ok" and an (often encrypted) body. */
class ApiResult(val retCode: String?, val body: String?)

/** A read task's progress after a billing reply. */
class TurnNumEvent(val sucNum: Int, val trunNum: Int)
