/*
 * Quick menu listener that returns false from onQuickMenuClicked and true from onShowQuickMenu for
 * every annotation, including null; the shown and dismissed callbacks do nothing.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import com.pdftron.pdf.Annot
import com.pdftron.pdf.tools.QuickMenu
import com.pdftron.pdf.tools.QuickMenuItem
import com.pdftron.pdf.tools.ToolManager

class OfflineSigningFragmentSetupPdfViewCtrlClosure internal constructor() : ToolManager.QuickMenuListener {
  override fun onQuickMenuClicked(menuItem: QuickMenuItem?): Boolean = false

  override fun onQuickMenuDismissed() = Unit

  override fun onQuickMenuShown() = Unit

  override fun onShowQuickMenu(quickMenu: QuickMenu?, annotation: Annot?): Boolean = true
}
