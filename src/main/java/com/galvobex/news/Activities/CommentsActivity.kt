/*
 * Shows a vertical list of comments handed in by the caller; nothing is fetched here. show() puts
 * the news item and the comment list into the intent. initData reads the list back and gives it to
 * a CommentAdapter on the RecyclerView that initView set up.
 */
package com.galvobex.news.Activities

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.DataModels.DMComment
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.R
import com.galvobex.news.UIObjects.CommentAdapter
import com.galvobex.news.UIObjects.ItemOffsetDecoration

class CommentsActivity : BaseActivity() {
    companion object {
        fun show(context: Context, newsItem: DMNews, comments: ArrayList<DMComment>) {
            val intent = Intent(context, CommentsActivity::class.java)
            intent.putExtra("newsItem", newsItem)
            intent.putExtra("comments", comments)
            context.startActivity(intent)
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CommentAdapter

    private var comments = arrayListOf<DMComment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_comments
    }

    override fun initView() {
        showBackButton()

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false,
        )
        recyclerView.addItemDecoration(ItemOffsetDecoration(this, R.dimen.general_margin_half))
    }

    override fun initData() {
        // This depends on initView having run first, because recyclerView is lateinit. The
        // "newsItem" extra is sent along but is not read in this class.
        comments = intent.getSerializableExtra("comments") as ArrayList<DMComment>
        adapter = CommentAdapter(comments)
        recyclerView.adapter = adapter
    }
}
