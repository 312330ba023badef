/*
 * Tests TaskRepository's local task history and the CutTaskAdapter that shows it. The first test
 * saves twelve tasks in sequence, saves one of them again and adds a cut task, then checks the
 * order, the paging, the replacement and the stored tags. The second test binds one CutTaskModel
 * through a RecyclerView and reads the views it filled.
 */
package com.tools.qincome

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.task.adapter.CutTaskAdapter
import app.task.db.TaskRepository
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.model.CutTaskModel
import com.tools.qincome.model.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The local task history. */
@RunWith(RobolectricTestRunner::class)
class LocalHistoryTest {
    @get:Rule
    val app = AppRule()

    /**
     * Builds a task with two tags named from its id; id 3 gives a3 and b3.
     */
    private fun task(id: Int, title: String = "t$id") = TaskModel().apply {
        this.id = id
        this.title = title
        tags = listOf(TaskModel.TagsBean().apply { name = "a$id" }, TaskModel.TagsBean().apply { name = "b$id" })
    }

    @Test
    fun savingReplacesByTaskIdNewestFirstInPagesOfTenWithTheTags() {
        (1..12).forEach {
            TaskRepository.saveTask(task(it))
            // The short pause gives each save a later time than the one before it, so newest-first
            // order has no ties.
            Thread.sleep(2)
        }
        // Saving id 3 again replaces its row and moves it to the front with the new title.
        TaskRepository.saveTask(task(3, "again").apply { contact_list_open = 1 })
        TaskRepository.saveCutTask(CutTaskModel().apply { id = 20; title = "cut"; contact_list_open = 1 })
        val first = TaskRepository.loadTasks(1)
        // Page 1 holds ten rows: cut task 20, the resaved 3, then 12 down to 5. Page 2 holds 4, 2
        // and 1, so id 3 appears only once.
        assertEquals(listOf(20, 3, 12, 11, 10, 9, 8, 7, 6, 5), first.map { it.id })
        assertEquals("again", first[1].title)
        // contact_list_open is kept from each saved model: 1, 1, 0.
        assertEquals(listOf(1, 1, 0), first.take(3).map { it.contact_list_open })
        assertEquals(listOf("a3", "b3"), first[1].tags.map { it.name })
        assertEquals(listOf(4, 2, 1), TaskRepository.loadTasks(2).map { it.id })
        // Only the two tags of id 3, a3 and b3, end in 3, so the replaced task's old tags were not
        // kept next to the new ones.
        assertEquals(2, TaskRepository.getDatabase().rawQuery("select * from tags where cuttask_id is not null and name like ?", arrayOf("%3")).use { it.count })
    }

    @Test
    fun theHistoryAdapterBindsATaskAndItsTags() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = CutTaskAdapter(R.layout.item_task)
        RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.setList(listOf(CutTaskModel().apply {
            title = "cut"
            remuneration = "5-10"
            is_auth = 0
            tags = listOf(CutTaskModel.TagsBean().apply { name = "新手" })
        }))
        // The holder is created and bound by hand, so the test does not depend on a layout pass.
        val holder = adapter.onCreateViewHolder(LinearLayout(context), 0) as BaseViewHolder
        adapter.onBindViewHolder(holder, 0)
        assertEquals("cut", holder.getView<TextView>(R.id.tv_title).text.toString())
        assertEquals("5-10", holder.getView<TextView>(R.id.tv_money).text.toString())
        // With is_auth 0 the vip icon is INVISIBLE and still keeps its space.
        assertEquals(View.INVISIBLE, holder.getView<View>(R.id.iv_vip).visibility)
        assertEquals("新手", (holder.getView<LinearLayout>(R.id.tags).getChildAt(0) as TextView).text.toString())
    }
}
