package app.base.common.model

/** The small-video pager shows item [position] of category [typeId]. */
class PageSelectedEvent(val position: Int, val typeId: String)
