package com.valterio.bao

import org.robolectric.RuntimeEnvironment
import app.database.DatabaseManager
import app.db.LikeDbHelper
import app.db.entity.LikeRecord
import app.device.DatabaseUtils
import app.database.DatabaseOpenHelperFactory
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun freshDatabase() {
        DatabaseUtils.initDatabase(context, context.getDir("database", Context.MODE_PRIVATE).absolutePath)
    }

    @Test
    fun overlappingOpensShareOneDatabaseThatClosesWithTheLastClose() {
        val manager = DatabaseManager.getInstance(context)
        val first = manager.openDatabase()
        val second = manager.openDatabase()
        assertSame(first, second)
        manager.closeDatabase()
        assertTrue("still held by the second open", first.isOpen)
        manager.closeDatabase()
        assertFalse(first.isOpen)
        val reopened = manager.openDatabase()
        assertTrue(reopened.isOpen)
        manager.closeDatabase()
    }

    @Test
    fun likeRecordsRoundTripAndInitDatabaseStartsEmpty() {
        val record = LikeRecord().apply { id = "id_1"; artId = "v1"; userId = "u1"; likeState = "1" }
        LikeDbHelper.getInstance().insert(record)
        record.likeState = "0"
        assertEquals(1, LikeDbHelper.getInstance().update(record))
        assertEquals("0", LikeDbHelper.getInstance().query("v1", "u1").likeState)
        assertNull(LikeDbHelper.getInstance().query("v1", "u2"))

        DatabaseUtils.initDatabase(context, DatabaseOpenHelperFactory.databaseFile(context).parent!!)
        assertNull(LikeDbHelper.getInstance().query("v1", "u1"))
    }
}
