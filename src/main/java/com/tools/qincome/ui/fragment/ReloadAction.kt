/*
 * A no-argument callback that reloads the listener's fragment list.
 */
package com.tools.qincome.ui.fragment

internal class ReloadAction(private val listener: InitDataListener) : () -> Unit {

    override fun invoke() {
        listener.fragment.reloadData()
    }
}
