package app.main.common.event

import com.valterio.bao.net.response.ArtVideoListResponse

/** The small-video list handed to a detail screen (posted sticky), opened at [selectPosition]. */
class ArtListEvent(val typeId: String, val pageIndex: Int, val list: List<ArtVideoListResponse.DatasBean>, val selectPosition: Int)

/** A detail screen tells the list of [typeId] which item it shows now. */
class ScrollPositionEvent(val typeId: String, val position: Int)
