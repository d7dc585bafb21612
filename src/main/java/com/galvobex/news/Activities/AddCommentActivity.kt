/*
 * Lets the reader write a comment on one news item and submit it. show() puts the item into the
 * intent, and BaseActivity.onCreate runs initView before initData, which reads the item back and
 * shows its title. The button handler checks both fields, shows a progress dialog and calls
 * ConnectionManager.addComment. The callback's Boolean chooses the alert: on success, dismissing
 * the alert closes the screen; on failure, the user stays on the form and can retry.
 */
package com.galvobex.news.Activities

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.ConnectionManager.ConnectionManager
import com.galvobex.news.Managers.Utils
import com.galvobex.news.R

class AddCommentActivity : BaseActivity() {
    companion object {
        /**
         * Callers must go through here, because initData casts the "newsItem" extra without a null
         * check.
         */
        fun show(context: Context, newsItem: DMNews) {
            val intent = Intent(context, AddCommentActivity::class.java)
            intent.putExtra("newsItem", newsItem)
            context.startActivity(intent)
        }
    }

    private lateinit var tvTitle: TextView
    private lateinit var etName: EditText
    private lateinit var etComment: EditText

    private lateinit var newsItem: DMNews

    override fun getLayoutId(): Int {
        return R.layout.activity_add_comment
    }

    override fun initView() {
        tvTitle = findViewById(R.id.tvTitle)
        etName = findViewById(R.id.etName)
        etComment = findViewById(R.id.etComment)

        showBackButton()
    }

    override fun initData() {
        newsItem = intent.getSerializableExtra("newsItem") as DMNews

        tvTitle.text = newsItem.title
    }

    fun onClickAddComment(view: View?) {
        // The comment is checked before the name, so a blank form reports the comment error first;
        // for example, "  too short " trims to 9 characters and is rejected.
        if (etComment.text.toString().trim().length < 10) {
            Utils.showAlertWithOkay(this, R.string.please_enter_comment_text)
            return
        }

        // The name must have at least 3 characters after trimming.
        if (etName.text.toString().trim().length < 3) {
            Utils.showAlertWithOkay(this, R.string.please_enter_your_name)
            return
        }

        showProgressDialog(false)
        ConnectionManager.getInstance().addComment(
            newsItem.id,
            "",
            etComment.text.toString().trim(),
            etName.text.toString(),
        ) {
            dismissProgressDialog()
            if (it) {
                Utils.showAlertWithOkay(
                    this,
                    "Yorumunuz kaydedildi. Editör onayından geçtikten sonra yayınlanacaktır.",
                ) { _, _ ->
                    finish()
                }
            } else {
                Utils.showAlertWithOkay(this, "Yorumunuz kaydedilirken bir hata meydana geldi.")
            }
        }
    }
}
