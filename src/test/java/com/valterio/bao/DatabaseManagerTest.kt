/*
 * Checks that DatabaseManager counts its opens. Two opens without a close return the same
 * database, and that database stays open until there have been as many closes as opens. An open
 * after that gives an open database again. Before each test the database is initialised in the
 * app's private database directory.
 */
package com.valterio.bao

import org.robolectric.RuntimeEnvironment
import app.database.DatabaseManager
import app.device.DatabaseUtils
import android.content.Context
import org.junit.Assert.assertFalse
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
}
