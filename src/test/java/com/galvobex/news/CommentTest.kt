package com.galvobex.news

import android.app.AlertDialog
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.Activities.AddCommentActivity
import com.galvobex.news.Activities.CommentsActivity
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.DataModels.DMComment
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.GsonManager
import com.galvobex.news.UIObjects.CommentsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.URL
import java.text.SimpleDateFormat

class CommentTest : AppTest() {
    private fun news(id: String) =
        GsonManager.parse(URL(service.baseUrl + "news.php?id=$id").readText(), Array<DMNews>::class.java)!![0]

    private fun comments(id: String) =
        GsonManager.parse(URL(service.baseUrl + "comments.php?id=$id").readText(), Array<DMComment>::class.java)!!.toList()

    /**
     * Reads name, text and date from each laid-out row in order, and rows not currently bound to a
     * child view are left out.
     */
    private fun rowTexts(list: RecyclerView) = (0 until list.childCount).map { i ->
        val row = list.getChildAt(i)
        listOf(R.id.tvCommenterName, R.id.tvCommentContent, R.id.tvCommentDate).map { row.findViewById<TextView>(it).text.toString() }
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss service date into the same relative text the rows display.
     */
    private fun relative(date: String) =
        DateUtils.getRelativeTimeSpanString(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)!!.time).toString()

    @Test
    fun articleCommentsShowThreeWithSeeAllOrInviteFirstComment() {
        val item = news("101")
        val activity = launch<NewsDetailActivity>(
            Intent(app, NewsDetailActivity::class.java).putExtra("newsID", "101").putExtra("newsList", arrayListOf(item)))
        idleUntil { activity.findViewById<CommentsView>(R.id.commentsView) != null }
        val view = activity.findViewById<CommentsView>(R.id.commentsView)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        assertEquals("YORUMLAR (5)", view.findViewById<TextView>(R.id.tvCommentTitle).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layExtra).visibility)

        // See-all must pass every comment to CommentsActivity, not just the three shown.
        view.findViewById<View>(R.id.btnSeeComments).performClick()
        val all = nextStarted(activity)
        assertEquals(CommentsActivity::class.java.name, all.component!!.className)
        assertEquals(5, (all.getSerializableExtra("comments") as ArrayList<*>).size)

        // Article 113 has no comments, so the view must hide its list and offer to add the first
        // one.
        val none = CommentsView(activity).apply { update(news("113")) }
        assertEquals("İLK YORUMU SİZ YAZIN", none.findViewById<TextView>(R.id.btnAddComment).text.toString())
        assertEquals(View.GONE, none.findViewById<View>(R.id.recyclerView).visibility)
    }

    /**
     * The tall-screen qualifier lets every comment row be laid out, since rowTexts only sees
     * attached children.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    fun allCommentsShowNameTextAndRelativeDate() {
        val all = comments("101")
        val activity = launch<CommentsActivity>(started { CommentsActivity.show(it, news("101"), ArrayList(all)) })
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount == all.size }
        assertEquals(all.map { listOf(it.name, it.commentContent, relative(it.date)) }, rowTexts(list))
    }

    @Test
    fun addCommentChecksInputPostsAndReportsResult() {
        val item = news("102")
        val before = comments("102").size
        val activity = launch<AddCommentActivity>(started { AddCommentActivity.show(it, item) })
        assertEquals(item.title, activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val name = activity.findViewById<EditText>(R.id.etName)
        val comment = activity.findViewById<EditText>(R.id.etComment)
        val button = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "GÖNDER", View.FIND_VIEWS_WITH_TEXT) }.single()
        // send clicks the button and returns the newest alert, which is the one the checks below
        // read.
        val send = { button.performClick(); ShadowAlertDialog.getLatestAlertDialog() }
        val message = { alert: AlertDialog -> shadowOf(alert).message.toString() }

        name.setText("Ali Veli")
        // The padded comment must be rejected even though the name is valid, so surrounding spaces
        // do not count toward its length.
        comment.setText("  kısa    ")
        assertEquals(app.getString(R.string.please_enter_comment_text), message(send()))
        comment.setText("Yeterince uzun bir yorum")
        // Spaces around a two-letter name must not make it long enough, so the name check fails
        // next.
        name.setText(" Al ")
        assertEquals(app.getString(R.string.please_enter_your_name), message(send()))

        // Pointing the service at a closed port makes the post fail.
        AppPrefManager.setString("app_service_base_url", closedServiceUrl())
        name.setText("Ali Veli")
        val prompt = send()
        // Waiting for an alert other than the one send returned skips the earlier validation
        // dialog and reaches the failure message.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != prompt }
        assertEquals("Yorumunuz kaydedilirken bir hata meydana geldi.", message(ShadowAlertDialog.getLatestAlertDialog()))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Dismissing the failure alert must keep the form open for another attempt.
        assertFalse(activity.isFinishing)

        AppPrefManager.setString("app_service_base_url", service.baseUrl)
        val failure = send()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != failure }
        val success = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(message(success).startsWith("Yorumunuz kaydedildi."))
        val after = comments("102")
        assertEquals(before + 1, after.size)
        assertTrue(after.any { it.name == "Ali Veli" && it.commentContent == "Yeterince uzun bir yorum" })
        assertFalse(activity.isFinishing)
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The form closes only after the success alert is confirmed.
        idleUntil { activity.isFinishing }
    }
}
