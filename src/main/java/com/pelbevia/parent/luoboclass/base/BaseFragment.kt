/*
 * Base for data-bound fragments. onCreateView inflates the layout from setContentId and obtains
 * the view model whose class ClassUtil resolves from this fragment. It then runs initData before
 * returning the binding's root. The view model is scoped to the fragment itself, and initData
 * overrides can already use both binding and mViewModel.
 */
package com.pelbevia.parent.luoboclass.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.pelbevia.parent.luoboclass.utils.ClassUtil
import com.pelbevia.parent.luoboclass.viewmodel.BaseViewModel

abstract class BaseFragment<VM : BaseViewModel,D : ViewDataBinding> :Fragment() {

    protected lateinit var mViewModel: VM
    protected lateinit var binding: D

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the activity's inflater, no parent and attachToParent false, so the
        // fragment host attaches the returned root.
        binding = DataBindingUtil.inflate(requireActivity().layoutInflater,setContentId(),null,false)
        val root = binding.root
        initViewModel()
        initData()
        return root
    }

    abstract fun setContentId(): Int

    /**
     * Empty by default, so subclasses override it only when they need setup.
     */
    protected open fun initData(){
    }

    private fun initViewModel() {
        val viewModelClass: Class<VM> = ClassUtil.getViewModel(this)
        if (viewModelClass != null) {
            mViewModel = ViewModelProviders.of(this).get(viewModelClass)
        }
    }
}
