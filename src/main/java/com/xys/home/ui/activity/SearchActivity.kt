/*
 * Runs the search screen, showing the user's past searches and a set of hot terms as tags, and
 * opens SearchListActivity with whichever keyword is submitted or tapped. History is read from
 * RecordsDao into tempList in stored order, and reversedList copies it backwards into
 * searchRecordsList so the newest entries show first. Each time the history changes, whether by a
 * search, by typing or by deletion, tempList is updated and the tag adapter is rebuilt. Hot terms
 * are requested from the presenter in initView and arrive later through showHot.
 */
package com.xys.home.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.xys.home.R
import com.xys.home.db.RecordsDao
import com.xys.home.mvp.contract.SearchContract
import com.xys.home.mvp.presenter.SearchPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.lastTime
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.startActivity

@Route(path = ARouterPath.HOME_SEARCH)
class SearchActivity : BaseMvpActivity<SearchContract.View, SearchContract.Presenter>(), SearchContract.View {
    override fun createPresenter(): SearchContract.Presenter {
        return SearchPresenter()
    }

    /**
     * The most recently submitted search text; it stays null until the first search.
     */
    private var record: String? = null
    private var recordsDao: RecordsDao? = null
    /**
     * History in stored order, with the newest entry last; every history change edits this list
     * and then calls reversedList.
     */
    private val tempList = mutableListOf<String>()

    /**
     * Reversed copy of tempList that the history adapter shows and that tag clicks index into.
     */
    private val searchRecordsList = mutableListOf<String>()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun showContent(article: MutableList<Article>) {
    }

    override fun initView() {
        super.initView()

        ImmersionBar.with(this)
            .titleBar(lySearch)
            .statusBarDarkFont(true, 0.2f)
            .init()
        recordsDao = RecordsDao(this)
        recordsDao?.run {
            tempList.addAll(this.recordsList)
        }
        reversedList()
        // The result arrives asynchronously in showHot.
        mPresenter?.getSearchHot()

        // clicks within 500 ms of the previous one are ignored
        rlSearchBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            // lastTime is updated even when a click is ignored, so taps that keep coming less than
            // 500 ms apart never finish the screen.
            lastTime = currentTimeMillis
        }

        tvSearch.setOnClickListener{
            val etValue = etSearchContent.text.toString()
            if (etValue.isNotEmpty()){
                record = etSearchContent.text.toString()
                record?.run {
                    recordsDao?.run {
                        // The check only stops duplicates in the displayed list; addRecords is
                        // still called for a term that already exists.
                        if (!this.isHasRecord(record)) {
                            tempList.add(this@SearchActivity.record as String)
                        }
                        this.addRecords(this@SearchActivity.record)
                    }
                    // Rebuilds the tags so the new term leads, for example tempList [a, b] plus c
                    // is shown as c, b, a.
                    reversedList()
                    startActivity<SearchListActivity>("keyword" to this@SearchActivity.record)
                }
            }
        }

        etSearchContent.run {
            // Returning true consumes every keyboard action, so the IME action key starts nothing
            // and a search can only begin from tvSearch.
            this.setOnEditorActionListener { v, actionId, event -> true }
        }
        etSearchContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val etValue = etSearchContent.text.toString()
                // The whole list is replaced by the DAO's matches for the current text, so the
                // tags show only matching records while typing.
                tempList.clear()
                recordsDao?.run {
                    val list = this.querySimilarRecord(etValue)
                    tempList.addAll(list)
                }
                reversedList()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        rlDelete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                // The on-screen tags are cleared before the stored records are deleted.
                tempList.clear()
                reversedList()
                recordsDao?.run {
                    this.deleteAllRecords()
                }
            }
            lastTime = currentTimeMillis
        }
    }

    /**
     * Rebuilds the adapter and click listener from scratch each time, so the tags always match
     * tempList.
     */
    private fun reversedList(){
        val mInflaterHis = LayoutInflater.from(this)
        searchRecordsList.clear()
        for (i in tempList.size-1 downTo 0) {
            searchRecordsList.add(tempList[i])
        }
        tagHis.adapter = object : TagAdapter<String>(searchRecordsList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = mInflaterHis.inflate(R.layout.item_history, tagHis, false) as TextView
                tv.text = s
                return tv //必须返回tv
            }
        }
        tagHis.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // Indexing searchRecordsList, the same list the adapter draws from, makes the
                // tapped tag and the launched keyword the same.
                startActivity<SearchListActivity>("keyword" to searchRecordsList[position])
                return true
            }

        })
    }

    override fun initData() {
    }

    override fun showHot(s: MutableList<String>) {
        val mInflater = LayoutInflater.from(this)
        tagHot.adapter = object : TagAdapter<String>(s) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = mInflater.inflate(R.layout.item_history, tagHis, false) as TextView
                tv.text = s
                return tv //必须返回tv
            }
        }
        tagHot.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // s is the list captured when showHot ran, so the position matches the hot tag
                // that was drawn.
                startActivity<SearchListActivity>("keyword" to s[position])
                return true
            }

        })
    }

    override fun start() {
    }
}
