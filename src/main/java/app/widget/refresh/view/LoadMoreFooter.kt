package app.widget.refresh.view

import android.content.Context

/** The pull-up footer of the lists. */
class LoadMoreFooter(@Suppress("UNUSED_PARAMETER") context: Context) : TextDragHander("上拉加载更多", "正在加载...")
