package com.valterio.bao.base

import android.app.Application
import android.content.Context
import com.valterio.bao.net.response.BottomMenuDataResponse
import org.xutils.x

/**
 * The manifest's Application: keeps the app context, starts xUtils, and holds the state that
 * screens share (push target, new-user guide flags, the last list request of each category).
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mappContext = applicationContext
        x.Ext.init(this)
    }

    companion object {
        lateinit var mappContext: Context

        /** Set to 1, with the jgPush* fields, when a push notification is opened. */
        var isNeedEnterPushWeb = 0
        var jgPushType: String? = null
        var jgPushUrl: String? = null
        var jgPushSource: String? = null
        var jgPushSourceId: String? = null
        var jgPushClazz: String? = null

        var mGuideArtInfo = 0
        var newUserTaskWebDetailShowGuide = 0
        var newUserTaskWebDetailGuideText: String? = null

        /** The last request of each category (filter id and time), sent back as last_req. */
        var cacheArtType: MutableList<BottomMenuDataResponse.DatasBean.CacheArtTypeBean>? = null

        fun getCacheArtTypeById(typeId: String): List<BottomMenuDataResponse.DatasBean.CacheArtTypeBean> =
            cacheArtType?.filter { it.art_type == typeId } ?: emptyList()

        fun addCacheArtTypeById(typeId: String, filterId: String, reqTime: String) {
            removeCacheArtTypeById(typeId)
            val list = cacheArtType ?: mutableListOf<BottomMenuDataResponse.DatasBean.CacheArtTypeBean>().also { cacheArtType = it }
            list.add(BottomMenuDataResponse.DatasBean.CacheArtTypeBean().apply { art_type = typeId; filter_id = filterId; req_time = reqTime })
        }

        fun removeCacheArtTypeById(typeId: String) {
            cacheArtType?.removeAll { it.art_type == typeId }
        }
    }
}
