package com.galvobex.news

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.Activities.InformationActivity
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Fragments.HomeFragment
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.Managers.DimensionManager
import com.galvobex.news.UIObjects.CategoryRecyclerView
import com.galvobex.news.UIObjects.CurrencyNavView
import com.galvobex.news.UIObjects.MostReadNewsList
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NewsListsTest : AppTest() {
    private val seedNews = JsonParser.parseReader(javaClass.getResourceAsStream("/newsservice/seed.json")!!.reader())
        .asJsonObject.getAsJsonArray("news").map { it.asJsonObject }

    private fun rowTitles(list: RecyclerView, count: Int) = (0 until count).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString()
    }

    @Test
    fun currencyTickerShowsEachCurrencyForFiveSecondsWithItsArrow() {
        val info = launch<InformationActivity>()
        val view = CurrencyNavView(info).also { info.setContentView(it) }
        val name = view.findViewById<TextView>(R.id.tvCurrencyName)
        val value = view.findViewById<TextView>(R.id.tvCurrency)
        val arrow = { shadowOf(view.findViewById<ImageView>(R.id.imgCurrencyDirection).drawable).createdFromResId }
        idleUntil { name.text.isNotEmpty() }
        assertEquals("DOLAR", name.text.toString())
        assertEquals("32,45", value.text.toString())
        assertEquals(R.drawable.ic_currency_up, arrow())
        idleFor(4900)
        assertEquals("DOLAR", name.text.toString())
        idleFor(200)
        assertEquals("EURO", name.text.toString())
        assertEquals("35,10", value.text.toString())
        assertEquals(R.drawable.ic_currency_down, arrow())
    }

    @Test
    fun mostReadListShowsFiveOfTheTwentyMostRead() {
        val info = launch<InformationActivity>()
        val view = MostReadNewsList(info).also { info.setContentView(it) }
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(4) != null }
        val mostRead = seedNews.sortedByDescending { it["read_count"].asString.toLong() }.take(20).map { it["title"].asString }
        val shown = rowTitles(list, 5)
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(5, shown.toSet().size)
        assertTrue(shown.toString(), mostRead.containsAll(shown))
        var fetched: Array<DMNews>? = null
        CacheManager.getInstance().getCategoryNews(DMCategory("-3", "", "news.php?mostly=1&cnt=20")) { fetched = it }
        assertEquals(mostRead.toSet(), fetched!!.map { it.title }.toSet())
    }

    @Test
    fun homeFragmentListsHomePageNews() {
        val info = launch<InformationActivity>()
        val home = HomeFragment.newInstance()
        info.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val list = home.rootView!!.getChildAt(0) as CategoryRecyclerView
        idleUntil { list.newsList.isNotEmpty() && list.findViewHolderForAdapterPosition(1) != null }
        val expected = seedNews.filter { it["news_location"].asString in listOf("1", "10", "11") }
            .sortedByDescending { it["date"].asString }.map { it["title"].asString }
        assertEquals(expected, list.newsList.filter { !it.isAd }.map { it.title })
        assertEquals(expected.take(2), rowTitles(list, 2))
    }

    @Test
    fun inflatedListsRecycledRowsAndTextAreSizedByTheScreenWidth() {
        val info = launch<InformationActivity>()
        // The constructor a layout file's inflation calls
        val list = CategoryRecyclerView(info, null)
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, 0)
        val cover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
        list.updateNewsList(arrayListOf(DMNews(false, false).apply { isYoutube = true }))
        adapter.bindViewHolder(holder, 0)
        assertSame(DimensionManager.getYoutubeListItemLayoutParams(), cover.layoutParams)
        list.updateNewsList(arrayListOf(DMNews(false, false)))
        adapter.bindViewHolder(holder, 0)
        assertSame(DimensionManager.getNewsListItemLayoutParams(), cover.layoutParams)

        assertEquals(DimensionManager.getScreenWidth() - DimensionManager.dpToPx(40), DimensionManager.getTextWidth())
    }

    @Test
    fun cachedNewsExpireAfterFiveMinutesAndEmptyResultsAreFetchedAgain() {
        val cache = CacheManager.getInstance()
        val ekonomi = DMCategory().apply { id = "8" }
        val path = "news.php?pcid=8&cnt=40"
        @Suppress("UNCHECKED_CAST")
        val stored = CacheManager::class.java.getDeclaredField("timeData").apply { isAccessible = true }.get(cache) as HashMap<String, Long>
        fun load(): () -> Array<DMNews>? {
            var got: Array<DMNews>? = null
            cache.getCategoryNews(ekonomi) { got = it }
            return { got }
        }
        val fetched = listOf("111", "123", "104", "116")

        cache.putData(path, arrayOf(DMNews(false, false).apply { id = "old" }))
        // The cache reads the wall clock, so the entry's time is moved back instead
        stored[path] = System.currentTimeMillis() / 1000 - 295
        assertEquals(listOf("old"), load()()!!.map { it.id })
        stored[path] = System.currentTimeMillis() / 1000 - 301
        var result = load()
        assertNull(result())
        idleUntil { result() != null }
        assertEquals(fetched, result()!!.map { it.id })
        assertEquals(fetched, load()()!!.map { it.id })

        cache.putData(path, emptyArray<DMNews>())
        result = load()
        assertNull(result())
        idleUntil { result() != null }
        assertEquals(fetched, result()!!.map { it.id })
    }
}
