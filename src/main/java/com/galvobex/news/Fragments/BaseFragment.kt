/*
 * Base class for fragments whose layout root is a RelativeLayout. Subclasses supply the layout id
 * and two setup hooks. The first onCreateView inflates the layout, then runs initView before
 * initData. The inflated rootView is kept in the fragment, so later onCreateView calls return the
 * same view and skip both hooks.
 */
package com.galvobex.news.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.galvobex.news.Activities.BaseActivity

abstract class BaseFragment : Fragment() {

    var rootView: RelativeLayout? = null

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * Returns null both when the fragment is not attached and when the host activity is not a
     * BaseActivity.
     */
    fun getBaseActivity(): BaseActivity? {
        if(activity != null && activity is BaseActivity){
            return activity as BaseActivity
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is inflated and initialised only once and reused afterwards
        if(rootView == null){
            // The cast throws if the layout's root element is not a RelativeLayout.
            rootView = inflater.inflate(getLayoutId(), container, false) as RelativeLayout
            initView()
            initData()
        }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
