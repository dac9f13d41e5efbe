/*
 * Base for data-bound activities. onCreate sets the layout from getLayoutId and obtains the view
 * model whose class ClassUtil resolves from this activity. It then observes the view model's
 * progress events to show or dismiss a LoadingDialog, calls the subclass's initData, and registers
 * a connectivity-change receiver that onDestroy unregisters. initObserve reads mViewModel, so
 * initViewModel must run before it. getResources is overridden so that a non-default system font
 * scale is reset to the defaults.
 */
package com.pelbevia.parent.luoboclass.base

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelbevia.parent.luoboclass.bean.DialogBean
import com.pelbevia.parent.luoboclass.receiver.NetWorkStateReceiver
import com.pelbevia.parent.luoboclass.utils.ClassUtil
import com.pelbevia.parent.luoboclass.view.LoadingDialog
import com.pelbevia.parent.luoboclass.viewmodel.BaseViewModel

abstract class BaseActivity<VM : BaseViewModel, D : ViewDataBinding> : AppCompatActivity() {

    protected lateinit var binding: D
    lateinit var mViewModel: VM
        protected set
    /**
     * Kept while showing, so repeated showProgress calls update the text instead of stacking
     * dialogs.
     */
    private var loadingDialog: LoadingDialog? = null
    private var netWorkStateReceiver : NetWorkStateReceiver?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,getLayoutId())
        initViewModel()
        initObserve()
        initData()
        initNetWorkStateReceiver()
    }

    private fun initNetWorkStateReceiver() {
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = NetWorkStateReceiver()
        }
        val filter = IntentFilter()
        // The filter matches only the CONNECTIVITY_CHANGE broadcast action.
        registerReceiver(netWorkStateReceiver, filter.apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        })
    }

    override fun onDestroy() {
        // Pairs with the registration made in onCreate through initNetWorkStateReceiver.
        unregisterReceiver(netWorkStateReceiver)
        super.onDestroy()
    }

    protected abstract fun getLayoutId(): Int

    abstract fun initData()

    private fun initFullScreen() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun initViewModel() {
        val viewModelClass: Class<VM> = ClassUtil.getViewModel(this)
        if (viewModelClass != null) {
            mViewModel = ViewModelProviders.of(this).get(viewModelClass)
        }
    }

    private fun initObserve() {
        // DialogBean.isShow selects the case: true shows or updates the dialog with msg, and false
        // dismisses it.
        mViewModel.showProgress(this, Observer<DialogBean> { dialogBean ->
            if (dialogBean.isShow) {
                showProgress(dialogBean.msg)
            } else {
                dismissProgress()
            }
        })
    }

    protected open fun showProgress(msg: String?) {
        // If a dialog is already showing, only its message changes; otherwise a new one is created
        // and shown.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.apply {
                setLoadingMsg(msg)
            }
        } else {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.apply {
                setLoadingMsg(msg)
                show()
            }
        }
    }

    protected open fun dismissProgress() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog!!.dismiss()
            // Cleared so that the next showProgress builds a fresh dialog.
            loadingDialog = null
        }
    }

    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        // Example: a system font scale of 1.3 fails this check, so the configuration is replaced
        // by defaults and text renders at scale 1.0.
        if (resources.configuration.fontScale != 1.0f) {
            //非默认值
            val configuration = Configuration()
            configuration.setToDefaults() //设置默认
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Starts clazz with a plain explicit Intent that carries no extras.
     */
    protected open fun readyGo(clazz: Class<*>) {
        val intent = Intent(this, clazz)
        startActivity(intent)
    }


}
