/*
 * A function object that, when invoked, reloads its owner's fragment data.
 */
package com.tools.qincome.ui.fragment

internal class InitDataRetry(private val owner: InitDataListener) : () -> Unit {

    override operator fun invoke() {
        owner.fragment.reloadData()
    }

}
