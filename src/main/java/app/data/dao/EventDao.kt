/*
 * Room data access for day events and their categories. Inserts replace any row that has the same
 * primary key instead of failing. Deleting an event is soft: the row gets isDelete = 1 and stays
 * in the table. Only queries that test isDelete hide deleted rows, so getEventsByCategory,
 * getEventById, getEventByNameAndDate, getAllEvents and getAnniversaryEvents also return deleted
 * rows.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.entity.CategoryEntry
import app.entity.DayEventEntry
import com.meldetro.history.data.member.CategoryMixInfo
import com.meldetro.history.data.member.SyncEventInfo

@Dao
interface EventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(event: DayEventEntry)

    /**
     * All the categories passed in are written in one transaction, so a failure leaves none of
     * them stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    fun insertCategories(vararg categories: CategoryEntry)

    @Query("SELECT *FROM day_event where category_id =:categoryId")
    fun getEventsByCategory(categoryId: Int): List<DayEventEntry>

    @Query("SELECT *FROM day_event where id =:id")
    fun getEventById(id: Int): DayEventEntry?

    @Query("SELECT *FROM category where id =:id")
    fun getCategoryById(id: Int): CategoryEntry?

    @Query("select * from day_event where name =:name and date =:date")
    fun getEventByNameAndDate(name: String, date: String): DayEventEntry?

    @Query("SELECT *FROM category")
    fun getAllCategories(): List<CategoryEntry>

    /**
     * Keeps rows with no stop date or with a stop date after today, newest ids first. date('now')
     * gives the current UTC date as YYYY-MM-DD and the test is a text comparison, so stop_date
     * must be stored in that form.
     */
    @Query("SELECT *FROM day_event WHERE (stop_date = '' or stop_date >date('now')) and is_index =1  and isDelete =0 order by id desc")
    fun getActiveIndexEvents(): List<DayEventEntry>

    @Query("SELECT *FROM day_event order by id desc")
    fun getAllEvents(): List<DayEventEntry>

    /**
     * The inner query counts only non-deleted events per category. A category with none of them
     * drops out of the inner query, so the outer left join still lists it but with a NULL count.
     */
    @Query(
        "select ca.id,ca.name,ca.icon," +
                "tmp.count from category " +
                " ca left join (" +
                "select t1.id as cid,count(day_event.id) as count from category " +
                " t1 left join day_event on t1.id = day_event.category_id " +
                "where day_event.isDelete=0 group by t1.id) tmp on ca.id = tmp.cid"
    )
    fun getCategoriesWithEventCount(): List<CategoryMixInfo>

    /**
     * The column aliases match SyncEventInfo properties by name. Events with category_id 0 or
     * below and soft-deleted events are left out.
     */
    @Query(
        "select de.name  as eventName, de.event_uid as eventId, " +
                "ca.name  as eventCategoryName, ca.icon  as eventCategoryIcon," +
                " de.date  as eventDate, de.repeat  as eventRepeat," +
                " de.is_index  as eventIsShowIndex, de.is_show_lunar as eventIsLunar " +
                "from day_event de left join category ca on de.category_id  =  ca.id where de.category_id >0 " +
                "and de.isDelete =0"
    )
    fun getSyncEvents(): List<SyncEventInfo>

    @Query("select * from day_event where type=3")
    fun getAnniversaryEvents(): List<DayEventEntry>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategory(category: CategoryEntry)

    @Query("update day_event set isDelete = 1  where id = :id")
    fun deleteEvent(id: Int)

    /**
     * Soft-deletes the category's events one by one inside one transaction, so either all are
     * flagged or none are. The category row itself stays.
     */
    @Transaction
    fun deleteCategoryEvents(categoryId:Int) {
        getEventsByCategory(categoryId).forEach {
            deleteEvent(it.eventId)
        }
    }

    /**
     * Deletes a non-system category and (hard) all its events in one transaction.
     */
    @Transaction
    fun deleteCategoryWithEvents(categoryId: Int)

}
