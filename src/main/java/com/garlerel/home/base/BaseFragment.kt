/*
 * Fragment base that inflates the subclass's layout in onCreateView and passes the created view to
 * initView. Because initView runs from onViewCreated, subclasses can look up child views there;
 * attachToRoot false leaves attaching the view to the fragment machinery.
 */
package com.garlerel.home.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutResId() and hands the view to initView once it is created.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutResId(): Int

    open fun initView(rootView: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }
}
