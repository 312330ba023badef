/*
 * Stores task records in a local LitePal database and reads them back as CutTaskModel pages.
 * saveCutTask and saveTask turn an incoming model into a CutTask with its Tags. They first delete
 * any stored rows with the same taskId, then stamp the new row with the current time. loadTasks
 * reads ten rows at a time, newest first by that stamp, and copies them field by field into
 * CutTaskModel objects. deleteAll and getDatabase pass straight through to LitePal.
 */
package app.task.db

import android.database.sqlite.SQLiteDatabase
import com.tools.qincome.db.model.CutTask
import com.tools.qincome.db.model.Tags
import com.tools.qincome.model.CutTaskModel
import com.tools.qincome.model.TaskModel
import org.litepal.LitePal

object TaskRepository {
    /**
     * Removes every row of the table mapped to the given model class.
     */
    fun deleteAll(modelClass: Class<out Any>) {
        LitePal.deleteAll(
            modelClass
        )
    }

    fun loadTasks(pageNum:Int): List<CutTaskModel> {
        // Pages are 1-based with a fixed size of 10: pageNum 1 gives offset 0 (rows 0 to 9),
        // pageNum 3 gives offset 20 (rows 20 to 29). The true flag asks LitePal for eager loading,
        // so each task's tags list is filled.
        val findAll = LitePal.order("publishdate desc").limit(10).offset((pageNum - 1) * 10).find(
            CutTask::class.java, true
        )
        val data = mutableListOf<CutTaskModel>()
        // A null result from the query yields an empty list, not null.
        findAll?.let {
            it.forEach {task->
                val item = CutTaskModel()
                item.id = task.taskId
                item.title = task.title
                item.introduce = task.introduce
                item.remuneration = task.remuneration
                item.unit = task.unit
                item.merchant_id = task.merchant_id
                item.avatar = task.avatar
                item.is_auth = task.is_auth
                item.nickname = task.nickname
                item.details_url = task.details_url
                item.is_outerlink = task.is_outerlink
                item.contact_list_open = task.contact_list_open
                item.outerlink_text = task.outerlink_text
                val tagsBeans = mutableListOf<CutTaskModel.TagsBean>()
                // A task without tags still gets an empty tags list.
                task.tags?.forEach{t->
                    val bean = CutTaskModel.TagsBean()
                    bean.name = t.name
                    bean.icon = t.icon
                    tagsBeans.add(bean)
                }
                item.tags = tagsBeans
                data.add(item)
            }
        }
        return data

    }

    /**
     * Gives callers LitePal's underlying SQLiteDatabase.
     */
    fun getDatabase(): SQLiteDatabase {
        return LitePal.getDatabase()
    }

    fun saveCutTask(data:CutTaskModel) {
        // Existing rows with this taskId are deleted first, so saving replaces a task rather than
        // adding a duplicate.
        val findAll: MutableList<CutTask>? =
            LitePal.where("taskId = ?", "${data.id}").find(CutTask::class.java)
        findAll?.let {
            if (it.size > 0) {
                it.forEach {
                    LitePal.delete(CutTask::class.java, it.id)
                }
            }
        }

        val task = CutTask()
        task.taskId = data.id
        task.title = data.title
        task.introduce = data.introduce
        task.remuneration = data.remuneration
        task.unit = data.unit
        task.merchant_id = data.merchant_id
        task.avatar = data.avatar
        task.is_auth = data.is_auth
        task.nickname = data.nickname
        task.details_url = data.details_url
        task.is_outerlink = data.is_outerlink
        task.contact_list_open = data.contact_list_open
        task.outerlink_text = data.outerlink_text
        data.tags?.forEach {
            val t = Tags()
            t.name = it.name
            t.icon = it.icon
            task.tags.add(t)
        }
        // Tags are saved before the task, since LitePal writes an association only to models that
        // are already stored.
        LitePal.saveAll(task.tags)
        // The timestamp is reset on every save, so a re-saved task moves to the front of
        // loadTasks' newest-first order.
        task.publishdate = System.currentTimeMillis()
        task.save()
    }

    /**
     * Follows the same steps as saveCutTask but reads from a TaskModel. Both write CutTask rows
     * keyed by taskId, so either one replaces the other's row for the same id.
     */
    fun saveTask(data:TaskModel) {
        val findAll: MutableList<CutTask>? =
            LitePal.where("taskId = ?", "${data.id}").find(CutTask::class.java)
        findAll?.let {
            if (it.size > 0) {
                it.forEach {
                    LitePal.delete(CutTask::class.java, it.id)
                }
            }
        }
        val task = CutTask()
        task.taskId = data.id
        task.title = data.title
        task.introduce = data.introduce
        task.remuneration = data.remuneration
        task.unit = data.unit
        task.merchant_id = data.merchant_id
        task.avatar = data.avatar
        task.is_auth = data.is_auth
        task.nickname = data.nickname
        task.details_url = data.details_url
        task.is_outerlink = data.is_outerlink
        task.contact_list_open = data.contact_list_open
        task.outerlink_text = data.outerlink_text
        data.tags?.forEach {
            val t = Tags()
            t.name = it.name
            t.icon = it.icon
            task.tags.add(t)
        }
        LitePal.saveAll(task.tags)
        task.publishdate = System.currentTimeMillis()
        task.save()

    }

}
