/*
 * Displays a news item's comments under a title with a count, plus buttons that open the
 * add-comment screen or the full comment list for the same item. The view inflates its layout and
 * wires its buttons once, at construction. update() must be called before any button is tapped,
 * because the click handlers read the lateinit news. Each update() refetches comments from
 * CacheManager asynchronously and splits the result: allComments keeps every comment for the
 * full-list screen, while comments, the list the adapter shows, gets at most three.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.Activities.AddCommentActivity
import com.galvobex.news.Activities.CommentsActivity
import com.galvobex.news.DataModels.DMComment
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R

class CommentsView : LinearLayout {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var layExtra: View
    private lateinit var btnAddComment: TextView
    private lateinit var news: DMNews
    /**
     * This is the same list instance that is handed to CommentAdapter, so the fetch callback
     * changes what the adapter shows by mutating it and then notifying.
     */
    private val comments: ArrayList<DMComment> = arrayListOf()
    /**
     * Holds every fetched comment; its reference is passed to CommentsActivity, which sees
     * whatever it contains at click time.
     */
    private val allComments: ArrayList<DMComment> = arrayListOf()
    private lateinit var adapter: CommentAdapter
    private var newsCategoryID: String = ""

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.layout_news_detail_comments, this, true)
        tvTitle = findViewById(R.id.tvCommentTitle)
        orientation = VERTICAL
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        btnAddComment = findViewById(R.id.btnAddComment)
        btnAddComment.setOnClickListener {
            AddCommentActivity.show(context, news)
        }
        // The safe call lets the layout leave out this button or the see-all button without
        // failing.
        findViewById<View>(R.id.btnAddCommentV1)?.setOnClickListener {
            AddCommentActivity.show(context, news)
        }
        findViewById<View>(R.id.btnSeeComments)?.setOnClickListener {
            CommentsActivity.show(context, news, allComments)
        }

        val itemDecoration = ItemOffsetDecoration(context, R.dimen.general_margin_half)
        recyclerView.addItemDecoration(itemDecoration)
        adapter = CommentAdapter(comments)
        recyclerView.adapter = adapter
        layExtra = findViewById(R.id.layExtra)
    }

    fun update(news: DMNews) {
        this.news = news
        loadComments()
    }

    private fun loadComments() {
        // commentCount is compared as a string, so only the exact text "0" leads to the empty
        // branch; any other value, even an empty string, starts a fetch.
        if (news.commentCount != "0") {
            tvTitle.text = "YORUMLAR (${news.commentCount})"
            btnAddComment.text = "YORUM YAZ"
            // The add button stays hidden while loading and comes back only when there are three
            // or fewer comments; with more, the extra section is shown instead.
            btnAddComment.visibility = View.GONE
            // An earlier update() for an item with no comments may have hidden the list.
            recyclerView.visibility = View.VISIBLE
            // Both lists are cleared before the fetch so repeated update() calls don't pile up
            // duplicates; the adapter hears of it at once, and a null result leaves no stale rows.
            comments.clear()
            allComments.clear()
            adapter.notifyDataSetChanged()
            // The callback may finish after later update() calls; a null result adds nothing,
            // leaving the lists empty.
            CacheManager.getInstance().getComments(news.id) {
                if (it != null) {
                    allComments.addAll(it)
                    // Only the first three comments are shown inline; the rest are behind layExtra
                    if (it.size > 3) {
                        comments.add(it[0])
                        comments.add(it[1])
                        comments.add(it[2])
                        layExtra.visibility = View.VISIBLE
                    } else {
                        btnAddComment.visibility = View.VISIBLE
                        comments.addAll(it)
                        layExtra.visibility = View.GONE
                    }
                    // Posting queues the refresh on the view's message queue, so it runs on the
                    // main thread no matter which thread delivered the callback.
                    recyclerView.post { adapter.notifyDataSetChanged() }
                }
            }
        } else {
            layExtra.visibility = View.GONE
            recyclerView.visibility = View.GONE
            btnAddComment.text = "İLK YORUMU SİZ YAZIN"
        }
    }

}
