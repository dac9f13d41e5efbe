/*
 * Supplies a concrete BaseViewModel that adds nothing to the inherited progress stream.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import android.app.Application

class NoViewModel(application: Application) : BaseViewModel(application) {


}
